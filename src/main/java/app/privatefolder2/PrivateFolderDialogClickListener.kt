/*
 * Routes button clicks on the private folder activity's dialogs to an action chosen by the type
 * fixed at construction. Each branch runs in the activity's scope, so calls resolve against
 * PrivateFolderActivity members. Most branches first dismiss the activity's current dialog, which
 * is not necessarily the DialogInterface passed in. They then show a progress dialog and start a
 * presenter operation, open settings, show a toast or close the activity.
 */
package app.privatefolder2

import android.content.DialogInterface
import android.content.Intent
import android.provider.Settings
import android.widget.Toast
import com.minonia.android.privatefolder.view.PrivateFolderActivity
import com.minonia.syncdrive.btcloud.R
import analytics2.AppAnalytics

/** The dialog the activity shows now (its confirmation or biometrics prompt). */
private val PrivateFolderActivity.currentDialog get() = dialog

/**
 * Forwards the string resource id as the event's numeric value.
 */
private fun AppAnalytics.logEvent(category: String, action: String, event: Int) = trackEventWithValue(category, action, event)

/**
 * Click handler for the private folder dialogs; [type] selects the action to run.
 */
class PrivateFolderDialogClickListener(
    val activity: PrivateFolderActivity,
    val type: Int
) : DialogInterface.OnClickListener {

    // Only type selects the branch, and any type outside 0 to 9 falls to showCameraDialog. The
    // which index is used only where it is forwarded.
    override fun onClick(dialog: DialogInterface, which: Int) {
        activity.run {
            when (type) {
                0 -> {
                    privateFolderAnalytics.logEvent(
                        "User Action",
                        "Make Private",
                        R.string.event_private_folder_move_to_private_folder_dialog
                    )
                    currentDialog.dismiss()

                    // The progress dialog is shown before the presenter call, so it is already
                    // visible while the move runs.
                    showProgressDialog(getString(R.string.private_folder_moving_content_message))
                    privateFolderPresenter.moveToPrivateFolder()
                }
                // Move-out analytics take the launching intent's item-type extra as the action, or
                // an empty action when that extra is missing.
                1 -> {
                    privateFolderAnalytics.logEvent(
                        "Items Moved",
                        intent.getStringExtra("type_of_item_for_analytics_tag") ?: "",
                        R.string.event_private_folder_move_out
                    )
                    currentDialog.dismiss()

                    showProgressDialog(getString(R.string.private_folder_move_back_progress_dialog_message))
                    privateFolderPresenter.moveOutOfPrivateFolder()
                }
                2 -> {
                    currentDialog.dismiss()
                    closeActivity()
                }
                // Cancel delegates with the raw dialog and which, and leaves the current dialog
                // undismissed here.
                3 -> {
                    onCancelClicked(dialog, which)
                }
                4 -> {
                    currentDialog.dismiss()
                    // Branches 4 and 5 both record the biometric prompt as shown, and differ only
                    // in opening security settings versus showing a toast.
                    preferenceManager.markPromptShown("biometric")
                    startActivity(Intent(Settings.ACTION_SECURITY_SETTINGS))
                }
                5 -> {
                    currentDialog.dismiss()
                    preferenceManager.markPromptShown("biometric")
                    toastFactory.makeToastWithResId(R.string.private_folder_use_biometrics_toast_message, Toast.LENGTH_SHORT).show()
                }
                6 -> {
                    // Deletion is logged before it starts, the same ordering as the move branches.
                    privateFolderAnalytics.logEvent(
                        "Items Deleted",
                        intent.getStringExtra("type_of_item_for_analytics_tag") ?: "",
                        R.string.event_private_folder_permanent_delete
                    )
                    currentDialog.dismiss()

                    // As with the moves, the progress dialog appears before the presenter begins
                    // deleting.
                    showProgressDialog(getString(R.string.file_action_deleting))
                    privateFolderPresenter.deleteFromPrivateFolder()
                }
                7 -> {
                    currentDialog.dismiss()
                    startCloudForLifeRegistration()
                }
                8 -> {
                    currentDialog.dismiss()
                }
                // Error clicks, like cancel, are forwarded unchanged without dismissing anything
                // first.
                9 -> onErrorDialogClicked(dialog, which)
                else -> showCameraDialog()
            }
        }
    }
}
