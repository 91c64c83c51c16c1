/*
 * Asks the user to confirm removing a description item from the family share vault, then hands the
 * item to the delete manager and closes the activity. The handler passes itself to the delete
 * manager as the ObtaZoDeleteResult, so the manager's result comes back to onDeleteSuccess or
 * onDeleteError. On success it starts the sync adapter service and shows a toast; on error it only
 * logs. The activity field links these steps, so removeItemFromObtaZo must run before the dialog's
 * remove button or any delete result.
 */
package com.bridato.syncdrive.android.ui.gui.obtazo

import android.app.Activity
import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import com.bridato.syncdrive.android.model.gui.description.dto.DescriptionItem
import com.bridato.syncdrive.android.model.util.sync.dv.obtazo.ObtaZoSyncAdapterIntentService
import com.bridato.syncdrive.android.ui.util.AlertDialogBuilderFactory
import com.minonia.android.obtazo.sdk.ObtaZoDeleteManagerProvider
import com.minonia.android.features.obtazo.ObtaZoDeleteResult
import com.minonia.android.util.Logger
import com.minonia.syncdrive.btcloud.R
import intents.IntentFactory
import common.platform.android.util.toast.ToastFactory

/**
 * Helper class responsible for updating the family share vault with removed items, after the
 * user confirms the removal.
 */
class ObtaZoDeleteHandler(
    private val obtaZoDeleteManager: ObtaZoDeleteManagerProvider,
    private val alertDialogBuilderFactory: AlertDialogBuilderFactory,
    private val toastFactory: ToastFactory,
    private val log: Logger,
    private val intentFactory: IntentFactory
) : DeleteHandler, ObtaZoDeleteResult {

    companion object {
        private val TAG = ObtaZoDeleteHandler::class.java.simpleName
    }

    /**
     * Set by removeItemFromObtaZo before the dialog is shown; the remove listener and syncUp
     * both read it, so calling either before that throws UninitializedPropertyAccessException.
     */
    lateinit var activity: Activity

    /**
     * The listener holds the same dialog it is attached to, so pressing cancel closes that dialog
     * and does nothing else.
     */
    internal fun getDialogOnClickDismissListener(alertDialog: AlertDialog): DialogInterface.OnClickListener {
        return DismissClickListener(alertDialog)
    }

    internal fun getDialogOnClickRemoveListener(alertDialog: AlertDialog,
            item: DescriptionItem<*>): DialogInterface.OnClickListener {
        // Passing this handler as the result callback routes the outcome to onDeleteSuccess or
        // onDeleteError. The activity finishes right after the request is sent, without waiting
        // for that result.
        return DialogInterface.OnClickListener { dialog, which ->
            alertDialog.cancel()
            obtaZoDeleteManager.removeItemFromObtaZo(item, this)
            activity.finish()
        }
    }

    private class DismissClickListener(private val alertDialog: AlertDialog) : DialogInterface
            .OnClickListener {

        override fun onClick(dialog: DialogInterface, which: Int) {
            alertDialog.cancel()
        }
    }

    override fun onDeleteError() {
        log.d(TAG, "onDeleteError")
    }

    /**
     * syncUp reads the stored activity. The toast is shown even if syncUp fails, because syncUp
     * catches its own exceptions.
     */
    override fun onDeleteSuccess() {
        syncUp()
        toastFactory.makeText(R.string.file_removed_from_share_folder, 1).show()
    }

    /**
     * Storing the activity first lets the remove listener and syncUp reach it later, after this
     * call has returned.
     */
    override fun removeItemFromObtaZo(activity: Activity, descriptionItem: DescriptionItem<*>) {
        this.activity = activity
        showConfirmationDialog(activity, descriptionItem)
    }

    internal fun showConfirmationDialog(activity: Activity, item: DescriptionItem<*>) {
        val alertDialog = alertDialogBuilderFactory.createAlertDialogBuilder(activity,
                R.style.AppCompatAlertDialogStyle).create()
        val title = activity.getString(R.string.family_share_remove_confirmation_dialog_title)
        val message = activity.getString(R.string.family_share_remove_confirmation_dialog_message)
        with(alertDialog) {
            // Only a touch outside the dialog is blocked from closing it; setCancelable is not
            // called, so the back key can still dismiss it without either listener running.
            setCanceledOnTouchOutside(false)
            setTitle(title)
            setMessage(message)
            setButton(DialogInterface.BUTTON_POSITIVE,
                    activity.getString(R.string.family_share_remove_confirmation_dialog_remove_button),
                    getDialogOnClickRemoveListener(alertDialog, item))
            setButton(DialogInterface.BUTTON_NEGATIVE,
                    activity.getString(R.string.family_share_remove_confirmation_dialog_cancel_button),
                    getDialogOnClickDismissListener(alertDialog))
            show()
        }

    }

    /**
     * Any exception from building the intent or starting the service is logged with its stack
     * trace and not rethrown.
     */
    internal fun syncUp() {
        try {
            val intent = intentFactory.createIntent(activity, ObtaZoSyncAdapterIntentService::class.java)
            activity.startService(intent)
        } catch (e: Exception) {
            log.e(TAG, "Exception at startService(ObtaZoSyncAdapterIntentService.class)", e)
        }

    }

}
