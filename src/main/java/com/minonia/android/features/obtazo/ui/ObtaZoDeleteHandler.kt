/*
 * Runs the flow for removing one item from Family Share: removeItemFromObtaZo stores the activity
 * and shows a confirmation dialog. Its Remove button shows a progress dialog and hands the item to
 * obtaZoDeleteManager.onPairChanged, passing this handler as the ObtaZoDeleteResult. On success,
 * onDeleteSuccess starts the sync service, shows a toast, hides the progress dialog and finishes
 * the activity. On error, onDeleteError hides the progress dialog and shows either a connectivity
 * or an unknown-error dialog. The activity and progress dialog fields carry state from the
 * confirmation step into these result callbacks.
 */
package com.minonia.android.features.obtazo.ui

import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import com.bridato.syncdrive.android.model.gui.description.dto.DescriptionItem
import com.bridato.syncdrive.android.ui.util.EmptyItem
import com.minonia.android.features.obtazo.ObtaZoDeleteResult
import com.minonia.android.features.obtazo.service.ObtaZoSyncAdapterIntentService
import com.minonia.android.util.Logger
import com.minonia.mobilecomponents.android.common.ux.gui.dialogs.factory.DialogFactory
import com.minonia.syncdrive.btcloud.R
import app.config5.SelectionController
import concurrency.ContextPool
import app.backup2.KeyValueCallback
import app.di.placeholder.Placeholder
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import app.toast.ToastHelper

