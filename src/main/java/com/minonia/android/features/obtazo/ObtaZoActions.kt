/*
 * Contract for shared-folder user actions, each started from an Activity: opening the share screen
 * or shared folder, showing an invitation, and sharing, adding, copying or moving selected items
 * along with a gallery list.
 */
package com.minonia.android.features.obtazo

import android.app.Activity
import com.minonia.android.obtazo.sdk.SelectionSource

interface ObtaZoActions {

    fun openShareScreen(activity: Activity)

    fun openSharedFolder(activity: Activity)

    fun shareItems(activity: Activity, items: List<*>, gallery: List<String>)

    fun addItemsToSharedFolder(activity: Activity, items: List<*>, gallery: List<String>, copy: Boolean, origin: SelectionSource)

    fun copyItems(activity: Activity, items: List<*>, gallery: List<String>)

    fun moveItems(activity: Activity, items: List<*>, gallery: List<String>, remove: Boolean)

    fun showInvitation(activity: Activity)
}
