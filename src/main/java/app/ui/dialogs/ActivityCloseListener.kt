package app.ui.dialogs

import android.app.Activity
import android.content.DialogInterface

class ActivityCloseListener(
    private val activity: Activity,
    private val action: Int
) : DialogInterface.OnClickListener {

    /**
     * Action 0 and 1 both finish the activity; any other value falls back to onBackPressed, so the
     * dialog button index is ignored.
     */
    override fun onClick(
        dialogInterface: DialogInterface?,
        i: Int
    ) {
        // Actions 0 and 1 close the activity, any other one goes back
        when (action) {
            0 -> activity.finish()
            1 -> activity.finish()
            else -> activity.onBackPressed()
        }
    }
}
