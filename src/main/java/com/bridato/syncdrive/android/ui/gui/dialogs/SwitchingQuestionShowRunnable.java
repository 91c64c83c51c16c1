/*
 * Shows the question dialog once the runnable reaches the UI thread, unless the question was
 * cleared in between.
 */
package com.bridato.syncdrive.android.ui.gui.dialogs;

class SwitchingQuestionShowRunnable implements Runnable {

    final NetworkSwitchingDialogs.SwitchingQuestion question;

    SwitchingQuestionShowRunnable(NetworkSwitchingDialogs.SwitchingQuestion question) {
        this.question = question;
    }

    @Override
    public void run() {
        synchronized (NetworkSwitchingDialogs.LOCK) {
            // Checks the outer object's current question, so a SwitchingQuestion.dismiss runnable
            // that ran first under LOCK keeps an untracked dialog from appearing.
            if (question.dialogs.switchingQuestion != null) {
                question.dialogs.log.d(
                        "gui.dialogs.NetworkSwitchingDialogs.SwitchingQuestion", "show(): ok");
                question.dialog.show();
            } else {
                question.dialogs.log.w(
                        "gui.dialogs.NetworkSwitchingDialogs.SwitchingQuestion",
                        "show(): skipped");
            }
        }
    }
}
