/*
 * Takes a list of description items from a Bundle, filters them, and hands them with callbacks to
 * a DigitalVaultBackUpService for upload. It then reports progress, completion and failure to an
 * optional listener and to overridable hook methods. The three constructors store the injected
 * collaborators, give each instance an id, build the callbacks and set the service's upload type,
 * Wi-Fi and charging flags. perform2 must be called after construction: it sets the listener,
 * bundle and item list, wires the data source, observables and callbacks into the service, and
 * starts it through uploadTracker. The inner UploadCallback, the permission callback and
 * UploadBroadcastReceiver turn service and intent events into writes to
 * "is_upload_in_progress_key", listener calls and hook calls.
 */
package com.bridato.syncdrive.android.model.actions

import transfer2.TransferCallback as FileActionListener
import transfer2.TransferItem
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import app.asset.ContentItem
import backup.BackupProgressListener
import backup.BackupSession
import app.factories2.BackUpManagerFacade
import com.google.auto.factory.AutoFactory
import com.google.auto.factory.Provided
import com.bridato.syncdrive.android.model.ModelException
import com.bridato.syncdrive.android.model.gui.description.dto.DescriptionContainer
import com.bridato.syncdrive.android.model.gui.description.dto.DescriptionItem
import com.bridato.syncdrive.android.model.util.PreferenceManager2
import com.bridato.syncdrive.android.model.util.sync.BackupController
import com.bridato.syncdrive.android.model.util.sync.SyncState
import com.minonia.android.backupskip.BackUpSkipAnalyticsProvider
import com.minonia.android.common.injection.InjectingBroadcastReceiver
import com.minonia.android.features.appfeedback.AppFeedbackSender
import com.minonia.android.util.DateConverter
import com.minonia.android.util.Logger
import com.minonia.mobilecomponents.android.ixvavio.repo.FileNode
import com.minonia.mobilecomponents.android.nornelin.datalayer.api.dv.user.req.ItemRepositoryQuery
import com.minonia.mobilecomponents.android.nornelin.datalayer.gui.callback.TransportCallback
import com.minonia.mobilecomponents.android.nornelin.exception.DvtException
import com.minonia.mobilecomponents.android.nornelin.impl.DigitalVaultBackUpService
import com.minonia.mobilecomponents.android.thumbnailmanager.ThumbnailCacheManager
import app.config4.ConfigManager
import app.config4.FeatureManager
import app.nornelin.NorneLinApi
import app.thumbnail4.FolderItemDataSourceImpl
import app.thumbnail4.FolderItemTransferHandler
import app.lazy.ModelHolder
import javax.inject.Provider as LazyProvider
import media.description.Analytics2 as LocalPathResolver
import app.config.PreferenceStore
import app.transfer2.TransferProgress
import app.task.BackgroundTaskCallback
import app.task.BaseBackgroundTaskCallback
import transfer3.TransferCallback
import app.transport.AbstractPauseableTransport
import upload.callback.AbstractUploadCallback
import app.usage.UsageTaskFactory
import java.util.Date
import java.util.concurrent.atomic.AtomicInteger

