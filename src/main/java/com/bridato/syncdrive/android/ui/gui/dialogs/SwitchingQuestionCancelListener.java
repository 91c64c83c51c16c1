/*
 * Handles cancellation of the switch-to-mobile question. It dismisses the question and cancels
 * pending items, the same outcome as the No button.
 */
package com.bridato.syncdrive.android.ui.gui.dialogs;

import android.content.DialogInterface;

class SwitchingQuestionCancelListener implements DialogInterface.OnCancelListener {

    final NetworkSwitchingDialogs.SwitchingQuestion question;

    final NetworkSwitchingDialogs dialogs;

    SwitchingQuestionCancelListener(NetworkSwitchingDialogs.SwitchingQuestion question, NetworkSwitchingDialogs dialogs) {
        this.question = question;
        this.dialogs = dialogs;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        dialogs.log.d("gui.dialogs.NetworkSwitchingDialogs.SwitchingQuestion", "onCancel()");
        // LOCK keeps both steps from interleaving with show; the actual dismissal still runs later
        // on the UI thread.
        synchronized (NetworkSwitchingDialogs.LOCK) {
            question.dismiss();
            dialogs.cancelPendingCancelables();
        }
    }
}
