/*
 * Yes-button handler of the switch-to-mobile question. Unlike No and cancel, it closes the
 * question and passes pending items to hidePendingDialogs instead of cancelling them.
 */
package com.bridato.syncdrive.android.ui.gui.dialogs;

import android.view.View;

class SwitchingQuestionYesListener implements View.OnClickListener {

    final NetworkSwitchingDialogs.SwitchingQuestion question;

    final NetworkSwitchingDialogs dialogs;

    SwitchingQuestionYesListener(NetworkSwitchingDialogs.SwitchingQuestion question, NetworkSwitchingDialogs dialogs) {
        this.question = question;
        this.dialogs = dialogs;
    }

    @Override
    public void onClick(View v) {
        dialogs.log.d("gui.dialogs.NetworkSwitchingDialogs.SwitchingQuestion", "onClick(Yes)");
        // dismiss only posts work, so the dismissal itself runs later on the UI thread, after this
        // lock is released.
        synchronized (NetworkSwitchingDialogs.LOCK) {
            question.dismiss();
            dialogs.hidePendingDialogs();
        }
    }
}
