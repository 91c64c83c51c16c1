/*
 * Adapts the app's configuration, preference, authentication, notification and sync services to
 * the NorneLinManager interface, mostly by forwarding each property or call to one of the injected
 * objects. Two callbacks are stored and must be set before events arrive: registerCallback
 * supplies the receiver of local-cache validation results, and setListener supplies the receiver
 * of sync-setting changes. enqueueRequest builds a fresh LocalCacheValidator with this object as
 * its listener, so the outcome comes back through onValidationSucceeded or onValidationFailed and
 * is passed to the registered callback as a DownloadQueue. Several members share stored preference
 * keys, such as "upload_folder_index" (getRetryLimit, setRetryLimit, chunkSize) and "is.wifi.on"
 * (isCancelled, isWifiOnly).
 */
package com.minonia.mobilecomponents.android.nornelin.impl

import app.analytics.AnalyticsTracker
import android.app.Notification
import android.net.Uri
import app.asset.ContentItem
import app.auth6.AuthSession
import cache.validation.LocalCacheValidator
import cache.validation.LocalCacheValidatorFactory
import callback.LocalCacheCallback
import callback.SyncConfigurationCallback
import com.bridato.syncdrive.android.model.ModelException
import com.bridato.syncdrive.android.model.gui.description.dto.DescriptionItem
import com.bridato.syncdrive.android.model.util.AuthenticationStorage
import com.bridato.syncdrive.android.model.util.sync.SyncState
import com.minonia.android.common.service.ServiceHelper
import com.minonia.android.features.privatefolder.PrivateFolderSyncTask
import com.minonia.android.features.restore.RestoreForeGroundService
import com.minonia.android.util.Logger
import com.minonia.mobilecomponents.android.clientsync.models.ClientSyncFolderItemSource
import com.minonia.mobilecomponents.android.ixvavio.model.dv.usage.Usage
import com.minonia.mobilecomponents.android.nornelin.datalayer.api.dv.user.req.FileRequestItem
import com.minonia.mobilecomponents.android.nornelin.datalayer.api.dv.user.req.ItemRepositoryQuery
import com.minonia.mobilecomponents.android.nornelin.datalayer.api.dv.user.resp.ContentQueryResponse
import com.minonia.mobilecomponents.android.nornelin.exception.DvtException
import com.minonia.mobilecomponents.android.nornelin.upload.transport.UploadQueue
import com.minonia.syncdrive.btcloud.R
import app.dv.repo.FeatureState
import app.dv.repo.RepositoryProvider
import app.dv.repo.UsageProvider
import app.config4.ConfigManager
import app.config4.DebugConfig
import app.config4.MemoryConfig
import app.config4.UserAgent
import app.device.LocalFileDao
import media.date.FileDateHelper
import app.transfer.DownloadQueue
import javax.inject.Provider
import app.description.MimeTypeHelper
import app.account3.NotificationCenter
import app.config.PreferenceStore
import app.request2.FileRequestBuilder
import app.sync.api.SyncEngine
import app.sync4.ClientSyncRepository
import app.sync4.SyncConfigurationPreferences
import transfer4.NorneLinManager
import app.clientsync.query.VaultSyncManager
import java.util.Date
import java.util.HashMap
import java.util.Objects

