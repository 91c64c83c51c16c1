/*
 * Routes one dialog click either to the SSL mismatch handler of an ErrorDisplayer or to back
 * navigation on an Activity.
 */
package com.bridato.syncdrive.android.ui.nab.util

import android.app.Activity
import android.content.DialogInterface

// kind selects which dialog action this listener forwards the click to
class ErrorDialogClickListener private constructor(private val kind: Int, private val target: Any, private val skipBackPress: Boolean) : DialogInterface.OnClickListener {
    /**
     * Kind 0 passes the dialog and the pressed button index on to
     * ErrorDisplayer.handleSslMismatchClick, along with skipBackPress.
     */
    constructor(target: ErrorDisplayer, skipBackPress: Boolean) : this(0, target, skipBackPress)
    /**
     * Kind 1 ignores the dialog and which, and only decides whether to navigate back.
     */
    constructor(skipBackPress: Boolean, target: Activity) : this(1, target, skipBackPress)
    override fun onClick(dialog: DialogInterface, which: Int) {
        when (kind) {
            0 -> ErrorDisplayer.handleSslMismatchClick(target as ErrorDisplayer, skipBackPress, dialog, which)
            else -> {
                val activity = target as Activity
                // When skipBackPress is true the click does nothing, and the activity stays where
                // it is.
                if (!skipBackPress) {
                    activity.onBackPressed()
                }
            }
        }
    }
}