@AutoFactory(allowSubclasses = true)
open class UploadFileAction : TransferItem, AbstractPauseableTransport.PauseListener,
    BackupProgressListener {
    /**
     * Nullable. Most writes go through a local copy and are skipped when it is null.
     */
    @JvmField protected var preferences: PreferenceStore? = null

    protected lateinit var logger: Logger

    private lateinit var dateFormatter: DateConverter

    private lateinit var syncTimeStore: PreferenceManager2

    protected lateinit var userSession: ConfigManager

    protected lateinit var uploadStateManager: SyncState

    private lateinit var localPathResolver: LocalPathResolver

    private lateinit var usageTaskFactory: UsageTaskFactory

    private lateinit var fileSizeChecker: NorneLinApi

    private var appFeedbackManager: AppFeedbackSender? = null

    /**
     * Assigned only in perform2. It receives onProgress percentages, canStart on errors and
     * canCancel on finish. When it is null, these events are dropped.
     */
    var listener: FileActionListener? = null
        private set

    protected lateinit var backUpSkipAnalyticsProvider: BackUpSkipAnalyticsProvider

    /**
     * Built by initCallbacks in every constructor and passed to backUpService.configure in
     * perform2.
     */
    lateinit var uploadCallback: UploadCallback
        private set

    /**
     * Assigned in perform2 from the bundle's container and filtered in place. Reading it before
     * perform2 throws UninitializedPropertyAccessException.
     */
    protected lateinit var descriptionItems: MutableList<DescriptionItem>

    /**
     * Handed to backUpService.configure. It reports whether there is enough space and whether
     * login errors occurred.
     */
    private lateinit var permissionCallback: BackgroundTaskCallback<Boolean>

    @JvmField protected var uploadPath: String? = null

    protected lateinit var context: Context

    protected lateinit var uploadManager: BackupController

    @Volatile
    @JvmField protected var lastUpdatePercentage = 0

    /**
     * Read from the "one_touch_upload" extra. When true, items that fail the size check are kept,
     * and onFinished may set a feedback email.
     */
    var oneTouchUpload = false
        protected set

    /**
     * Set by the silent constructor and optionally replaced by the "silent_upload" extra.
     * configure receives its negation.
     */
    @JvmField protected var silentUpload = false

    @Volatile
    @JvmField protected var uploadActive = false

    private lateinit var bundle: Bundle

    /**
     * Reset in perform2 to the session's maximum failed uploads per backup. Each
     * UploadCallback.onError decrements it, and at zero or below the whole upload is cancelled.
     */
    @JvmField protected val pendingCount = AtomicInteger(0)

    /**
     * Receives the repository query in perform2 and is then added to the service as a transfer
     * observable.
     */
    private lateinit var repositoryQueryHolder: FolderItemTransferHandler

    private lateinit var transferListener: TransferCallback

    private lateinit var uploadTracker: BackUpManagerFacade

    /**
     * Taken from nextInstanceId, so instances count down from 0.
     */
    @JvmField protected var instanceId = 0

    lateinit var backUpService: DigitalVaultBackUpService

    /**
     * One receiver per action. perform2 links it to this action at the end, and error or success
     * paths unlink it.
     */
    private lateinit var broadcastReceiver: UploadBroadcastReceiver

    /**
     * Bound to the main looper. It is passed to configure and used to post the usage task in
     * handleInsufficientSpace.
     */
    private lateinit var mainHandler: Handler

    private lateinit var thumbnailCacheManager: ThumbnailCacheManager

    /**
     * Written by onStateChanged. Only the value 0 lets updateViewMultiple report progress.
     */
    @Volatile
    var pauseReason = 0

    protected lateinit var providerLazy: LazyProvider<FeatureManager>


    /**
     * Non-silent variant: it always sets upload type "Any" and Wi-Fi-only on the service, whether
     * or not an upload is active.
     */
    @SuppressLint("StringFormatMatches")
    constructor(
        @Provided logger: Logger,
        @Provided modelHolder: ModelHolder?,
        @Provided backUpController: BackupController,
        @Provided preferences: PreferenceStore?,
        @Provided dateFormatter: DateConverter,
        @Provided syncTimeStore: PreferenceManager2,
        @Provided userSession: ConfigManager,
        @Provided uploadStateManager: SyncState,
        @Provided service: DigitalVaultBackUpService,
        @Provided localPathResolver: LocalPathResolver,
        @Provided usageTaskFactory: UsageTaskFactory,
        @Provided fileSizeChecker: NorneLinApi,
        @Provided appFeedbackManager: AppFeedbackSender?,
        @Provided repositoryQueryHolder: FolderItemTransferHandler,
        @Provided transferListener: TransferCallback,
        @Provided uploadTracker: BackUpManagerFacade,
        @Provided thumbnailCacheManager: ThumbnailCacheManager,
        @Provided backUpSkipAnalyticsProvider: BackUpSkipAnalyticsProvider,
        @Provided providerLazy: LazyProvider<FeatureManager>,
        context: Context
    ) {
        mainHandler = Handler(Looper.getMainLooper())
        pauseReason = 0
        this.logger = logger
        this.backUpSkipAnalyticsProvider = backUpSkipAnalyticsProvider
        logger.debug("UploadFileAction", "UploadFileAction()")
        uploadManager = backUpController
        this.preferences = preferences
        this.dateFormatter = dateFormatter
        this.syncTimeStore = syncTimeStore
        this.userSession = userSession
        this.uploadStateManager = uploadStateManager
        this.localPathResolver = localPathResolver
        this.usageTaskFactory = usageTaskFactory
        this.fileSizeChecker = fileSizeChecker
        this.appFeedbackManager = appFeedbackManager
        this.context = context
        this.providerLazy = providerLazy
        silentUpload = false
        this.repositoryQueryHolder = repositoryQueryHolder
        this.transferListener = transferListener
        uploadTracker.also { this.uploadTracker = it }
        // instanceId is assigned before initCallbacks, so the callbacks see a complete id.
        instanceId = nextInstanceId()
        // The callbacks read backUpService only when invoked, so assigning the service on the next
        // line is in time. The callbacks must exist before perform2 passes them to configure.
        initCallbacks()
        backUpService = service
        backUpService.setUploadType("Any")
        backUpService.setWifiOnly(true)
        broadcastReceiver = UploadBroadcastReceiver()
        this.thumbnailCacheManager = thumbnailCacheManager
    }

    /**
     * Silent variant: isSilent decides silentUpload, which in turn decides the Wi-Fi-only flag.
     */
    @SuppressLint("StringFormatMatches")
    constructor(
        @Provided logger: Logger,
        @Provided modelHolder: ModelHolder?,
        @Provided backUpController: BackupController,
        @Provided preferences: PreferenceStore?,
        @Provided dateFormatter: DateConverter,
        @Provided syncTimeStore: PreferenceManager2,
        @Provided userSession: ConfigManager,
        @Provided uploadStateManager: SyncState,
        @Provided service: DigitalVaultBackUpService,
        @Provided localPathResolver: LocalPathResolver,
        @Provided usageTaskFactory: UsageTaskFactory,
        @Provided fileSizeChecker: NorneLinApi,
        @Provided appFeedbackManager: AppFeedbackSender?,
        @Provided repositoryQueryHolder: FolderItemTransferHandler,
        @Provided transferListener: TransferCallback,
        @Provided uploadTracker: BackUpManagerFacade,
        @Provided thumbnailCacheManager: ThumbnailCacheManager,
        @Provided backUpSkipAnalyticsProvider: BackUpSkipAnalyticsProvider,
        @Provided providerLazy: LazyProvider<FeatureManager>,
        context: Context,
        isSilent: Boolean
    ) {
        mainHandler = Handler(Looper.getMainLooper())
        pauseReason = 0
        this.logger = logger
        this.backUpSkipAnalyticsProvider = backUpSkipAnalyticsProvider
        logger.debug("UploadFileAction", "UploadFileAction(iSilent=%b)", isSilent)
        this.uploadManager = backUpController
        this.preferences = preferences
        this.dateFormatter = dateFormatter
        this.syncTimeStore = syncTimeStore
        this.userSession = userSession
        this.uploadStateManager = uploadStateManager
        this.localPathResolver = localPathResolver
        this.usageTaskFactory = usageTaskFactory
        this.fileSizeChecker = fileSizeChecker
        this.appFeedbackManager = appFeedbackManager
        this.context = context
        this.repositoryQueryHolder = repositoryQueryHolder
        this.transferListener = transferListener
        broadcastReceiver = UploadBroadcastReceiver()
        this.uploadTracker = uploadTracker
        backUpService = service
        this.thumbnailCacheManager = thumbnailCacheManager
        this.providerLazy = providerLazy
        // a silent request while the service is paused still runs as a non-silent upload
        silentUpload = false
        // In every other case silentUpload takes isSilent as given. false stays false, and true
        // with no pause becomes true.
        if (!isSilent || !service.isUploadPaused()) {
            silentUpload = isSilent
        }
        instanceId = nextInstanceId()
        initCallbacks()
        // The service is reconfigured only when no upload is running, so an active session keeps
        // its type and flag. A silent upload turns Wi-Fi-only off; a non-silent one turns it on.
        if (!service.isUploadActive()) {
            service.setUploadType("Any")
            service.setWifiOnly(!silentUpload)
        }
    }

    /**
     * Charging variant. It passes chargingOnly to the service, picks the upload type from both
     * flags and always sets Wi-Fi-only.
     */
    constructor(
        @Provided logger: Logger,
        @Provided modelHolder: ModelHolder?,
        @Provided backUpController: BackupController,
        @Provided preferences: PreferenceStore?,
        @Provided dateFormatter: DateConverter,
        @Provided syncTimeStore: PreferenceManager2,
        @Provided userSession: ConfigManager,
        @Provided uploadStateManager: SyncState,
        @Provided service: DigitalVaultBackUpService,
        @Provided localPathResolver: LocalPathResolver,
        @Provided usageTaskFactory: UsageTaskFactory,
        @Provided fileSizeChecker: NorneLinApi,
        @Provided appFeedbackManager: AppFeedbackSender?,
        @Provided repositoryQueryHolder: FolderItemTransferHandler,
        @Provided transferListener: TransferCallback,
        @Provided uploadTracker: BackUpManagerFacade,
        @Provided thumbnailCacheManager: ThumbnailCacheManager,
        @Provided backUpSkipAnalyticsProvider: BackUpSkipAnalyticsProvider,
        @Provided providerLazy: LazyProvider<FeatureManager>,
        context: Context,
        isSilent: Boolean,
        chargingOnly: Boolean
    ) {
        mainHandler = Handler(Looper.getMainLooper())
        pauseReason = 0
        this.logger = logger
        this.backUpSkipAnalyticsProvider = backUpSkipAnalyticsProvider
        logger.debug("UploadFileAction", "UploadFileAction()")
        this.uploadManager = backUpController
        this.preferences = preferences
        this.dateFormatter = dateFormatter
        this.syncTimeStore = syncTimeStore
        this.userSession = userSession
        this.uploadStateManager = uploadStateManager
        this.localPathResolver = localPathResolver
        this.usageTaskFactory = usageTaskFactory
        this.fileSizeChecker = fileSizeChecker
        this.appFeedbackManager = appFeedbackManager
        this.context = context
        this.providerLazy = providerLazy
        silentUpload = false
        this.repositoryQueryHolder = repositoryQueryHolder
        this.transferListener = transferListener
        broadcastReceiver = UploadBroadcastReceiver()
        this.uploadTracker = uploadTracker
        this.thumbnailCacheManager = thumbnailCacheManager
        instanceId = nextInstanceId()
        initCallbacks()
        backUpService = service
        service.setChargingOnly(chargingOnly)
        // Example: isSilent=true, chargingOnly=false gives "WiFi". Any chargingOnly=true, or
        // isSilent=false, gives "Any".
        if (isSilent && !chargingOnly) {
            service.setUploadType("WiFi")
        } else {
            service.setUploadType("Any")
        }
        service.setWifiOnly(true)
    }

    /**
     * This hook and the ones that follow are empty in this class, so these events have no effect
     * here unless a subclass overrides them.
     */
    protected open fun showCancelNotification() {}

    protected open fun showUploadCompleteNotification(
        onGoingMode: Boolean, oneTouchUpload: Boolean
    ) {
    }

    protected open fun onPendingSession(context: Context?) {}

    protected open fun onStartUpload() {}

    protected open fun onUploadBegin() {}

    protected open fun onSessionProgress(counter: Int, oneTouchUpload: Boolean) {}

    protected open fun onResume() {}

    protected open fun onInsufficientSpaceCheck() {}

    protected open fun onFileSizeError() {}

    protected open fun onProgressChanged(
        percentage: Long, processSize: Long, Size: Long, oneTouchUpload: Boolean
    ) {
    }

    /**
     * Always false in this class.
     */
    open fun isUploadAllowed(): Boolean {
        return false
    }

    /**
     * The TransferItem answer is always false in this class.
     */
    override fun isPermitted(): Boolean {
        return false
    }

    /**
     * Called by the callbacks on start, finish, error and cancel. It does nothing in this class.
     */
    protected open fun setUploadActive(active: Boolean) {}

    protected open fun setCancelled(isCancelled: Boolean) {}

    /**
     * Builds the two callbacks that perform2 hands to backUpService.configure.
     */
    private fun initCallbacks() {
        permissionCallback = object : BaseBackgroundTaskCallback<Boolean>() {
            override fun onError(exception: Exception?): Boolean {
                logger.debug("..UploadFileAction.permissionCallback", "onError()")
                // Only a ModelException with code "err_cannot_login" cancels the upload. Every
                // other error is just logged, and true is returned either way.
                if (exception is ModelException) {
                    if ("err_cannot_login" == exception.code) {
                        cancelUploadInProgress()
                    }
                }
                return true
            }

            override fun onSuccess(o: Boolean) {
                val success = o
                logger.debug("..UploadFileAction.permissionCallback", "onSuccess() is space ok?  $success"
                )

                // A false result means there is not enough space, so the backup is stopped through
                // handleInsufficientSpace.
                if (!success) {
                    handleInsufficientSpace()
                }
            }
        }
        uploadCallback = UploadCallback(logger)
    }


    /**
     * Inner and open, so it reads this action's fields at call time and can be subclassed. Several
     * overrides are empty, which ignores those service events.
     */
    open inner class UploadCallback(logger: Logger?) :
        AbstractUploadCallback<List<FileNode>>(logger) {
        override fun onIndexDuplicate(oldUuid: String?, newUuid: Any?) {}
        /**
         * Tells the listener the action finished, then stores the formatted current date as the
         * last upload date.
         */
        override fun onFinished(totalBytes: Long, totalItemsCount: Int) {
            logger.debug(CALLBACK_TAG, "onFinished()")
            // The feedback email is set only for a one-touch upload on a connected service with a
            // sender present.
            if (oneTouchUpload && backUpService.isConnected() && appFeedbackManager != null) {
                appFeedbackManager?.setEmail("MANUAL_UPLOAD_MEDIA")
            }
            notifyListenerFinished(this@UploadFileAction)
            val currentDate = Date()
            syncTimeStore.saveLastUploadDate(dateFormatter.format(currentDate))
            setUploadActive(true)
        }

        override fun onItemsChanged() {
        }

        /**
         * Order matters: the upload is reported, the receiver is unlinked, it is marked inactive,
         * the failure budget is decremented, and finally the listener is told canStart. The return
         * value is true only for a non-null error.
         */
        override fun onError(error: Exception?): Boolean {
            logger.debug(CALLBACK_TAG, "onError(%s)", error)
            // A cancelled upload does not reach triggerUploadFail2, but it still uses up one unit
            // of pendingCount below.
            if (isCancelled()) {
                logger.debug(CALLBACK_TAG, "onError(%s): Canceled, ignoring", error)
            } else {
                if (error != null) {
                    triggerUploadFail2(error)
                }
            }
            broadcastReceiver.unRegisterUploadCancelListener(logger)
            setUploadActive(false)
            // Example: with a budget of 3, the third error cancels the upload. With a budget of 0,
            // the first error does, since the counter goes to -1.
            if (pendingCount.decrementAndGet() <= 0) {
                cancelUploadInProgress()
            }
            // canStart is sent after every error, including errors ignored because the upload was
            // cancelled.
            listener?.canStart(this@UploadFileAction)
            return error != null
        }

        override fun onResult(tf: TransferProgress?) {
        }

        override fun onStatus(status: Int) {
        }

        override fun onChunkRequested(chunk: TransportCallback.ChunkRef?) {
        }

        /**
         * Repeated calls are harmless: after the first, isCancelled() is true and only a warning
         * is logged.
         */
        override fun cancel() {
            logger.debug(CALLBACK_TAG, "cancel()")
            if (!isCancelled()) {
                val store = preferences
                if (store != null) {
                    store.putBoolean("is_upload_in_progress_key", false)
                    logger.debug(CALLBACK_TAG, "kestrel cancel false")
                }
                setCancelled(true)
                setUploadActive(false)
            } else {
                logger.warn(CALLBACK_TAG, "\talready cancelled")
            }
        }

        /**
         * If a backup is in progress, its progress is refreshed after the optional cancel
         * notification.
         */
        override fun onCancelAll(displayNotification: Boolean) {
            logger.debug(CALLBACK_TAG, "onCancelAll() displayNotification=%b", displayNotification)
            if (displayNotification) {
                showCancelNotification()
            }
            if (uploadManager.isBackupInProgress) {
                uploadManager.updateBackupProgress()
            }
            setUploadActive(false)
        }

        /**
         * Looks up the "isBackup" attribute. A missing attribute or a non-Boolean value counts as
         * false.
         */
        override fun onDuplicate(pending: Boolean, folderItem: ContentItem) {
            logger.debug(CALLBACK_TAG, "onDuplicate()")
            val isUploadPaused = backUpService.isUploadPaused()
            val isBackup = folderItem.attributes.firstOrNull { it.name == "isBackup" }?.value as? Boolean ?: false
            // If the service is paused, the item is pending and it is not a backup item, the
            // service is asked about the pending state. Otherwise the duplicate is handled like a
            // finished step.
            if (isUploadPaused && pending && !isBackup) {
                backUpService.isItemPending(1 shl 3)
            } else {
                onUploadBegin()
                // A null result means the listener is not sent canCancel. true shows the
                // completion notification if the service has gone idle.
                updateViewMultiple(null, true)
                if (!backUpService.isUploadActive()) {
                    setUploadActive(false)
                }
            }
            logger.debug(TAG, "session upload: %s", backUpService.getSessionTransferData())
        }

        override fun onStartUploading(folderItem: ContentItem) {
            onUploadBegin()
        }

        /**
         * With power connected, success is handled here directly. Otherwise updateViewMultiple
         * decides, based on whether the service is still active.
         */
        override fun onSuccess(result: List<FileNode>?) {
            logger.debug(CALLBACK_TAG, "onSuccess()")
            if (backUpService.isPowerConnected()) {
                logger.debug(CALLBACK_TAG, "updateViewOnSingleUploadFinished()")
                broadcastReceiver.unRegisterUploadCancelListener(logger)
                // The success time is recorded only when failed and skipped counts match. Example:
                // 0 and 0 records it; 2 failed and 1 skipped does not.
                if (backUpService.getFailedCount() == backUpService.getSkippedCount()) {
                    preferences!!.putLong("last_schedule_sync_sucess_time", System.currentTimeMillis())
                }
                val store = preferences
                if (store != null) {
                    store.putBoolean("is_upload_in_progress_key", false)
                    logger.debug(CALLBACK_TAG, "kestrel updateViewOnSingleUploadFinished false")
                    logger.debug(CALLBACK_TAG, "kestrel updateViewOnSingleUploadFinished false")
                }
                // A null result skips the finished notification to the listener.
                if (result != null) {
                    notifyListenerFinished(this@UploadFileAction)
                }
            } else {
                updateViewMultiple(result, false)
            }
            setUploadActive(false)
        }

        override fun onProgressChange(progress: Long, total: Long, processSize: Long, size: Long, processedFileCount: Int, itemCount: Int) {
            // Service progress always arrives with isFinal=false.
            onProgressChange2(progress, total, processSize, size, processedFileCount, itemCount, false)
        }

        fun onProgressChange2(
            progress: Long, total: Long, processSize: Long, size: Long,
            processedFileCount: Int, itemCount: Int, isFinal: Boolean
        ) {
            // The listener's percentage uses integer division and is sent only for a positive
            // total. Example: progress 250 of total 1000 gives 25, and 999 of 1000 gives 99.
            if (0L < total) {
                listener?.onProgress(this@UploadFileAction, (progress * 100 / total).toInt())
            }
            logger.debug(
                CALLBACK_TAG,
                "> onProgressChange(currentBytes=%d, totalBytes=%d, processedSize=%d, totalSize=%d, processedFiles=%d, totalFiles=%d)",
                progress,
                total,
                processSize,
                size,
                processedFileCount,
                itemCount
            )
            // A negative total is treated as an I/O failure through this callback's onError, which
            // also uses up one unit of pendingCount.
            if (0 > total) {
                onError(DvtException("err_io"))
                logger.debug(CALLBACK_TAG, "< onProgressChange()")
                return
            }
            // A zero total or zero size skips the hook. Hook progress is reported only while the
            // service is active.
            if (0L != total && 0L != size) {
                if (backUpService.isUploadActive()) {
                    // Any non-zero uploaded count is logged as paused and ends the update before
                    // the hook is called.
                    if (0 != backUpService.getUploadedCount()) {
                        logger.debug(CALLBACK_TAG, "< onProgressChange, paused")
                        return
                    }
                    val percentage = progress * 100 / total
                    onProgressChanged(percentage, processSize, size, isFinal)
                    // The checker's progress is reset to 0 after each reported step.
                    fileSizeChecker.setProgress(0)
                }
                logger.debug(CALLBACK_TAG, "< onProgressChange")
            }
        }

        /**
         * If the service is idle, the upload is treated as complete: the receiver is unlinked, the
         * flag is cleared and the listener may be told it finished. If the service is still
         * active, the last known percentage and the queued count are reported instead.
         */
        @SuppressLint("StringFormatMatches")
        private fun updateViewMultiple(result: List<FileNode>?, isDuplicate: Boolean) {
            logger.debug(CALLBACK_TAG, "updateViewMultiple()")
            if (!backUpService.isUploadActive()) {
                broadcastReceiver.unRegisterUploadCancelListener(logger)
                if (isDuplicate) {
                    showUploadCompleteNotification(true, oneTouchUpload)
                }
                logger.debug(TAG, "Success notification displayed")
                val store = preferences
                if (store != null) {
                    store.putBoolean("is_upload_in_progress_key", false)
                    logger.debug(CALLBACK_TAG, "kestrel updateViewMultiple false")
                }
                if (result != null) {
                    notifyListenerFinished(this@UploadFileAction)
                }
            } else {
                // A non-zero pause reason from onStateChanged suppresses these progress reports.
                if (0 == pauseReason) {
                    listener?.onProgress(
                        this@UploadFileAction, lastUpdatePercentage
                    )
                    val queuedCount = backUpService.getQueuedCount()
                    onSessionProgress(queuedCount, oneTouchUpload)
                }
            }
        }
    }


    /**
     * Returns false only for a missing container, a null size check or the two bundle error flags.
     * It still returns true when a pending session or a logged-out session means nothing is
     * started.
     */
    fun perform2(bundle: Bundle, fileActionListener: FileActionListener?) : Boolean {
        logger.debug(TAG, "> perform()")
        // The error budget is reset on every call, so a reused action starts with the full limit.
        pendingCount.set(userSession.getMaxFailedUploadsPerBackup())
        listener = fileActionListener
        this.bundle = bundle
        oneTouchUpload = bundle.getBoolean("one_touch_upload", false)
        // The constructor's value is kept unless the extra is actually present.
        if (this.bundle.containsKey("silent_upload")) {
            silentUpload = this.bundle.getBoolean("silent_upload", false)
        }

        // A repository name in the bundle overrides the session's name. The type stays null unless
        // the bundle supplies one.
        var repoName = userSession.getRepositoryName()
        val bundleRepoName = this.bundle.getString("repository_name")
        if (bundleRepoName != null) {
            repoName = bundleRepoName
        }
        var repoType: String? = null
        val bundleRepoType = this.bundle.getString("repository_type")
        if (bundleRepoType != null) {
            repoType = bundleRepoType
        }
        val container = bundle.getSerializable("description_container") as DescriptionContainer<DescriptionItem>?
        backUpService.setUploadEnabled(false)
        // A missing container sends canStart to the listener and nothing is configured.
        if (container == null) {
            updateListenerWithError()
            return false
        } else {
            // The cast does not copy, so the removals below change the container's own list.
            this.descriptionItems = container.resultList as MutableList<DescriptionItem>
            // "sync_bundle" is false when absent, so ordinary bundles get the per-item path and
            // size checks.
            if (!this.bundle.getBoolean("sync_bundle")) {
                logger.debug(TAG, "!backupBundle")
                var i = 0
                // After a removeAt, i is moved back one step so that the following i++ lands on
                // the item that shifted into place. Example: in [a,b,c], removing b at i=1 leaves
                // i=1 pointing at c.
                while (i < this.descriptionItems.size) {
                    val dvtFolderItem: DescriptionItem = this.descriptionItems[i]
                    var localPath = dvtFolderItem.getLocalFilePath()
                    // A null or empty stored path is resolved from the item's path id and file
                    // type.
                    if (localPath.isNullOrEmpty() ) {
                        localPath = localPathResolver.resolvePath(
                            context,
                            dvtFolderItem.getFilePathId(), dvtFolderItem.getFileType()
                        )
                    }
                    // An item is kept only when both a path and a path id are available. The path
                    // is stored as its transcoded path.
                    if (localPath != null && dvtFolderItem.getFilePathId() != null) {
                        dvtFolderItem.setTranscodedPath(localPath)

                        val isSizeOk: Boolean? = fileSizeChecker.checkLocalFileSize(dvtFolderItem.getFileSize())
                        // A null answer aborts the whole call. Items checked before it stay
                        // modified.
                        if (isSizeOk == null) {
                            logger.error(TAG, "checkLocalFileSize returned null")
                            updateListenerWithError()
                            return false
                        }
                        // Items that fail the size check are dropped and given state 4, except in
                        // a one-touch upload, which keeps them.
                        if (!oneTouchUpload && !isSizeOk) {
                            this.descriptionItems.removeAt(i)
                            dvtFolderItem.setDvtFolderItemState(4)
                            i--
                        }
                    } else {
                        // This branch logs which of the two conditions failed: the path is null,
                        // or the path exists but the path id is null.
                        if (localPath == null) {
                            logger.debug(TAG,
                                "localPath is null, REMOVE ITEM FROM LIST: dvtFolderItem.getIdPathFile= %s",
                                dvtFolderItem.getLocalFilePath()
                            )
                        } else {
                            logger.debug(TAG,
                                "!(new File(localPath).exists(), REMOVE ITEM FROM LIST: dvtFolderItem.getIdPathFile=%s\nlocalPath = %s",
                                dvtFolderItem.getLocalFilePath(), localPath
                            )
                        }
                        this.descriptionItems.removeAt(i)
                        dvtFolderItem.setFailed()
                        i--
                    }
                    i++
                }
            } else {
                // Sync bundles skip the per-item checks. Either error flag ends the call with
                // false, and the size flag also calls onFileSizeError.
                logger.debug(TAG, "backupBundle")
                if (this.bundle.getBoolean("triggerConnectionError")) {
                    logger.error(TAG, "file size is null")
                    updateListenerWithError()
                    return false
                } else if (this.bundle.getBoolean("triggerFileSizeError")) {
                    onFileSizeError()
                    updateListenerWithError()
                    return false
                }
            }
            logger.debug(TAG, "descriptionItemList.size = %d", descriptionItems.size)
            logger.debug(TAG, "checkPreconditions()")
            // Because infix and binds tighter than !=, this tests whether bit (1 shl 3) is set in
            // the uploaded count. Example: 12 has it set and 4 does not.
            if (backUpService.isUploadActive() && 0 != backUpService.getUploadedCount() and (1 shl 3)
            ) {
                onPendingSession(context)
                updateListenerWithError()
            } else {
                // The local and shared cancelled flags are cleared before a new start, so earlier
                // cancels do not suppress this run's errors.
                setCancelled(false)
                uploadStateManager.setCancelledByUser(false)
                val query = ItemRepositoryQuery()
                query.name = repoName
                query.type = repoType
                logger.debug(TAG, "startProperUpload()")
                // A logged-out session skips all setup and does not notify the listener.
                if (userSession.isLoggedOut()) {
                    logger.debug(TAG, "startProperUpload: logout")
                } else {
                    val startProperUploadRunnable = StartProperUploadRunnable(this)
                    val folderItemDataSource =
                        FolderItemDataSourceImpl(descriptionItems, logger)
                    // The item source and both transfer observables are added before configure,
                    // and configure runs before the tracker starts the services.
                    backUpService.addFolderItemSource(folderItemDataSource)
                    repositoryQueryHolder.itemRepositoryQuery = query
                    backUpService.addFolderItemTransferObservable(repositoryQueryHolder)
                    backUpService.addFolderItemTransferObservable(transferListener)
                    backUpService.configure(
                        !silentUpload,
                        query,
                        uploadCallback,
                        this,
                        permissionCallback,
                        startProperUploadRunnable,
                        mainHandler
                    )
                    // The service is registered with the tracker before observers are attached and
                    // startAllServices is called.
                    uploadTracker.registerService(
                        116L,
                        backUpService
                    )
                    // This action receives backup session events. It unregisters itself in
                    // onItemError and onBackupFinished.
                    uploadTracker.registerObserver(this)
                    uploadTracker.registerObserver(uploadManager)
                    uploadTracker.registerObserver(backUpSkipAnalyticsProvider)
                    uploadTracker.startAllServices()
                    onStartUpload()
                    // The receiver is linked last, so a cancel intent reaches this action only
                    // after the upload has been started.
                    broadcastReceiver.registerUploadCancelListener(logger, this)
                }
            }
        }
        logger.debug(TAG, "< perform()")
        return true
    }

    /**
     * Open. This class only clears the in-progress flag in preferences.
     */
    open fun triggerUploadFail2(exception: Exception?) {
        logger.debug(
            TAG, "triggerUploadFail(%s, %s)", exception, exception?.message
        )
        val store = preferences
        if (store != null) {
            store.putBoolean("is_upload_in_progress_key", false)
            logger.debug(TAG, "kestrel triggerUploadFail false")
        }
    }

    /**
     * canStart is the signal used for every failure path in this class.
     */
    fun updateListenerWithError() {
        logger.debug(TAG, "updateListenerWithError start, fileActionListener is null?: %b", listener == null)
        listener?.canStart(this)
    }

    /**
     * Stops observing at the first item error, the same as on finish.
     */
    override fun onItemError(uploadSession: BackupSession, itemError: Int) {
        logger.debug(TAG, "onBackUpFailed")
        uploadTracker.unregisterObserver(this)
    }

    override fun onItemProgress(session: BackupSession, progress: Float) {
        logger.debug(TAG, "onBackUpProgress")
    }

    /**
     * Only the reason is kept. isResume is used only for logging.
     */
    override fun onStateChanged(reason: Int, isResume: Boolean) {
        logger.debug(TAG, "-->onPauseReasonChange, lastUpdatePercentage: %d, isResume: %b", lastUpdatePercentage, isResume)
        pauseReason = reason
        logger.debug(TAG, "onPauseReasonChange-->")
    }

    override fun onBackupStarted(session: BackupSession) {
        logger.debug(TAG, "onBackUpStarted")
        onUploadBegin()
    }

    /**
     * The notification's ongoing flag is true when power is not connected. The thumbnail cache is
     * cleared and observation ends.
     */
    override fun onBackupFinished(session: BackupSession) {
        logger.debug(TAG, "onBackUpCompleted")
        showUploadCompleteNotification(!backUpService.isPowerConnected(), oneTouchUpload)
        thumbnailCacheManager.clear()
        uploadTracker.unregisterObserver(this)
    }

    /**
     * Cancels the service directly, without clearing the in-progress flag the way
     * cancelUploadInProgress does.
     */
    fun cancel() {
        logger.debug(TAG, "cancel()")
        backUpService.cancel()
    }

    /**
     * Holds at most one action to forward cancel intents to. logger is read in onReceive right
     * after injectIfAvailable, so it must be set by then.
     */
    class UploadBroadcastReceiver : InjectingBroadcastReceiver() {
        lateinit var logger: Logger

        private var cancelListener: UploadFileAction? = null

        fun registerUploadCancelListener(logger1: Logger, listener: UploadFileAction) {
            logger1.debug(TAG, "registerUploadCancelListener()")
            cancelListener = listener
        }

        fun unRegisterUploadCancelListener(logger1: Logger) {
            logger1.debug(TAG, "unRegisterUploadCancelListener()")
            cancelListener = null
        }

        override fun onReceive(context: Context, intent: Intent) {
            injectIfAvailable(context)
            logger.debug(TAG, "onReceive(intent.action: %s, listener: %s", intent.action, cancelListener)
            cancelListener?.let {
                // Only the exact cancel action is handled. The SD_CARD_REMOVED extra selects the
                // external-storage handling instead of a full cancel.
                if ("com.bridato.syncdrive.intent.action.CANCEL_UPLOAD" == intent.action) {
                    if (intent.getBooleanExtra("SD_CARD_REMOVED", false)) {
                        it.cancelUploadIfExternalStorage()
                    } else {
                        it.cancelUploadInProgress()
                    }
                }
            }
        }
        
    }

    /**
     * Clears the in-progress flag before cancelling the service. It is used by the login error, by
     * an exhausted error budget and by the cancel intent.
     */
    open fun cancelUploadInProgress() {
        val store = preferences
        if (store != null) {
            store.putBoolean("is_upload_in_progress_key", false)
            logger.debug(TAG, "kestrel cancelUpload false")
        }
        backUpService.cancel()
    }

    /**
     * This only sets the service's upload-enabled flag to true; it does not cancel anything.
     */
    fun cancelUploadIfExternalStorage() {
        logger.debug(TAG, "cancelUploadifExternalStorage()")
        backUpService.setUploadEnabled(true)
    }

    /**
     * Computes remainingBytes * 100 / bytesTransferred, e.g. 300 remaining and 1200 transferred
     * gives 25; zero transferred bytes gives 0.
     */
    @get:Synchronized
    val uploadProgress: Int
        get() {
            // The synchronized getter makes concurrent reads of this property take turns on the
            // instance.
            val transferred = backUpService.getBytesTransferred()
            return if (transferred <= 0) 0 else ((backUpService.getRemainingBytes() * 100L) / transferred).toInt()
        }

    /**
     * The usage task is posted to the main looper, so when this runs on the main thread,
     * stopBackup(true) is called before the task executes.
     */
    fun handleInsufficientSpace() {
        onInsufficientSpaceCheck()
        uploadManager.setManualBackupFlag(true)
        mainHandler.post(Runnable { usageTaskFactory.create(null).execute() })
        uploadManager.stopBackup(true)
    }

    /**
     * Derived only from the service's network availability.
     */
    val isRunning: Boolean
        get() = backUpService.isNetworkAvailable()

    companion object {
        private const val TAG = "UploadFileAction"
        private const val CALLBACK_TAG = "UploadFileUploadCallback"

        private var instanceCounter = 0

        @Synchronized
        private fun nextInstanceId(): Int {
            // Post-decrement returns the current value and then lowers it, so ids go 0, -1, -2.
            // The companion lock keeps concurrent constructors from getting the same id.
            return instanceCounter--
        }

        // A finished action is reported through the listener's canCancel.
        private fun notifyListenerFinished(action: UploadFileAction) {
            action.listener?.canCancel(action)
        }
    }
}
