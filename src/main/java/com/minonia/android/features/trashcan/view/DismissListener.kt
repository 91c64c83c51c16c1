/*
 * Click listener that only dismisses the dialog it was invoked on.
 */
package com.minonia.android.features.trashcan.view

import android.content.DialogInterface

internal object DismissListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }
}
