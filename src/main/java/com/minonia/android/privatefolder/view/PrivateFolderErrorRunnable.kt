/*
 * Shows an error alert on the PrivateFolderActivity, or refreshes the activity's view, depending
 * on mode; run touches activity state directly, so it is meant to be posted where that is allowed.
 */
package com.minonia.android.privatefolder.view

import com.minonia.syncdrive.btcloud.R
import app.privatefolder2.PrivateFolderDialogClickListener

class PrivateFolderErrorRunnable(val activity: PrivateFolderActivity, val mode: Int): Runnable {
    override fun run() {
        when(mode) {
            //mode determines what we are trying to do.
            0 -> {
                with(activity) {
                    dismissProgressDialog()
                    // Inside with(activity), this is the activity, so the click listener gets the
                    // activity; the dialog is stored on the activity's alertDialog before show().
                    alertDialog = dialogFactory.createAlertDialog(activity, getString(R.string.private_folder_error_dialog_title), getString(R.string.private_folder_error_dialog_message),
                            getString(R.string.ok), PrivateFolderDialogClickListener(this, 9))
                    alertDialog!!.show()
                    privateFolderAnalytics.trackError(getString(R.string.private_folder_error_dialog_title), getString(R.string.private_folder_error_dialog_message))
                }
            }
            else -> activity.handleUpdateView()
        }
    }
}
