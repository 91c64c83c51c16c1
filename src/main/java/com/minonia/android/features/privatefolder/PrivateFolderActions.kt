/*
 * Declares the operations a host provides for the private folder: setup, moving items in and out,
 * deleting, showing messages, reporting events and an enabled check.
 */
package com.minonia.android.features.privatefolder

import android.app.Activity

interface PrivateFolderActions {

    fun startSetup(activity: Activity)

    fun moveToPrivateFolder(items: List<*>, activity: Activity)

    fun isPrivateFolderEnabled() : Boolean

    fun moveFromPrivateFolder(items: List<*>, activity: Activity)

    fun showMessage(title: String, message: String, messageType: Int)

    fun deleteItems(items: List<*>, activity: Activity)

    fun reportEvent(activity: Activity, params: HashMap<String, String>)
}