class NorneLinConfiguration(
    private val apiConfigManager: ConfigManager,
    private val authenticationManager: AuthSession,
    private val authenticationStorage: AuthenticationStorage,
    private val client: UserAgent,
    private val userAccount: FeatureState,
    debugProperties: DebugConfig,
    private val localCacheValidatorFactory: LocalCacheValidatorFactory,
    private val localFileDao: LocalFileDao,
    private val privateFolderLocalCacheDatabaseProvider: Provider<PrivateFolderSyncTask>,
    private val dateHelper: FileDateHelper,
    private val storiesManagerProvider: Provider<SyncEngine>,
    private val syncState: SyncState,
    private val deviceProperties: MemoryConfig,
    private val analyticsService: AnalyticsTracker,
    private val preferencesEndPoint: PreferenceStore,
    private val usageManagerProvider: Provider<UsageProvider>,
    private val repositoryManager: RepositoryProvider,
    private val remoteFileRequestBuilder: FileRequestBuilder,
    private val vaultSyncManager: VaultSyncManager,
    private val notificationManager: NotificationCenter,
    private val syncConfigurationPrefHelper: SyncConfigurationPreferences,
    private val log: Logger,
    private val clientSyncDataHelper: ClientSyncRepository,
    private val serviceHelper: ServiceHelper,
    typeRecognized: MimeTypeHelper
) : NorneLinManager,
    LocalCacheValidator.ValidationListener,
    SyncConfigurationPreferences.SyncConfigurationListener {
    /**
     * Set by registerCallback and read by both validation callbacks, which cast it to
     * DownloadQueue; reading it before registerCallback throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var localCacheValidatorCallBack: LocalCacheCallback
    /**
     * Replaced on every enqueueRequest, so only the most recently created validator is held.
     */
    private lateinit var localCacheValidator: LocalCacheValidator
    /**
     * Set only by setListener, which also subscribes this object, so
     * onSettingsChanged cannot normally fire before it is assigned.
     */
    private lateinit var syncConfigurationCallback: SyncConfigurationCallback
    /**
     * A fixed count, not read from configuration.
     */
    override val maxRetries: Int = 2
    /**
     * Returned by getNotificationId; secondaryNotificationId is returned by
     * getAlternateNotificationId.
     */
    private val primaryNotificationId = 6558721
    private val secondaryNotificationId = 6559526
    override val accept: String = ""
    override val applicationIdentifier: String = ""

    override fun getNotificationId(): Int {
        return primaryNotificationId
    }

    override fun getPriority(): Int {
        // The value handed out as the priority is the configuration's default timeout in seconds.
        return apiConfigManager.defaultTimeoutSecs
    }

    /** How often a request failing with a 40x error is tried (upload, finalize, batch create): the HTTP retry limit. */
    override val batchSize: Int
        get() = apiConfigManager.getHttpRetryLimit2()

    override fun addExtension(fileName: String, typeOfItem: String): String {
        // When appendMediaExtension yields null, the file name is returned unchanged.
        return apiConfigManager.appendMediaExtension(fileName, typeOfItem) ?: fileName
    }

    override fun getLongSetting(
        key: String,
        defaultValue: Long
    ): Long {
        return preferencesEndPoint.getLong(key, defaultValue)
    }

    override fun setWifiOnly(wifiOnly: Boolean) {
        // The flag is forwarded only to SyncState.setCancelledByUser; nothing is stored here.
        syncState.setCancelledByUser(wifiOnly)
    }

    override val isRunning: Boolean
        get() = apiConfigManager.isChunkOptimizationEnabled()

    override val errorCount: Int
        get() = apiConfigManager.getDv2301MaxRetries()

    override fun setIntSetting(
        key: String,
        value: Int
    ) {
        preferencesEndPoint.putInt(key, value)
    }

    override fun setUploadThreads(uploadThreads: Int) {
        // The in-progress flag is cleared before the count is checked, so even a run that
        // transferred nothing ends the in-progress state.
        preferencesEndPoint.putBoolean("is_upload_in_progress_key", false) // Marks sync has been complete, or cancelled

        /*Only record a successful sync when something was actually transferred*/
        if (uploadThreads > 0) {
            vaultSyncManager.markLocalDbDirty() // Marks Database as dirty
            // Each timestamp takes its own currentTimeMillis call. For example,
            // setUploadThreads(0) only clears the flag, while setUploadThreads(3) also marks the
            // database dirty and writes both times.
            preferencesEndPoint.putLong("last_schedule_sync_sucess_time", System.currentTimeMillis())
            preferencesEndPoint.putLong("data_change_type_upload_timestamp", System.currentTimeMillis())
        }
    }

    /** The preview (MPEG-4) URL of a video by its content token, as the download request asks for a movie. */
    override fun getMimeType(contentToken: String): String {
        return remoteFileRequestBuilder.getVideoUrl(contentToken)
    }

    override fun enqueueRequest(requestObject: ContentItem) {
        // Items of any other ContentItem type are ignored and produce no validation callback.
        if (requestObject !is DescriptionItem) return
        var descriptionsItemDao = localFileDao
        // Private items are checked against the private-folder store; the provider's object must
        // also be a LocalFileDao, or the cast throws ClassCastException.
        if (requestObject.isPrivateItem) {
            descriptionsItemDao = (privateFolderLocalCacheDatabaseProvider.get() as LocalFileDao)
        }
        // This object is registered as the validator's listener, with -1 passed as the request id.
        localCacheValidator = localCacheValidatorFactory.create(this, -1, descriptionsItemDao)
        localCacheValidator.setPreviewOnly(true)
        localCacheValidator.validate(requestObject)
    }

    override fun queryItemRepository(itemRepositoryQuery: ItemRepositoryQuery) {
        // The value returned by getRepository is discarded.
        repositoryManager.getRepository(itemRepositoryQuery)
    }

    override val queueSize: Int
        get() = apiConfigManager.minChunkSizeBytes

    override fun getRetryDelay(): Int {
        // The same configuration value as jobPollSuccessfulRequests.
        return apiConfigManager.maxFileCreateJobPolls
    }

    override fun setListener(syncConfigurationCallback: SyncConfigurationCallback) {
        // The callback is stored before subscribing, so a settings change reported right after
        // addListener finds it assigned.
        this.syncConfigurationCallback = syncConfigurationCallback
        syncConfigurationPrefHelper.addListener(this)
    }

    override val totalBytes: Long
        get() = apiConfigManager.getConfirmAfterMobileUploadSizeKb2()

    override val connectTimeout: Int get() {
        // The same setting as jobPollWaitingIntervalMillis, kept as an Int.
        return apiConfigManager.dv2301RetryIntervalMillis
    }

    // Looks up already vaulted items with the same checksum
    override fun fetchContentQuery(
        checksum: String,
        path: String,
        folderItem: ContentItem
    ): ContentQueryResponse {
        // Returned with its default fields when no vaulted item matches, so the caller sees no
        // location set.
        val queryResponse = ContentQueryResponse()
        val fi = clientSyncDataHelper.getItemsByField(checksum)

        // Account Vaulted Item Found
        if ((fi as ClientSyncFolderItemSource).count > 0) {
            val clientSyncItems = clientSyncDataHelper.toModels(fi)
            if (clientSyncItems.isNotEmpty()) {
                queryResponse.contentToken = clientSyncItems[0].contentToken
                queryResponse.setLocation(ContentQueryResponse.Location.ACCOUNT)
                // Path, item and size come from the arguments, not from the matched vaulted item.
                queryResponse.path = path
                queryResponse.descriptionItem = folderItem
                queryResponse.size = folderItem.size
            }
        }
        return queryResponse
    }

    // Checks whether the account still has at least the given free space
    @Throws(DvtException::class)
    override fun waitForTransfer(
        limit: Long,
        forceRefresh: Boolean,
        timeout: Long
    ): Boolean {
        var hasSpace = false
        try {
            log.debug("e", "getUsage - requesting usage update")
            val usage: Usage? = usageManagerProvider.get().getUsage2(forceRefresh, timeout)
            // Free space is allSpace minus usedSpace. With allSpace 100 and usedSpace 70, a limit
            // of 30 gives true and a limit of 31 gives false; a null usage gives false.
            if (usage != null && usage.allSpace - usage.usedSpace >= limit) {
                hasSpace = true
            }
            return hasSpace
        } catch (e: ModelException) {
            log.error("e", "ERROR in refreshUsage() $e")
            // Only ModelException is wrapped in DvtException; other exceptions pass through
            // unchanged.
            throw DvtException(e)
        }
    }

    /**
     * A failed validation is reported to the registered callback as onDuplicateNotFound.
     */
    override fun onValidationFailed(
        id: Int,
        descriptionItem: DescriptionItem,
        extra: Any?
    ) {
        (localCacheValidatorCallBack as DownloadQueue).onDuplicateNotFound(id, descriptionItem, extra)
    }

    override fun getUploadFolder(): String {
        // A null handset folder becomes an empty string.
        return apiConfigManager.handsetFolder.orEmpty()
    }

    override val timestamp: Long
        get() = deviceProperties.getCacheSizeBytes()

    override fun setRetryLimit(retryLimit: Int) {
        // Stored under "upload_folder_index", which getRetryLimit and chunkSize also read.
        preferencesEndPoint.putInt("upload_folder_index", retryLimit)
    }

    override fun getEncodedPath(pathId: String?): String? {
        // The SyncEngine is fetched from its provider on every call.
        return storiesManagerProvider.get().getTitleNameFromFileName2(pathId)
    }

    override fun buildUploadUrl(
        filePath: String,
        uri: Uri
    ): String {
        // Returns the earliest valid date that the date helper finds for the file.
        return dateHelper.findEarliestValidDate(filePath, uri)
    }

    override fun getRepositoryPath(
        repository: String?,
        path: String?
    ): String? {
        // Returns the file id that the SyncEngine derives from the two names.
        return storiesManagerProvider.get().getFileIdFromFileName2(repository, path)
    }

    override fun getAlternateNotificationId(): Int {
        return secondaryNotificationId
    }

    override val baseUrl: String get() {
        // A null DV URL becomes an empty string.
        return apiConfigManager.getDvUrl().orEmpty()
    }

    override val clientIdentifier: String get() {
        return client.identifier
    }

    override val clientPlatform: String get() {
        return client.platform
    }

    override val featureCode: String?
        get() = userAccount.featureCode

    override val shortLivedToken: String
        get() = authenticationStorage.shortLivedToken

    override val userAgent: String
        get() = client.userAgent

    override val userUid: String
        get() = authenticationManager.userUid

    override val localPath: String
        get() = apiConfigManager.getStorageRootPath().orEmpty()

    override fun buildFilePath(
        path: String?,
        fileName: String?,
        creationDate: Date?
    ): String? {
        // Delegates path building to the SyncEngine's getImageAnalysis2.
        return storiesManagerProvider.get().getImageAnalysis2(path, fileName, creationDate)
    }

    override fun getRetryLimit(): Int {
        // Gives 0 when the key was never written.
        return preferencesEndPoint.getInt("upload_folder_index", 0)
    }

    override fun setFlag(
        key: String,
        value: Boolean
    ) {
        preferencesEndPoint.putBoolean(key, value)
    }

    override val bytesTransferred: Long
        get() = apiConfigManager.getMaxDownloadSizeKb2()

    override val readTimeout: Int get() {
        // Returns the server's maximum folder-create count.
        return apiConfigManager.getMaxFolderCreates2()
    }

    override fun isPaused(): Boolean {
        // Reports true while the user is logged out.
        return apiConfigManager.isLoggedOut()
    }

    override val pageSize: Int
        get() = apiConfigManager.getUploadThreadCount()

    override fun createFileRequest(folderItem: ContentItem): FileRequestItem {
        // Any item that is not a DescriptionItem throws ClassCastException here; enqueueRequest
        // ignores such items instead.
        val requestObject = folderItem as DescriptionItem
        val fileRequest = FileRequestItem()

        // The URI is parsed from filePathId, and the file name comes from transcodedPath.
        fileRequest.uri = Uri.parse(requestObject.filePathId)
        fileRequest.fileName = requestObject.transcodedPath
        fileRequest.systemAttributes = requestObject.systemAttributes
        fileRequest.lastModifiedDate = requestObject.creationDate
        fileRequest.contentType = requestObject.contentType
        return fileRequest
    }

    override fun getNotification(notificationId: Int): Notification {
        return notificationManager.buildNotification(notificationId)
    }

    // Reports a debug analytics event for a successful chunk response
    override fun clearQueue() {
        // The attributes are fixed text, so every call reports the same event.
        val attr: MutableMap<String, String> = HashMap()
        attr["chunkResponse"] = "200 response from server"
        attr["TYPE"] = "DEBUG"
        analyticsService.trackEvent(R.string.event_debug_chunk_response, attr)
    }

    override fun onValidationSucceeded(
        id: Int,
        descriptionItem: DescriptionItem,
        extra: Any?
    ) {
        (localCacheValidatorCallBack as DownloadQueue).onDuplicateFound(id, descriptionItem, extra)
    }

    override val isCancelled: Boolean
        get() = syncConfigurationPrefHelper.getSettingAsBoolean("is.wifi.on")

    override fun getLastSyncTime(): Long {
        return apiConfigManager.timeoutMillis
    }

    override fun registerCallback(callback: LocalCacheCallback) {
        // Must be called before any validation started by enqueueRequest completes.
        localCacheValidatorCallBack = callback
    }

    override fun isTransferEnabled(): Boolean {
        return apiConfigManager.isTransferEnabled
    }

    override fun setPriority(priority: Int) {
        // Builds the notification for the given id and shows it under that same id.
        notificationManager.showNotification(priority, notificationManager.createNotification(priority))
    }

    override fun onSettingsChanged(configurationData: List<String>): Boolean {
        // The callback must be an UploadQueue. Its result is handed back to the preferences
        // helper.
        return (syncConfigurationCallback as UploadQueue).onNetworkUsersChanged(configurationData)
    }

    override fun getUploadThreads(): Int {
        // Returns the server's batch count for file creation.
        return apiConfigManager.getFileCreateBatchCount2()
    }

    override fun buildDownloadUrl(
        extension: String,
        fileUri: Uri
    ): String {
        // Throws NullPointerException when the configuration has no MIME type for the extension.
        return apiConfigManager.getMimeType(extension, fileUri)!!
    }

    override val longSetting: Long
        get() = apiConfigManager.getMaxUploadSizeKb() * 1024

    override fun getContentToken(contentToken: String): String {
        // Gives the same result as getMimeType for the same token.
        return remoteFileRequestBuilder.getVideoUrl(contentToken)
    }

    override fun onMediaSyncStateChanged(newState: Boolean) {
        // Every state change stops the restore foreground service; newState is not read.
        serviceHelper.stopService(RestoreForeGroundService::class.java)
    }

    // Bits 8-15 of the notification id
    override fun getSlotCount(notificationId: Int): Int {
        // Only checks the field for null; the result does not depend on it.
        Objects.requireNonNull(notificationManager)
        // For example, 0x12345 shifted right by 8 is 0x123, and masking with 0xff leaves 0x23,
        // which is 35.
        return notificationId shr 8 and 0xff
    }

    /**
     * Sync setting changes are deliberately left without any effect here.
     */
    override fun onSyncSettingChanged(enabled: Boolean) {
    }

    /** The sync setting whose Wi-Fi-only value applies to the upload queue. */
    override val networkUser: String
        get() = getSyncSettingKey()

    override fun isWifiOnly(): Boolean {
        // Reads the key through getSyncSettingKey.
        return syncConfigurationPrefHelper.getSettingAsBoolean(getSyncSettingKey())
    }

    override fun getStringSetting(key: String, defaultValue: String): String {
        // Returns defaultValue when the key is absent.
        return preferencesEndPoint.getStringOrDefault(key, defaultValue)
    }

    /** Uploads over the mobile network beyond this size (KB) wait for the user's confirmation. */
    override val mobileUploadLimitKb: Long
        get() = apiConfigManager.getConfirmAfterMobileUploadSizeKb2()

    override val jobPollSuccessfulRequests: Int
        get() = apiConfigManager.maxFileCreateJobPolls

    override fun buildNotification(id: Int): Notification {
        // Identical to getNotification.
        return notificationManager.buildNotification(id)
    }

    /** The index of the current upload folder (the same stored value as getRetryLimit/setRetryLimit). */
    override var chunkSize: Int
        get() = getRetryLimit()
        set(value) {
            // Writing this property stores the value under "upload_folder_index".
            setRetryLimit(value)
        }

    /** The name of the folder uploads go to (as getUploadFolder). */
    override fun getSessionToken(): String {
        return getUploadFolder()
    }

    /** Whether a failing chunk size steps down: the server's chunk optimization switch (as isRunning). */
    override val useChunkFallbackSize: Boolean
        get() = apiConfigManager.isChunkOptimizationEnabled()

    /** A stored flag (setFlag can write it): while set, the upload queue takes no new items. */
    override val isFromFileNavigatorActivity: Boolean
        get() = preferencesEndPoint.getBoolean("is_from_file_navigator_activity")

    /** The wait between file-create job polls: the server's DV error 2301 (job pending) retry interval. */
    override val jobPollWaitingIntervalMillis: Long
        get() = apiConfigManager.dv2301RetryIntervalMillis.toLong()

    override fun getDeviceId(): String {
        // Returns the client's device information string.
        return client.deviceInfo
    }

    /** The upload queue's finish report: the same as setUploadThreads with the item count. */
    override fun setDownloadThreads(threads: Int) {
        // For example, setDownloadThreads(0) only clears the upload in-progress flag.
        setUploadThreads(threads)
    }

    /** The preview URL of a picture by its content token. */
    override fun getLocalPath(path: String): String {
        return remoteFileRequestBuilder.getThumbnailUrl(path)
    }

    override fun getServerUrl(): String {
        // The same value as baseUrl.
        return apiConfigManager.getDvUrl().orEmpty()
    }

    /** The largest chunk size, saved by the queue as max_chunk_size_kb. */
    override fun getActiveCount(): Int {
        return apiConfigManager.maxChunkSizeBytes
    }

    /** The free space (KB) a download needs: the largest upload size, as app.mediastore.FileDownloader checks it. */
    override fun getElapsedTime(): Long {
        // Returned in KB without conversion, unlike longSetting, which multiplies by 1024.
        return apiConfigManager.getMaxUploadSizeKb()
    }

    /** A download run ended or was cancelled: no download is in progress any more. */
    override fun resetState() {
        // Uses a separate key from the upload in-progress flag cleared in setUploadThreads.
        preferencesEndPoint.putBoolean("is_download_in_progress_key", false)
    }

    override fun getSyncSettingKey(): String {
        // isCancelled uses the same literal key directly.
        return "is.wifi.on"
    }
}
