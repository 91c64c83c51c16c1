package dialog.api

import android.app.Activity

interface DialogNavigator {

    /**
     * Shows a dialog with a message
     * @param activity activity to show the dialog
     * @param message the message to show
     * @param cancellable true if the dialog is cancellable
     */
    fun showMessage(activity: Activity, message: String, cancellable: Boolean)

    /**
     * Shows a dialog with a title and a message
     * @param activity activity to show the dialog
     * @param title the title of the dialog
     * @param message the message to show
     */
    fun showNotification(activity: Activity, title: String?, message: String)
}
