/*
 * Gives callers a DialogInterface click listener that is bound to a given activity and dialog.
 */
package com.minonia.android.features.obtazo.ui

import android.app.Activity
import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog

interface DialogListenerProvider {
    fun createDialogListener(activity: Activity, alertDialog: AlertDialog): DialogInterface.OnClickListener
}
