package com.minonia.android.features.sharedstorage

import android.app.Activity
import android.app.Dialog
import com.bridato.syncdrive.android.ui.nab.util.ErrorDialogClickListener
import com.minonia.android.features.sharedstorage.network.GasServerErrorThrowable
import com.minonia.android.features.sharedstorage.network.WebViewErrorThrowable
import com.minonia.mobilecomponents.android.common.ux.gui.dialogs.factory.DialogFactory
import com.minonia.syncdrive.btcloud.R

class SharedStorageDialogHelper(private val dialogFactory: DialogFactory) {

    fun showDialog(activity: Activity, dialog: Dialog?) {
        dialogFactory.postDismiss(activity, dialog)
    }

    fun showEligibilityCheckDialog(activity: Activity): Dialog {
        val result =
            dialogFactory.createCancelableProgressDialog(activity, true,
                activity.getString(R.string.shared_storage_checking_eligibility), null)
        dialogFactory.postShow(activity, result)
        return result
    }

    /**
     * Shows an alert for an error that occurred while loading the shared storage web view or
     * checking for shared storage eligibility.
     * @param activity Activity showing the alert
     * @param e Throwable relating to a type of error
     */
    fun showError(activity: Activity, e: Throwable?) {
        // Construct the alert title based on the type of error that occurred. If a GasServerErrorThrowable
        // is thrown, then use the screen title rather than the generic error title.
        val isGasServerError = e is GasServerErrorThrowable

        val alertTitle = when (isGasServerError) {
            true -> activity.getString(R.string.shared_storage_screen_title)
            else -> activity.getString(R.string.shared_storage_error_generic_title)
        }

        // Construct the alert message based on the type of error that occurred
        val alertMessage = when {
            isGasServerError -> {
                // gas server error - show the eligibility message in body of error
                activity.getString(R.string.shared_storage_eligibility_message, e?.message)
            }
            e is WebViewErrorThrowable -> {
                // WebViewErrorThrowable - show the loading error message
                activity.getString(R.string.shared_storage_loading_error_message, e?.message)
            }
            else -> {
                // default message for general errors
                "${activity.getString(R.string.shared_storage_warning_unable_to_connect)}" +
                        "\n${activity.getString(R.string.shared_storage_warning_list_fail_head)}\n\n" +
                        "${e?.message}"
            }
        }

        val dialog = dialogFactory.createAlertDialog(
                activity,
                alertTitle,
                alertMessage,
                activity.getString(R.string.shared_storage_ok),
                ErrorDialogClickListener(false, activity))

        with(dialog) {
            setOwnerActivity(activity)
            setCancelable(false)
            setCanceledOnTouchOutside(false)
        }

        dialogFactory.postShow(activity, dialog)
    }
}
