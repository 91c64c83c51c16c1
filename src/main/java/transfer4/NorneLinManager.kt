package transfer4

import android.app.Notification
import android.net.Uri
import app.asset.ContentItem
import auth.ClientInfo
import com.minonia.mobilecomponents.android.nornelin.datalayer.api.dv.user.req.FileRequestItem
import com.minonia.mobilecomponents.android.nornelin.datalayer.api.dv.user.req.ItemRepositoryQuery
import com.minonia.mobilecomponents.android.nornelin.datalayer.api.dv.user.resp.ContentQueryResponse
import com.minonia.mobilecomponents.android.nornelin.exception.DvtException
import java.util.Date
import upload.callback.ContentUploadClient
import upload.callback.CopyFileAndMonitorJobOperationFactory

/**
 * Settings, queue state, URL building and tokens the transfer layer reads from the host app.
 */
interface NorneLinManager: ClientInfo {
	val maxRetries: Int
	val batchSize: Int
	val connectTimeout: Int
	val readTimeout: Int

    fun getStringSetting(key: String, defaultValue: String): String
    fun getLongSetting(key: String, defaultValue: Long): Long
    fun setWifiOnly(isWifiOnly: Boolean)
    fun isWifiOnly(): Boolean
    fun getDeviceId(): String
    fun getUploadThreads(): Int
    fun setIntSetting(key: String, value: Int)
    fun setDownloadThreads(threads: Int)
    fun getLocalPath(path: String): String
    fun enqueueRequest(item: ContentItem)
    fun queryItemRepository(query: ItemRepositoryQuery)
    fun getRetryDelay(): Int
    fun getPageSize(): Int
    fun setListener(listener: ContentUploadClient)
    fun getLastSyncTime(): Long
    fun getQueueSize(): Int
    /**
     * Returns null when no query response is available for the item.
     */
    fun fetchContentQuery(url: String, method: String, item: ContentItem): ContentQueryResponse?
    @Throws(DvtException::class)
	fun waitForTransfer(id: Long, wifiOnly: Boolean, timeout: Long): Boolean
    fun getSessionToken(): String
    fun getTimestamp(): Long
    fun setRetryLimit(limit: Int)
    fun getEncodedPath(path: String): String
    /**
     * Upload and download URLs take a Uri, while repository and file paths take the URI as a
     * String.
     */
    fun buildUploadUrl(method: String, uri: Uri): String
    fun getRepositoryPath(method: String, uri: String): String
    fun getNotificationId(): Int
    fun getServerUrl(): String
    fun buildFilePath(method: String, uri: String, date: Date): String
    fun getChunkSize(): Int
    fun setFlag(key: String, value: Boolean)
    fun getBytesTransferred(): Long
    fun getErrorCount(): Int
    fun isPaused(): Boolean
    fun getActiveCount(): Int
    /**
     * May return null when no request can be built for the item.
     */
    fun createFileRequest(item: ContentItem): FileRequestItem?
    fun buildNotification(id: Int): Notification
    fun clearQueue()
    fun isCancelled(): Boolean
    fun getTotalBytes(): Long
    fun registerCallback(callback: CopyFileAndMonitorJobOperationFactory)
    fun isRunning(): Boolean
    fun setPriority(priority: Int)
    fun getPriority(): Int
    fun buildDownloadUrl(method: String, uri: Uri): String
    fun getElapsedTime(): Long
    /**
     * Null when no MIME type is known for the path.
     */
    fun getMimeType(path: String): String?
    fun resetState()
    fun getSlotCount(size: Int): Int
    fun getFeatureCode(): String
    fun getShortLivedToken(): String
    fun getUserUid(): String
}
