/*
 * No-button handler of the switch-to-mobile question: it closes the question and cancels every
 * pending item.
 */
package com.bridato.syncdrive.android.ui.gui.dialogs;

import android.view.View;

class SwitchingQuestionNoListener implements View.OnClickListener {

    final NetworkSwitchingDialogs.SwitchingQuestion question;

    final NetworkSwitchingDialogs dialogs;

    SwitchingQuestionNoListener(NetworkSwitchingDialogs.SwitchingQuestion question, NetworkSwitchingDialogs dialogs) {
        this.question = question;
        this.dialogs = dialogs;
    }

    @Override
    public void onClick(View v) {
        dialogs.log.d("gui.dialogs.NetworkSwitchingDialogs.SwitchingQuestion", "onClick(No)");
        // Held while the dismissal is scheduled and items are cancelled, so show cannot
        // interleave. cancelPendingCancelables does nothing when no list exists.
        synchronized (NetworkSwitchingDialogs.LOCK) {
            question.dismiss();
            dialogs.cancelPendingCancelables();
        }
    }
}
