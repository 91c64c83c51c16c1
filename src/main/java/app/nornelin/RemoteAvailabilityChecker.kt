package app.nornelin

import app.dv.repo.UsageProvider
import com.bridato.syncdrive.android.model.ModelException
import com.minonia.mobilecomponents.android.nornelin.datalayer.api.dv.user.req.dto.query.FileDetailQueryParameters
import com.minonia.mobilecomponents.android.nornelin.exception.DvtException

/**
 * Written for the upload queue's usage check (UploadQueue.handleUsage through FileDetailTaskFactory; the first
 * commit's DvtObserverStoreProvider names this class): reads the account's usage from the server (which also stores
 * onlineStorageAll/Used for the queue's later checks) and answers whether the item still fits, free space strictly
 * larger than its size, the queue's own rule. The older upload queue names the same answer hasStorageAvailable.
 */
class RemoteAvailabilityChecker(private val usageProvider: UsageProvider) : AvailabilityChecker {

    override fun isAvailableForSize(fileId: Long, forceRefresh: Boolean, userId: Long?): Boolean? {
        val usage = try {
            usageProvider.getUsage2(forceRefresh, null)
        } catch (e: ModelException) {
            throw DvtException(e.code, e.message, e)
        } ?: return null
        return usage.allSpace - usage.usedSpace > fileId
    }

    /** Not called: the queue always checks by size. */
    override fun isAvailable(queryParameters: FileDetailQueryParameters, forceRefresh: Boolean, userId: Long?): Boolean? {
        throw UnsupportedOperationException("isAvailable")
    }
}
