/*
 * Shows a confirmation dialog that the user cannot cancel with back or an outside touch, and hands
 * this instance, the activity and the copy data to the listeners on its two buttons.
 * showCopyToCloudDialog builds the dialog and stores it in alertDialog. The static handlers read
 * that field, so they may run only after the dialog has been shown. Both handlers dismiss the
 * dialog if it is still up and set RESULT_OK on the activity. The confirm path also notifies the
 * CopyToCloudListener and may attach repository paths to the result.
 */
package com.minonia.android.features.obtazo.ui

import android.app.Activity
import android.content.Intent
import android.view.View
import androidx.appcompat.app.AlertDialog
import app.backup.di.DispatchingClickListener
import app.di.placeholder.Placeholder
import com.bridato.syncdrive.android.ui.customViews.FontButtonView
import com.bridato.syncdrive.android.ui.util.EmptyItem
import com.minonia.syncdrive.btcloud.R
import java.util.Objects

class CopyToCloudDialog(
    private val intentFactory: Placeholder,
    private val alertDialogBuilderFactory: EmptyItem
) {
    /**
     * Assigned only in showCopyToCloudDialog; reading it earlier, as either static handler does,
     * throws UninitializedPropertyAccessException.
     */
    lateinit var alertDialog: AlertDialog

    companion object {
        @JvmStatic
        fun onConfirmClick(
            dialog: CopyToCloudDialog,
            activity: Activity,
            onCopyToCloudDialogListener: CopyToCloudListener,
            descriptionItems: List<*>,
            repoPaths: List<String>,
            view: View /*Not used*/
        ) {
            // The dialog may already be gone, so it is dismissed only while it is still showing.
            if (dialog.alertDialog.isShowing) {
                dialog.alertDialog.dismiss()
            }
            // The listener is told about the copy before the activity result is set.
            onCopyToCloudDialogListener.onCopyToCloud(activity, descriptionItems)
            val requiredObj = dialog.intentFactory
            Objects.requireNonNull(requiredObj)
            val intent = Intent()
            // An empty list adds no "repos_path" extra, so a caller sees a missing extra rather
            // than an empty array.
            if (repoPaths.isNotEmpty()) {
                intent.putExtra("repos_path", repoPaths.toTypedArray())
            }
            activity.setResult(Activity.RESULT_OK, intent)
        }

        @JvmStatic
        fun onCancelClick(dialog: CopyToCloudDialog, activity: Activity, v: View /*Not used*/) {
            if (dialog.alertDialog.isShowing) {
                dialog.alertDialog.dismiss()
            }
            val requiredObj = dialog.intentFactory
            Objects.requireNonNull(requiredObj)
            // Cancel reports the same RESULT_OK as confirm, but with an intent that carries no
            // extras.
            activity.setResult(Activity.RESULT_OK, Intent())
        }
    }

    fun showCopyToCloudDialog(activity: Activity, onCopyToCloudDialogListener: CopyToCloudListener, descriptionItems: List<*>, repoPaths: List<String>) {
        val requiredObj = alertDialogBuilderFactory
        Objects.requireNonNull(requiredObj)
        val builder = AlertDialog.Builder(activity, R.style.shareDialog)
        val view = activity.layoutInflater.inflate(
            R.layout.family_share_copy_to_cloud_confirm_dialog, null
        )
        // With cancel disabled, only the two buttons close the dialog.
        builder.setCancelable(false)
        builder.setView(view)
        val confirmButton = view.findViewById<View>(R.id.confirm_button) as FontButtonView
        val cancelButton = view.findViewById<View>(R.id.cancel_button) as FontButtonView

        alertDialog = builder.create()
        alertDialog.show()
        confirmButton.setOnClickListener(ObtaZoClickListener(this, activity, onCopyToCloudDialogListener, descriptionItems, repoPaths))
        cancelButton.setOnClickListener(DispatchingClickListener(this, activity))
    }
}
