package dialog.api

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface

/**
 * The nullable parameters and return type let callers pass missing values; each implementation
 * decides how null is handled.
 */
interface DialogFactory {

    /**
     * Shows a simple dialog to the user with a title, a message, a button text and a onClick listener
     * @param context context to show the dialog
     * @param title the dialog title
     * @param message the message to be displayed in the dialog text
     * @param buttonText the text displayed in the button
     * @param onClickCallback the onClick listener of the button
     */
    fun showDialog(context: Context, title: String?, message: String?, buttonText: String?, onClickCallback: DialogInterface.OnClickListener?)

    /**
     * Shows a dialog to confirm an action
     * @param activity activity to show the dialog
     * @param onClickCallback the onClick listener
     */
    fun showConfirmDialog(activity: Activity?, onClickCallback: DialogInterface.OnClickListener?)

    /**
     * Creates a dialog with a message
     * @param activity activity to show the dialog
     * @param isCancelable true, if the dialog can be canceled
     * @param message the message to be shown
     * @param onCancelCallback the onCancel listener
     * @return the dialog
     */
    fun createDialog(activity: Activity?, isCancelable: Boolean, message: String?, onCancelCallback: DialogInterface.OnCancelListener?): Dialog?

    /**
     * Shows a prompt dialog
     * @param activity activity to show the dialog
     * @param onClickCallback the onClick listener
     */
    fun showPromptDialog(activity: Activity?, onClickCallback: DialogInterface.OnClickListener?)
}
