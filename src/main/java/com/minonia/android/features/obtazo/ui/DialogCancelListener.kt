/*
 * Dialog click listener that cancels its dialog for any type value, because every branch of the
 * when makes the same call.
 */
package com.minonia.android.features.obtazo.ui

import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog

class DialogCancelListener(val alertDialog: AlertDialog, val type: Int) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, i: Int) {
        when (type) {
            0 -> alertDialog.cancel()
            1 -> alertDialog.cancel()
            else -> alertDialog.cancel()
        }
    }
}