class ObtaZoDeleteHandler(
    private val obtaZoDeleteManager: KeyValueCallback,
    private val alertDialogBuilderFactory: EmptyItem,
    private val toastFactory: ToastHelper,
    private val log: Logger,
    private val intentFactory: Placeholder,
    private val obtaZoErrorDialogUtil: ObtaZoErrorDialogUtil,
    private val reachability: SelectionController,
    private val dialogFactory: DialogFactory,
    private val contextPool: ContextPool
) : RemoveItemListener,
    ObtaZoDeleteResult {

    /**
     * Set on each removeItemFromObtaZo call and read by all later callbacks; any use before
     * that first call throws.
     */
    lateinit var activity: Activity
    /**
     * Assigned only when Remove is clicked; hideProgressDialog checks isInitialized, so a result
     * that arrives before any Remove click dismisses nothing.
     */
    lateinit var createStandardProgressDialog: Dialog

    /**
     * Asks the user to confirm removing the item from Family Share.
     */
    override fun removeItemFromObtaZo(activity: Activity, descriptionItem: DescriptionItem) {
        // Stored before the dialog is shown because the Remove listener and both result callbacks
        // read this field, not the parameter.
        this.activity = activity
        showConfirmationDialog(activity, descriptionItem)
    }

    internal fun showConfirmationDialog(activity: Activity, item: DescriptionItem) {
        val builder: AlertDialog.Builder =
            AlertDialog.Builder(
                activity,
                R.style.norvinia_app_compat_alert_dialog_style
            )
        // The dialog is created before its fields are filled, so the title, message and buttons
        // are set on the AlertDialog rather than on the builder.
        val alertDialog = builder.create()

        /* initialise the dialog UI fields */
        val title = activity.getString(R.string.family_share_remove_confirmation_dialog_title)
        val message: String =
            activity.getString(R.string.family_share_remove_confirmation_dialog_message)
        alertDialog.setCanceledOnTouchOutside(false) /* do not dismiss on click-outside */
        alertDialog.setTitle(title)
        alertDialog.setMessage(message)
        // The Remove listener captures both this dialog and the item, so the item passed here is
        // the one sent for deletion.
        alertDialog.setButton(
            DialogInterface.BUTTON_POSITIVE,
            activity.getString(R.string.family_share_remove_confirmation_dialog_remove_button),
            getDialogOnClickRemoveListener(alertDialog, item)
        )
        alertDialog.setButton(
            DialogInterface.BUTTON_NEGATIVE,
            activity.getString(R.string.family_share_remove_confirmation_dialog_cancel_button),
            getDialogOnClickDismissListener(alertDialog)
        )
        alertDialog.show()
    }

    // Creates a dialog button click listener for "Remove"
    internal fun getDialogOnClickRemoveListener(
        alertDialog: AlertDialog,
        item: DescriptionItem
    ): DialogInterface.OnClickListener =
        DialogInterface.OnClickListener { _, _ ->
            alertDialog.cancel()
            // The progress dialog is built from the activity stored by removeItemFromObtaZo,
            // so this listener must only run after that call has set it.
            createStandardProgressDialog =
                dialogFactory.createStandardProgressDialog(
                    activity,
                    true,
                    null,
                    null
                )
            createStandardProgressDialog.show()
            // Passing this as the ObtaZoDeleteResult lets the outcome be reported through
            // onDeleteSuccess or onDeleteError below.
            obtaZoDeleteManager.onPairChanged(item, this)
        }

    // Creates a dialog button click listener for "Cancel"
    internal fun getDialogOnClickDismissListener(alertDialog: AlertDialog): DialogInterface.OnClickListener =
        DialogInterface.OnClickListener { _, _ -> alertDialog.dismiss() }

    override fun onDeleteSuccess() {
        // The service start needs a live activity, so it runs before finish on the last line.
        syncUp()
        toastFactory.makeToastWithResId(R.string.file_removed_from_share_folder, Toast.LENGTH_LONG)
            .show()
        // Dismissal is launched as a coroutine on the ui context, so it can run after finish has
        // already been called.
        hideProgressDialog()
        activity.finish()
    }

    override fun onDeleteError() {
        log.debug(tag, "onDeleteError")
        // Moves the network check and dialog display onto the main context, because Android
        // dialogs must be shown from the main thread.
        GlobalScope.launch(contextPool.mainContext()) {
            // The result is used as the network flag: false shows the connectivity dialog; true
            // shows the unknown-error dialog with a null second argument.
            val networkConnected = reachability.containsId("Any")
            hideProgressDialog()
            when {
                !networkConnected -> obtaZoErrorDialogUtil.showConnectivityErrorDialog(
                    activity
                )
                else -> obtaZoErrorDialogUtil.showUnknownErrorDialog(
                    activity,
                    null
                )
            }
        }
    }

    internal fun syncUp() {
        // Any exception from starting the service is logged and not rethrown, so onDeleteSuccess
        // still shows its toast and finishes the activity.
        try {
            val startServiceAsForeground: Intent =
                Intent(
                    activity,
                    ObtaZoSyncAdapterIntentService::class.java
                )
            activity.startService(startServiceAsForeground)
        } catch (exception: Exception) {
            log.error(
                tag,
                "Exception at startService(ObtaZoSyncAdapterIntentService.class)",
                exception
            )
        }
    }

    private fun hideProgressDialog() {
        // The isInitialized check is needed because the dialog exists only after a Remove click;
        // without it, an early call would throw.
        GlobalScope.launch(contextPool.uiContext()) {
            if (::createStandardProgressDialog.isInitialized) {
                createStandardProgressDialog.dismiss()
            }
        }
    }

    companion object {

        /**
         * Log tag shared by every log call in this class.
         */
        val tag: String = ObtaZoDeleteHandler::class.java.simpleName

        /** The confirmation dialog's "Remove" button as the click dispatcher calls it (DialogClickListener kind 3). */
        @JvmStatic
        fun onRemoveConfirmed(alertDialog: AlertDialog, handler: ObtaZoDeleteHandler, item: DescriptionItem, dialog: DialogInterface, which: Int) {
            // Builds a new listener and invokes it at once, so a call here cancels alertDialog and
            // starts the deletion just as the button does; handler.activity must already be set.
            handler.getDialogOnClickRemoveListener(alertDialog, item).onClick(dialog, which)
        }
    }
}
