/*
 * Callback for when the user confirms adding the given items, with their selection source.
 */
package com.minonia.android.features.obtazo.ui

import android.app.Activity
import com.minonia.android.obtazo.sdk.SelectionSource

interface AddToObtaZoDialogListener {
    fun onAddToObtaZoSelected(activity: Activity, items: List<*>, selectionSource: SelectionSource)
}
