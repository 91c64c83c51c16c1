/*
 * Callback asked to remove one described item from ObtaZo, given the hosting activity.
 */
package com.minonia.android.features.obtazo.ui

import android.app.Activity
import com.bridato.syncdrive.android.model.gui.description.dto.DescriptionItem

interface RemoveItemListener {
    fun removeItemFromObtaZo(activity: Activity, descriptionItem: DescriptionItem)
}
