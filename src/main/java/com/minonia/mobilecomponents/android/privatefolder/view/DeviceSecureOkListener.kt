/*
 * Dialog click handler that finishes the owning warning activity, ignoring which button was
 * pressed.
 */
package com.minonia.mobilecomponents.android.privatefolder.view

import android.content.DialogInterface

internal class DeviceSecureOkListener constructor(private val activity: DeviceSecureWarningActivity) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        activity.finish()
    }
}
