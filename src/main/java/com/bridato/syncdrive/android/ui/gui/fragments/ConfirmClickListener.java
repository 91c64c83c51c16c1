/*
 * Confirm-button handler that passes false to onBackupToggled on the listener's
 * backUpStateChecker, using the listener's activity, and only then dismisses the dialog.
 */
package com.bridato.syncdrive.android.ui.gui.fragments;

import android.content.DialogInterface;

class ConfirmClickListener implements DialogInterface.OnClickListener {
    final BackUpStatusFragment.BackUpClickListener listener;

    ConfirmClickListener(BackUpStatusFragment.BackUpClickListener backupClickListener) {
        super();
        this.listener = backupClickListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        listener.backUpStateChecker.onBackupToggled(listener.activity, false);
        dialog.dismiss();
    }
}
