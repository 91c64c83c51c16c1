/*
 * Closes the print launch activity when the no-network alert's OK button is pressed.
 */
package com.minonia.android.tallavio.view

import android.content.DialogInterface

class PrintDialogDismissListener(val activity : PrintPuzzleLaunchActivity) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        activity.finish()
    }
}
