/*
 * Dialog button handler that dismisses its dialog and does nothing else, whichever button index it
 * receives.
 */
package com.bridato.syncdrive.android.ui.gui.fragments;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {
    CancelClickListener(BackUpStatusFragment.BackUpClickListener backupClickListener) {
        super();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
