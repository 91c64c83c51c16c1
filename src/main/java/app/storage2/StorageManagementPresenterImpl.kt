/*
 * Connects the storage screen to UsageRepository and acts as its own callback for usage refreshes.
 * requestUsage hands this object to refreshUsage2, so results come back through onSuccess and
 * handleError, which here only log. The view methods forward to the StorageWebContract, and the
 * lookups forward to the repository.
 */
package app.storage2

import app.callback5.TaskCallback
import app.storage.usage.StorageWebContract
import app.usage2.UsageRepository
import com.bridato.syncdrive.android.model.util.AsyncTask
import com.minonia.android.model.usage.Usage
import com.minonia.android.util.Logger

class StorageManagementPresenterImpl(
    private val log: Logger,
    private val storageManagementViewable: StorageWebContract,
    private val storageManagementModel: UsageRepository
) : StorageManagementPresenter, TaskCallback<com.minonia.mobilecomponents.android.ixvavio.model.dv.usage.Usage> {

    override fun showLoading() {
        storageManagementViewable.showListFailDialog()
    }

    /**
     * Logs the callback. The view reads usage separately through getUsage, which asks the
     * repository.
     */
    override fun onSuccess(`object`: com.minonia.mobilecomponents.android.ixvavio.model.dv.usage.Usage?) {
        val usage = `object` as com.minonia.mobilecomponents.android.ixvavio.model.dv.usage.Usage?
        log.d(LOG_TAG, "storageMeterTask onSuccess()")
    }

    /**
     * Logs the exception and returns false in every case.
     */
    override fun handleError(exception: Exception): Boolean {
        log.e(LOG_TAG, "storageMeterTask onError() with %s", exception)
        return false
    }

    override fun setTask(asyncTask: AsyncTask<*, *, *>?) {
        log.d(LOG_TAG, "storageMeterTask taskCancel()")
    }

    override fun cancel() {
        log.d(LOG_TAG, "storageMeterTask cancel()")
    }

    /**
     * Always answers false, so this callback never reports the task as cancelled; cancel only
     * logs.
     */
    override fun isCancelled(): Boolean {
        log.d(LOG_TAG, "storageMeterTask isCancelled()")
        return false
    }

    override fun showUsageInfo() {
        storageManagementViewable.navigateBack()
    }

    override fun requestUsage() {
        storageManagementModel.refreshUsage2(this)
    }

    override fun getUsage(): Usage? {
        return storageManagementModel.getStorageInfo2()
    }

    override fun loadManageStorageWebView() {
        // The URL comes from the repository and is logged before the view shows it in the upgrade
        // fragment.
        val manageStorageUrl = storageManagementModel.getUpdateStorageUrl2()
        log.d(LOG_TAG, "loadManageStorageWebView with url: %s", manageStorageUrl)
        storageManagementViewable.showUpgradeFragment(manageStorageUrl)
    }

    override fun getPackageName(): String {
        return storageManagementModel.getPackageName()
    }

    override fun getUserAgent(): String {
        return storageManagementModel.getUserAgent()
    }

    override fun loadStorageInfoView2() {
        log.d(LOG_TAG, "loadStorageInfoView()")
        storageManagementViewable.showStorageFragment()
    }

    companion object {
        private const val LOG_TAG = "b"
    }
}
