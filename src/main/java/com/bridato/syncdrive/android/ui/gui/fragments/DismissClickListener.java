/*
 * Dialog button handler whose only action is to dismiss the dialog, regardless of the button index
 * it receives.
 */
package com.bridato.syncdrive.android.ui.gui.fragments;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {
    DismissClickListener(BackUpStatusFragment.BackUpClickListener backupClickListener) {
        super();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
