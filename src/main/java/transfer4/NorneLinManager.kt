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
import callback.LocalCacheCallback
import callback.SyncConfigurationCallback

/**
 * Settings, queue state, URL building and tokens the transfer layer reads from the host app.
 */
interface NorneLinManager: ClientInfo {
	val maxRetries: Int
	val batchSize: Int
	val connectTimeout: Int
	val readTimeout: Int
	/** Name of the network user whose Wi-Fi-only setting applies to the queue. */
	val networkUser: String
	/** Whether the uploads were started from the file navigator screen. */
	val isFromFileNavigatorActivity: Boolean
	/** Limit of a mobile-network upload, in KB. */
	val mobileUploadLimitKb: Long
	/** Whether a failing chunk is retried with the fallback (smaller) chunk size. */
	val useChunkFallbackSize: Boolean
	/** Pause between two polls of a batch file-create job, in milliseconds. */
	val jobPollWaitingIntervalMillis: Long
	/** How many polls of a file-create job are made before it counts as failed. */
	val jobPollSuccessfulRequests: Int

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
    val pageSize: Int
    fun setListener(listener: SyncConfigurationCallback)
    fun getLastSyncTime(): Long
    val queueSize: Int
    /**
     * Returns null when no query response is available for the item.
     */
    fun fetchContentQuery(url: String, method: String, item: ContentItem): ContentQueryResponse?
    @Throws(DvtException::class)
	fun waitForTransfer(id: Long, wifiOnly: Boolean, timeout: Long): Boolean
    fun getSessionToken(): String
    val timestamp: Long
    fun setRetryLimit(limit: Int)
    fun getEncodedPath(path: String?): String?
    /**
     * Upload and download URLs take a Uri, while repository and file paths take the URI as a
     * String.
     */
    fun buildUploadUrl(method: String, uri: Uri): String
    fun getRepositoryPath(method: String?, uri: String?): String?
    fun getNotificationId(): Int
    fun getServerUrl(): String
    fun buildFilePath(method: String?, uri: String?, date: Date?): String?
    var chunkSize: Int
    fun setFlag(key: String, value: Boolean)
    val bytesTransferred: Long
    val errorCount: Int
    fun isPaused(): Boolean
    fun getActiveCount(): Int
    /**
     * May return null when no request can be built for the item.
     */
    fun createFileRequest(item: ContentItem): FileRequestItem?
    fun buildNotification(id: Int): Notification
    fun clearQueue()
    val isCancelled: Boolean
    val totalBytes: Long
    fun registerCallback(callback: LocalCacheCallback)
    val isRunning: Boolean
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
    val featureCode: String?
    val shortLivedToken: String
    val userUid: String

    /** Members the transfer settings also serve: names, folders, notifications and sync settings. */
    fun addExtension(fileName: String, typeOfItem: String): String
    fun setUploadThreads(uploadThreads: Int)
    fun getUploadFolder(): String
    fun getAlternateNotificationId(): Int
    fun getRetryLimit(): Int
    fun isTransferEnabled(): Boolean
    fun getContentToken(contentToken: String): String
    fun onSyncSettingChanged(enabled: Boolean)
    fun getSyncSettingKey(): String
    fun getNotification(notificationId: Int): Notification
    val longSetting: Long
    val localPath: String
}
