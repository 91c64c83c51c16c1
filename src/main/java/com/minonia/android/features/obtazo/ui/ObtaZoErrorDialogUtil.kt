/*
 * Shows blocking error dialogs for ObtaZo flows and reports each one to analytics. The generic and
 * no-internet builders resolve their title and message strings and pass them to
 * buildAndShowDialog. showConnectivityErrorDialog and showUnknownErrorDialog log first and then
 * run those builders on the UI thread. When the caller supplies a DialogListenerProvider, it
 * provides the click handling for the single OK button.
 */
package com.minonia.android.features.obtazo.ui

import android.app.Activity
import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import com.bridato.syncdrive.android.ui.util.EmptyItem
import com.minonia.android.features.obtazo.ObtaZoAnalytics
import com.minonia.android.util.Logger
import com.minonia.syncdrive.btcloud.R

class ObtaZoErrorDialogUtil(
    private val log: Logger,
    private val alertDialogBuilderFactory: EmptyItem,
    private val obtaZoAnalyticsHelper: ObtaZoAnalytics
) {

    /**
     *  Builds and shows the generic error dialog.
     */
    fun showGenericErrorDialog(activity: Activity, listenerFactory: DialogListenerProvider? = null) {
        val title = activity.getString(R.string.family_share_generic_error_dialog_title)
        val message = activity.getString(R.string.family_share_generic_error_dialog_message)

        buildAndShowDialog(activity, title, message, listenerFactory)
    }

    /**
     * Builds and shows the no internet dialog.
     */
    fun showNoInternetDialog(activity: Activity, listenerFactory: DialogListenerProvider?) {
        val title = activity.getString(R.string.no_internet_connectivity)
        val message = activity.getString(R.string.no_internet_connectivity_message)

        buildAndShowDialog(activity, title, message, listenerFactory)
    }

    /**
     * Shows the no internet dialog on the UI thread.
     */
    fun showConnectivityErrorDialog(activity: Activity, listenerFactory: DialogListenerProvider? = null) {
        log.debug(TAG, "showConnectivityErrorAlertDialogWithTagEvent - Show regular error dialog")
        // runOnUiThread runs the block at once when already on the UI thread, and otherwise posts
        // it to the main thread.
        activity.runOnUiThread {
            showNoInternetDialog(activity, listenerFactory)
        }
    }

    /**
     * Shows the generic error dialog on the UI thread.
     */
    fun showUnknownErrorDialog(activity: Activity, listenerFactory: DialogListenerProvider?) {
        log.debug(TAG, "showUnknownErrorDialogWithTagEvent - Building unknown error dialog")
        activity.runOnUiThread {
            showGenericErrorDialog(activity, listenerFactory)
        }
    }

    /**
     * Assembles the dialog with the provided data and shows it.
     */
    private fun buildAndShowDialog(
        activity: Activity,
        title: String,
        message: String,
        listenerFactory: DialogListenerProvider?
    ) {
        // The error is tracked before the dialog is created, so the report is sent even if
        // building or showing fails afterwards.
        obtaZoAnalyticsHelper.trackError(title, message)
        val builder =
            AlertDialog.Builder(activity, R.style.norvinia_app_compat_alert_dialog_style)
        val errorDialog = builder.create()
        errorDialog.setCanceledOnTouchOutside(false)
        errorDialog.setTitle(title)
        errorDialog.setMessage(message)
        // Neither a back press nor a touch outside closes this dialog. The OK button is the only
        // way out, and its listener, from the provider or none, decides what the click does.
        errorDialog.setCancelable(false)
        // The provider receives both the activity and this dialog when it creates the button
        // listener; with a null provider no listener is attached.
        errorDialog.setButton(
            DialogInterface.BUTTON_POSITIVE,
            activity.getString(R.string.family_share_generic_error_dialog_ok),
            listenerFactory?.createDialogListener(activity, errorDialog)
        )
        errorDialog.setOwnerActivity(activity)
        // The dialog is shown on the UI thread even when this is reached from another thread; from
        // the wrappers above it runs at once.
        activity.runOnUiThread(errorDialog::show)
    }

    companion object {
        private val TAG = ObtaZoErrorDialogUtil::class.java.simpleName
    }
}
