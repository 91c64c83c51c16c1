/*
 * Runnable that applies one trash screen change picked by its action code: 0 shows the no-files
 * state, 1 hides the trash warning, and any other value shows it. It reads and writes the
 * activity's views, adapter and presenter directly.
 */
package app.trash2

import android.view.View
import com.minonia.android.trash.ui.view.TrashCanActivity
import com.minonia.syncdrive.btcloud.R

class TrashCanRunnable(private val activity: TrashCanActivity,
                       private val action: Int)
    : Runnable {

    /**
     * Example: action 5 falls into else and shows the warning, the same as 2.
     */
    override fun run() =
            when (action) {
                0 -> noFiles(activity)
                1 -> hideTrashWarning(activity)
                else -> showTrashWarning(activity)
            }

    private fun noFiles(activity: TrashCanActivity) {
        TrashCanActivity.showNoFiles(activity)
    }

    /**
     * Hides the trash warning and updates the header without it.
     *
     * @param activity The TrashCanActivity.
     */
    private fun hideTrashWarning(activity: TrashCanActivity) {
        activity.trashCanWarning.visibility = View.GONE
        // Only the warning is hidden; the time-remaining header and dividers keep whatever
        // visibility they had.
        activity.getAdapter().setDateDisplay(activity.getPresenter().getAutoCleanDate(), false)
    }

    /**
     * Shows the trash warning with the deletion period and the time remaining header.
     *
     * @param activity The TrashCanActivity.
     */
    private fun showTrashWarning(activity: TrashCanActivity) {
        activity.trashCanWarning.visibility = View.VISIBLE
        activity.timeRemainingHeader.visibility = View.VISIBLE
        activity.timeRemainingDivider.visibility = View.VISIBLE
        val trashWarning = activity.trashCanWarningText
        val trashDeletionDays = activity.apiConfigManager.trashDeletionDays
        // Fills the warning text with the configured number of trash deletion days through the
        // trash_warning string.
        trashWarning.text = activity.getString(R.string.trash_warning, trashDeletionDays)
        activity.getAdapter().setDateDisplay(activity.getPresenter().getAutoCleanDate(), true)
        activity.updateTrashCanViews()
        // Divider visibility is set last, after updateTrashCanViews, from
        // shouldHideWarningDivider.
        if (activity.shouldHideWarningDivider()) {
            activity.trashCanWarningDivider.visibility = View.GONE
        } else {
            activity.trashCanWarningDivider.visibility = View.VISIBLE
        }
    }
}
