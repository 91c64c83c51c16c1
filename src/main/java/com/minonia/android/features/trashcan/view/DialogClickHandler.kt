/*
 * Handles a confirmation-dialog button press on the trash-can screen by dispatching on clickType
 * to a recover, permanent-delete, empty-trash or cancel action. Each action casts
 * activityReference to TrashCanActivity and logs the choice through it. It then either passes
 * files from the activity's selection to the TrashCanPresenter or dismisses the activity's
 * confirmation dialog.
 */
package com.minonia.android.features.trashcan.view

import android.content.DialogInterface
import com.bridato.syncdrive.android.network.repo.FileNode
import com.minonia.android.features.trashcan.presenter.TrashCanPresenter

class DialogClickHandler(val clickType: Int, val activityReference: Any) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface?, whichButton: Int) {
        // clickType must be one of the companion constants 0 to 3, and any other value throws. An
        // activityReference that is not a TrashCanActivity fails with ClassCastException.
        when (clickType) {
            RECOVER_DIALOG_OK -> restoreDeleteItems(activityReference)
            PERMANENT_DELETE_DIALOG_OK -> permanentDeleteItems(activityReference)
            EMPTY_TRASH_DIALOG_OK -> emptyTrashItems(activityReference)
            EMPTY_TRASH_DIALOG_CANCEL -> emptyTrashCanCancel(activityReference)
            else -> throw NullPointerException()
        }
    }

    private fun restoreDeleteItems(activity: Any?) {
        (activity as TrashCanActivity).logDialogAction("Recover Item(s)", "Yes")
        activity.onActionConfirmed()
        val recoveryFileList = activity.getFileSelection().getSelectedFiles()
        (activity.getPresenter() as TrashCanPresenter).recoverFiles(recoveryFileList)
    }

    private fun permanentDeleteItems(activity: Any?) {
        (activity as TrashCanActivity).logDialogAction("Permanently Delete", "Yes")
        val deleteFileList = activity.getFileSelection().getSelectedFiles()
        (activity.getPresenter() as TrashCanPresenter).deleteFiles(deleteFileList)
    }

    private fun emptyTrashItems(activity: Any?) {
        (activity as TrashCanActivity).logDialogAction("Empty Trash", "Yes")
        activity.onActionConfirmed()
        // Empty trash sends every file in the selection to deleteFiles, not only the selected
        // ones.
        val emptyTrashFileList: List<FileNode> = activity.getFileSelection().getAllFiles()
        (activity.getPresenter() as TrashCanPresenter).deleteFiles(emptyTrashFileList)
    }

    private fun emptyTrashCanCancel(activity: Any?) {
        activity as TrashCanActivity
        activity.logDialogAction(activity.getDialogName(), "No")
        // Dismisses the activity's own confirmation dialog rather than the dialog passed to
        // onClick.
        activity.getConfirmationDialog().dismiss()
    }

    companion object {
        private const val PERMANENT_DELETE_DIALOG_OK = 0
        private const val RECOVER_DIALOG_OK = 1
        private const val EMPTY_TRASH_DIALOG_OK = 2
        private const val EMPTY_TRASH_DIALOG_CANCEL = 3
    }
}
