/*
 * Contract for storage-usage data: asynchronous refresh through a callback, upgrade URL, current
 * usage, package name and user agent.
 */
package app.usage2

import app.callback5.TaskCallback
import com.minonia.mobilecomponents.android.ixvavio.model.dv.usage.Usage

interface UsageRepository {
    fun refreshUsage2(guiCallback: TaskCallback<Usage>)
    fun getUpdateStorageUrl2(): String
    fun getStorageInfo2(): com.minonia.android.model.usage.Usage
    fun getPackageName(): String
    fun getUserAgent(): String
}
