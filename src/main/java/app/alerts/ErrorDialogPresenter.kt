package app.alerts

import android.app.Activity

/**
 * Shows an error dialog over the given activity.
 */
interface ErrorDialogPresenter {
    fun showErrorDialog(activity: Activity)
}
