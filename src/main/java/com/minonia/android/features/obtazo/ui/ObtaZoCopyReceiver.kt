/*
 * Turns completion broadcasts from copy jobs into feedback for the user: a toast when the copy
 * went well, or an error dialog with file counts when it did not. register stores the activity and
 * subscribes this receiver to one action through the local broadcast manager. onReceive reads the
 * operation type, the status code and the three result lists from the intent extras.
 * showErrorDialog builds the dialog on the stored activity and reports it to analytics. register
 * must run before any broadcast can arrive, and unregister pairs with it when the activity goes
 * away.
 */
package com.minonia.android.features.obtazo.ui

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.content.res.Resources
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import broadcast.LocalBroadcastManager as LocalBroadcastManagerProvider
import com.bridato.syncdrive.android.ui.util.EmptyItem
import com.minonia.android.features.obtazo.CopyFileAndMonitorJobOperation.OperationType
import com.minonia.android.features.obtazo.ObtaZoAnalytics
import com.minonia.android.features.obtazo.OperationStatus.StatusCode
import com.minonia.android.util.Logger
import com.minonia.syncdrive.btcloud.R
import app.network4.Base
import app.toast.ToastHelper

class ObtaZoCopyReceiver(
    private val localBroadcastManager: LocalBroadcastManagerProvider,
    private val intentFilterFactory: Base,
    private val toastFactory: ToastHelper,
    private val alertDialogBuilderFactory: EmptyItem,
    private val log: Logger,
    private val resources: Resources,
    private val obtaZoAnalyticsHelper: ObtaZoAnalytics
) : BroadcastReceiver() {
    /**
     * Set only by register. showErrorDialog uses it to build, own and show the dialog, so calling
     * that method before register throws UninitializedPropertyAccessException.
     */
    lateinit var activity: Activity

    fun register(activity: Activity) {
        // Calling register again replaces the stored activity, so later dialogs open on the newest
        // one.
        this.activity = activity
        localBroadcastManager.get().registerReceiver(this,
            IntentFilter("com.bridato.syncdrive.intent.action.FAMILY_SHARE_COPY_COMPLETED"))
    }

    /**
     * Removes this receiver from the same manager it was registered with; the stored activity is
     * kept.
     */
    fun unregister() {
        localBroadcastManager.get().unregisterReceiver(this)
    }

    /**
     * Does nothing when the context or the intent is null. A NO_ERROR status only leads to a toast
     * for each operation type. Every other status leads to a dialog, or to a duplicates toast
     * built from the result counts.
     */
    override fun onReceive(context: Context?, intent: Intent?) {
        context?.let {
            intent?.let {
                val extras = it.extras
                // A missing extras bundle or a missing key falls back to UNKNOWN and NO_ERROR, so
                // a bare intent only logs "Missing action type". Both strings must name existing
                // enum constants, because valueOf throws IllegalArgumentException otherwise.
                val type = extras?.getString("action_type", OperationType.UNKNOWN.name)
                    ?: OperationType.UNKNOWN.name
                val statusCode = extras?.getString("status_code", StatusCode.NO_ERROR.name)
                    ?: StatusCode.NO_ERROR.name
                // The three lists are read untyped and only cast when the status is not NO_ERROR;
                // on success they are ignored.
                val success =
                    extras?.getSerializable("item_copy_success")
                val fail =
                    extras?.getSerializable("item_copy_fail")
                val duplicates =
                    extras?.getSerializable("item_copy_duplicate")

                log.debug(TAG, "onReceive $type")

                when (StatusCode.valueOf(statusCode)) {
                    StatusCode.NO_ERROR -> {
                        when (OperationType.valueOf(type)) {
                            OperationType.ADD_TO_FAMILY_SHARE -> {
                                toastFactory.makeToastWithResId(R.string.files_added_to_share_folder, Toast.LENGTH_LONG)
                                    .show()
                            }

                            OperationType.COPY_TO_CLOUD -> {
                                toastFactory.makeToastWithResId(R.string.files_copied_to_cloud, Toast.LENGTH_LONG)
                                    .show()
                            }

                            OperationType.UNKNOWN -> {
                                log.debug(TAG, "Missing action type")
                            }
                        }
                    }

                    else -> {

                        // These casts run before the status is narrowed. For every status other
                        // than NO_ERROR, including the three fixed-message ones below, all three
                        // extras must therefore be present as ArrayList instances, or the cast
                        // throws.
                        val successCount = (success as ArrayList<*>).size
                        val failCount = (fail as ArrayList<*>).size
                        val duplicatesCount = (duplicates as ArrayList<*>).size

                        when (StatusCode.valueOf(statusCode)) {

                            // These three statuses show fixed title and message texts, whatever
                            // the operation type and the counts are.
                            StatusCode.ERROR_MAX_FILE_ALLOWED_IN_SHARED_FOLDER -> {
                                showErrorDialog(
                                    R.string.family_share_copy_error_max_files_title,
                                    R.string.family_share_copy_error_max_files_message
                                )
                            }

                            StatusCode.ERROR_STORAGE_FULL -> {
                                showErrorDialog(
                                    R.string.family_share_copy_error_storage_full_title,
                                    R.string.family_share_copy_error_storage_full_message
                                )
                            }

                            StatusCode.ERROR_REPO_LOCK -> {
                                showErrorDialog(
                                    R.string.family_share_copy_error_repo_lock_title,
                                    R.string.family_share_copy_error_repo_lock_message
                                )
                            }

                            else -> {
                                // Any other error status falls back to messages chosen by
                                // operation type and by which of the failure and duplicate counts
                                // are non-zero.
                                when (OperationType.valueOf(type)) {
                                    OperationType.ADD_TO_FAMILY_SHARE -> {
                                        // With both failures and duplicates, the format arguments
                                        // are total, not added, duplicates and failures. With 5
                                        // succeeded, 2 failed and 1 duplicate, the dialog gets 8,
                                        // 3, 1 and 2.
                                        if (failCount > 0 && duplicatesCount > 0) {
                                            showErrorDialog(
                                                R.string.family_share_copy_error_generic_title,
                                                R.string.family_share_copy_error_with_duplicates_add_to_shared_folder_message,
                                                successCount + failCount + duplicatesCount,
                                                failCount + duplicatesCount,
                                                duplicatesCount,
                                                failCount
                                            )
                                        } else if (failCount > 0) {
                                            // With failures but no duplicates, the arguments are
                                            // total and failures, so 5 succeeded and 2 failed give
                                            // 7 and 2.
                                            showErrorDialog(
                                                R.string.family_share_copy_error_generic_title,
                                                R.string.family_share_copy_error_generic_add_to_shared_folder_message,
                                                successCount + failCount,
                                                failCount
                                            )
                                        } else {
                                            // With no failures, even under an error status, a
                                            // toast is shown instead of a dialog. Its arguments
                                            // are added, considered and duplicates: 4 added and 3
                                            // duplicates give 4, 7 and 3. With no duplicates it
                                            // still shows, for example 4, 4 and 0.
                                            toastFactory.makeToast(
                                                resources.getString(
                                                    R.string.files_added_to_share_folder_with_duplicates,
                                                    successCount,
                                                    successCount + duplicatesCount,
                                                    duplicatesCount
                                                ),
                                                Toast.LENGTH_LONG
                                            )
                                                .show()
                                        }
                                    }

                                    // Same three cases and argument orders as the family-share
                                    // branch, using the copy-to-cloud texts.
                                    OperationType.COPY_TO_CLOUD -> {
                                        if (failCount > 0 && duplicatesCount > 0) {
                                            showErrorDialog(
                                                R.string.family_share_copy_error_generic_title,
                                                R.string.family_share_copy_error_with_duplicates_copy_to_cloud_message,
                                                successCount + failCount + duplicatesCount,
                                                failCount + duplicatesCount,
                                                duplicatesCount,
                                                failCount
                                            )
                                        } else if (failCount > 0) {
                                            showErrorDialog(
                                                R.string.family_share_copy_error_generic_title,
                                                R.string.family_share_copy_error_generic_copy_to_cloud_message,
                                                successCount + failCount,
                                                failCount
                                            )
                                        } else {
                                            toastFactory.makeToast(
                                                resources.getString(
                                                    R.string.files_added_to_cloud_with_duplicates,
                                                    successCount,
                                                    successCount + duplicatesCount,
                                                    duplicatesCount
                                                ),
                                                Toast.LENGTH_LONG
                                            )
                                                .show()
                                        }
                                    }

                                    else -> {
                                        // Reached for UNKNOWN or any type not matched above. It
                                        // logs the raw type string before showing the generic
                                        // error texts.
                                        log.debug(
                                            TAG,
                                            "handleCopyErrorUiDisplay Unknown Copy operation ="
                                                    + type
                                        )
                                        showErrorDialog(
                                            R.string.family_share_generic_error_dialog_title,
                                            R.string.family_share_generic_error_dialog_message
                                        )
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Format arguments are Ints passed in the order the message string expects; with none, the
     * message is read unformatted. The dialog uses the app's alert style and is built on the
     * activity stored by register.
     */
    fun showErrorDialog(title: Int, message: Int, vararg addtMessageParams: Int) {
        val builder =
            AlertDialog.Builder(activity, R.style.norvinia_app_compat_alert_dialog_style)
        val errorDialog = builder.create()
        // A touch outside does not close this dialog. Back-press cancelling keeps the Dialog
        // default, whereas buildAndShowDialog in ObtaZoErrorDialogUtil also turns that off.
        errorDialog.setCanceledOnTouchOutside(false)

        val fsTitle = activity.getString(title)
        errorDialog.setTitle(fsTitle)

        val fsMessage = if (addtMessageParams.isNotEmpty()) {
            // toTypedArray boxes the IntArray into Array<Int>, so the spread fills getString's
            // Object varargs with one value per placeholder.
            activity.getString(message, *addtMessageParams.toTypedArray())
        } else {
            activity.getString(message)
        }
        errorDialog.setMessage(fsMessage)

        val okString = activity.getString(R.string.family_share_copy_error_dialog_ok)
        // The single button only dismisses the dialog; no result is passed back to the caller.
        errorDialog.setButton(
            DialogInterface.BUTTON_POSITIVE,
            okString,
            DialogInterface.OnClickListener { _, _ -> errorDialog.dismiss() }
        )
        errorDialog.setOwnerActivity(activity)
        errorDialog.show()

        // Runs after show and sends the resolved title and message text rather than resource ids.
        obtaZoAnalyticsHelper.trackError(fsTitle, fsMessage)
    }

    companion object {
        /**
         * The simple class name serves as the log tag for every debug line here.
         */
        private val TAG = ObtaZoCopyReceiver::class.java.simpleName
    }
}
