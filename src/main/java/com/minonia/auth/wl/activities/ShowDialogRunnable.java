/*
 * Shows the given dialog on the UI thread only while its owner activity is set and not finishing,
 * and only if the dialog is not already visible.
 */
package com.minonia.auth.wl.activities;

import android.app.Dialog;

class ShowDialogRunnable implements Runnable {
    final AuthWebUiActivity activity;
    final Dialog progressDialog;

    ShowDialogRunnable(AuthWebUiActivity activity, Dialog progressDialog) {
        this.activity = activity;
        this.progressDialog = progressDialog;
    }

    @Override
    public void run() {
        // A missing owner or a finishing activity skips the show, so no window is added to a
        // closing activity; an exception from show is logged, not rethrown.
        if (progressDialog.getOwnerActivity() != null && !progressDialog.getOwnerActivity().isFinishing()) {
            boolean showing = progressDialog.isShowing();
            if (!showing) {
                try {
                    progressDialog.show();
                } catch (Exception exc) {
                    activity.logger.d("AuthWebUiActivity", "showCustomDialog, exc: %s", exc);
                }
            }
        } else {
            activity.logger.d("AuthWebUiActivity", "showCustomDialog ignored");
        }
    }
}
