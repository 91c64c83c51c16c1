/*
 * Dialog click handler whose behavior depends on the constructor used. Each overload stores its
 * component with a type code, and onClick casts the component back to that type. A
 * GridListViewPager records a cancel analytics event, a LocalContentWarningDialog passes the click
 * to its warning-OK handler, and a StorageManagementActivity navigates back.
 */
package com.bridato.syncdrive.android.ui.gui.activities

import android.content.DialogInterface
import androidx.collection.ArrayMap
import app.warning.LocalContentWarningDialog
import com.minonia.android.features.storage.view.StorageManagementActivity
import com.minonia.syncdrive.btcloud.R

class DialogClickListener : DialogInterface.OnClickListener {
    val type: Int
    val component: Any

    constructor(component: StorageManagementActivity) {
        type = 2
        this.component = component
    }

    constructor(component: LocalContentWarningDialog) {
        type = 1
        this.component = component
    }

    constructor(component: GridListViewPager) {
        type = 0
        this.component = component
    }

    override fun onClick(dialogInterface: DialogInterface, i: Int) {
        // Any type other than 0 or 1 takes the storage branch, and only the
        // StorageManagementActivity constructor sets such a type.
        when (type) {
            0 -> {
                val activity = component as GridListViewPager
                val attributes = ArrayMap<String, String>()
                attributes["Attribute"] = "Cancel"
                activity.analyticsService.trackEvent(R.string.event_local_content_view_action, attributes)
            }
            1 -> LocalContentWarningDialog.onWarningOkClicked(component as LocalContentWarningDialog, dialogInterface, i)
            else -> (component as StorageManagementActivity).navigateBack()
        }
    }
}
