/*
 * Shows a modal error dialog with a fixed configuration-download error text as its body and a
 * caller-supplied title. The dialog comes from getNabCustomAlertDialog, and the injected
 * DialogFactory both shows and dismisses it. Its single OK button first dismisses the dialog and
 * then finishes the calling activity.
 */
package com.bridato.syncdrive.android.ui.nab

import android.app.Activity
import android.content.DialogInterface
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.minonia.mobilecomponents.android.common.ux.gui.dialogs.factory.DialogFactory
import com.bridato.syncdrive.android.ui.nab.util.NabCustomAlertDialogBuilder
import com.minonia.syncdrive.btcloud.R

/**
 * Error manager class for showing error messages
 */

class NabErrorManager(private val dialogFactory: DialogFactory) {

    /**
     * Creates a new builder on every call, so each error dialog is its own instance.
     */
    protected fun getNabCustomAlertDialog(
        activity: Activity
    ): com.bridato.syncdrive.android.ui.nab.util.NabCustomAlertDialogBuilder =
            NabCustomAlertDialogBuilder(activity)

    fun showErrorMessage(activity: Activity, title: String) {
        val alertMessage = TextView(activity.applicationContext)
        alertMessage.setPadding(20, 15, 20, 15)
        alertMessage.text = activity.getString(R.string.dialog_error_downloading_configuration)
        alertMessage.setTextColor(ContextCompat.getColor(activity, R.color.dialog_body_font))
        val alertDialogBulder = getNabCustomAlertDialog(activity)
        alertDialogBulder.setTitle(title)
        alertDialogBulder.setView(alertMessage)
        alertDialogBulder.setPositiveButton(R.string.ok, object : DialogInterface.OnClickListener {
            override fun onClick(dialog: DialogInterface, which: Int) {
                dialogFactory.dismiss(alertDialogBulder.ownerActivity, alertDialogBulder)
                activity.finish()
            }
        })
        // Both calls turn off cancelling, which leaves OK as the way to close the dialog and
        // finish the activity.
        alertDialogBulder.setCanceledOnTouchOutside(false)
        alertDialogBulder.setCancelable(false)
        dialogFactory.show(alertDialogBulder.ownerActivity, alertDialogBulder)
    }
}
