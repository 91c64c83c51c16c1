/*
 * Presenter contract for the storage screen: loading state, usage fetch and lookup, the web view,
 * and the storage views.
 */
package app.storage2

import com.minonia.android.model.usage.Usage

interface StorageManagementPresenter {
    fun showLoading()
    fun showUsageInfo()
    fun requestUsage()
    fun getUsage(): Usage?
    fun loadManageStorageWebView()
    fun getPackageName(): String
    fun getUserAgent(): String
    fun loadStorageInfoView2()
}
