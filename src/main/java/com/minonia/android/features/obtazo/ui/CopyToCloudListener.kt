/*
 * Callback asked to copy the given items to the cloud.
 */
package com.minonia.android.features.obtazo.ui

import android.app.Activity

interface CopyToCloudListener {
    fun onCopyToCloud(activity: Activity, items: List<*>)
}
