/*
 * Dialog click handler whose action code chooses what a confirmed trash dialog does. Code 0 purges
 * the selected items, 1 restores them, and 2 purges every adapter item. Any other code defers to
 * TrashCanActivity.onDialogButtonClick with the dialog and button.
 */
package app.trash2

import android.content.DialogInterface
import com.minonia.android.trash.ui.view.TrashCanActivity

class TrashCanDialogListener(private val activity: TrashCanActivity,
                             private val action: Int) : DialogInterface.OnClickListener {

    /**
     * For codes 0 to 2 the clicked button index i is not checked, so any button wired to this
     * listener runs the action.
     */
    override fun onClick(dialogInterface: DialogInterface, i: Int) =
            when (action) {
                0 -> deleteSelected(activity)
                1 -> recoverSelected(activity)
                2 -> emptyTrash(activity)
                else -> TrashCanActivity.onDialogButtonClick(activity, dialogInterface, i)
            }

    // Permanently deletes the selected items
    private fun deleteSelected(activity: TrashCanActivity) {
        // All three actions log analytics and show the progress dialog before handing the items to
        // the presenter.
        activity.logAnalyticsEvent("Permanently Delete", "Yes")
        activity.showProgressDialog()
        val selectedItems = activity.getAdapter().getSelectedItems()
        activity.getPresenter().purgeItems(selectedItems)
    }

    // Recovers the selected items
    private fun recoverSelected(activity: TrashCanActivity) {
        activity.logAnalyticsEvent("Recover Item(s)", "Yes")
        activity.showProgressDialog()
        val selectedItems = activity.getAdapter().getSelectedItems()
        activity.getPresenter().restoreItems(selectedItems)
    }

    // Permanently deletes all items in the trash
    private fun emptyTrash(activity: TrashCanActivity) {
        activity.logAnalyticsEvent("Empty Trash", "Yes")
        activity.showProgressDialog()
        // Uses all adapter items rather than the selection, so emptying the trash goes through the
        // same purgeItems call as deleting.
        val selectedItems = activity.getAdapter().items
        activity.getPresenter().purgeItems(selectedItems)
    }

}
