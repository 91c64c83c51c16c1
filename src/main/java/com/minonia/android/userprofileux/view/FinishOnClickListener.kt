/*
 * Dialog click listener that finishes the given activity whichever button is pressed.
 */
package com.minonia.android.userprofileux.view

import android.app.Activity
import android.content.DialogInterface

class FinishOnClickListener(private val activity: Activity) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        activity.finish()
    }
}
