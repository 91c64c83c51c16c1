/*
 * Replaces the paging mechanism's progress dialog: it dismisses the current one, then shows a new
 * dialog with a DialogCancelListener, in fragment form when the host is an AbstractDataFragment;
 * it does nothing when no host is attached.
 */
package com.bridato.syncdrive.android.ui.adapters;

import android.app.Activity;

import com.bridato.syncdrive.android.ui.gui.fragments.AbstractDataFragment;

class DialogRunnable implements Runnable {
    final AbstractListPagingMechanism mechanism;
    final Activity activity;

    DialogRunnable(AbstractListPagingMechanism mechanism, Activity activity) {
        super();
        this.mechanism = mechanism;
        this.activity = activity;
    }

    @Override
    public void run() {
        if (mechanism.host == null) {
            return;
        }

        // The old dialog is dismissed through the mechanism's activity, while the new one is shown
        // on the activity given here.
        mechanism.dialogFactory.dismiss(mechanism.getActivity(), mechanism.progressDialog);

        mechanism.progressDialog = null;
        if (mechanism.host instanceof AbstractDataFragment) {
            mechanism.progressDialog
                    = mechanism.dialogFactory.showFragmentDialog(
                            activity, false, null, new AbstractListPagingMechanism.DialogCancelListener(true, mechanism));
        } else {
            mechanism.progressDialog
                    = mechanism.dialogFactory.showDialog(
                            activity, false, null, new AbstractListPagingMechanism.DialogCancelListener(false, mechanism));
            // Only the plain dialog is kept from closing on outside touches.
            mechanism.progressDialog.setCanceledOnTouchOutside(false);
        }
    }
}
