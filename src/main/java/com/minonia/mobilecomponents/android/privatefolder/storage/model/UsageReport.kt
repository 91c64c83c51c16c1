/*
 * Holds one usage snapshot, passed to UsageDataListener.onUsageLoaded.
 */
package com.minonia.mobilecomponents.android.privatefolder.storage.model

data class UsageReport(
    var planSize: Long,
    val privateFolderUsage: Long,
    var totalUsage: Long,
    val personalUsage: Long
)
