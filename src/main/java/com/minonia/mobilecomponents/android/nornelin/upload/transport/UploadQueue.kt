/*
 * Runs a queue of content items through a fixed upload path: each head item first gets a duplicate
 * check on the server, then an online storage check, then a chunked upload through one
 * ContentUploadClient, after which finishCurrentItem polls it and starts the next. Public calls
 * such as put, cancel, pause and resume become UploadQueueAction objects that performAction runs
 * at once under the inherited lock, or queues for processActionQueue to drain later, for example
 * between chunks. Pausing is kept as a bit mask of reasons, and overrideFlags turns single reasons
 * off. The session counters drive the progress getters and callbacks. UploadQueueService keeps the
 * process alive and is started and stopped by counting service user ids.
 */
package com.minonia.mobilecomponents.android.nornelin.upload.transport

import callback.SyncConfigurationCallback
import android.annotation.SuppressLint
import android.app.Notification
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.net.Uri
import android.os.IBinder
import android.os.PowerManager
import android.text.TextUtils
import android.util.SparseArray
import app.asset.ContentItem
import app.config5.SelectionController
import concurrency.ContextPool
import app.download.MediaFileHelper
import app.feature.FeatureKey
import app.config4.FeatureManager
import app.folder.DataStorage
import app.folder.FileHasher
import app.folder.FolderMediaChecker
import app.folder.WakeLockHelper
import javax.inject.Provider
import transfer4.NorneLinManager
import app.task.BackgroundTaskCallback
import app.task.BaseBackgroundTaskCallback
import app.transfer.FileDetailTaskFactory
import app.transfer2.TransferProgress
import app.transfer3.TransferTracker
import app.transfer4.FileDetailTask as FileExistenceTask
import app.transfer4.SessionTransferData
import app.transfer4.TransferTaskFactory
import app.transport.AbstractPauseableTransport
import upload.FolderItemPreparer
import upload.UploadErrorHandler
import upload.UploadEvent
import app.upload.chunk.ChunkStatus
import app.upload.content.UploadTaskFactory
import com.minonia.android.common.injection.InjectingService
import com.minonia.android.networkmanager.transport.listeners.BatteryState
import com.minonia.android.networkmanager.transport.listeners.TelephonyState
import com.minonia.android.util.Logger
import com.minonia.mobilecomponents.android.ixvavio.repo.FileNode
import com.minonia.mobilecomponents.android.ixvavio.repo.Path
import com.minonia.mobilecomponents.android.nornelin.datalayer.api.dv.user.req.ItemRepositoryQuery
import com.minonia.mobilecomponents.android.nornelin.datalayer.api.dv.user.req.dto.query.FileDetailQueryParameters
import com.minonia.mobilecomponents.android.nornelin.datalayer.api.dv.user.resp.ContentQueryResponse
import com.minonia.mobilecomponents.android.nornelin.datalayer.gui.callback.TransportCallback
import com.minonia.mobilecomponents.android.nornelin.download.callback.FolderItemTransferObserverStore
import com.minonia.mobilecomponents.android.nornelin.exception.DvtException
import com.minonia.mobilecomponents.android.nornelin.impl.DigitalVaultBackUpService
import com.minonia.mobilecomponents.android.nornelin.observerstore.DVTBackUpObserverStore
import com.minonia.mobilecomponents.android.nornelin.upload.service.BatchFileCreatorHandler
import com.minonia.mobilecomponents.android.nornelin.util.ServiceUnavailableHandler
import com.minonia.mobilecomponents.android.storage.HandsetStorageHandler
import com.minonia.mobilecomponents.android.storage.StorageLocator
import com.minonia.syncdrive.btcloud.R
import app.lazy.ModelHolder
import upload.callback.AbstractUploadCallback
import upload.callback.UploadStateListener
import java.io.IOException
import java.util.ArrayList
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.math.ceil

/**
 * Class for managing the upload queue and pausing asynchronous requests.
 * This class coordinates upload actions (Adding item, cancelling item, etc.)
 */
class UploadQueue @SuppressLint("InvalidWakeLockTag") internal constructor(
	private val context: Context,
	private val contextPool: ContextPool,
	logger: Logger,
	wcsSession: ModelHolder,
	private val transferManager: UploadStateListener,
	powerManager: PowerManager,
	private val networkStateRetriever: SelectionController,
	telephonyState: TelephonyState,
	private val batteryState: BatteryState,
	private val uploadTaskFactory: UploadTaskFactory,
	private val serviceState: DataSession,
	private val progressStore: QueueProgressStorage,
	private val transferTaskFactory: TransferTaskFactory,
	resources: Resources,
	private val settings: NorneLinManager,
	observerStoreProvider: Provider<FolderItemTransferObserverStore>,
	private val backUpObserverStore: DVTBackUpObserverStore,
	private val serviceUnavailableHandler: ServiceUnavailableHandler,
	mediaFileHelper: MediaFileHelper,
	fileHasher: FileHasher,
	private val sdCardDetector: DataStorage,
	private val wakeLockHelper: WakeLockHelper,
	private val fileDetailTaskFactory: FileDetailTaskFactory,
	private val handsetStorageHandler: StorageLocator,
	private val folderMediaChecker: FolderMediaChecker,
	private val responseHandler: FolderItemPreparer,
	private val batchFileCreatorHandlerFactory: BatchFileCreatorHandler.BatchFileCreatorHandlerFactory,
	private val featureManager: FeatureManager,
	private val uploadErrorHandlerFactory: UploadErrorHandler.UploadErrorHandlerFactory,
) : AbstractPauseableTransport(logger, networkStateRetriever, telephonyState, batteryState),
	BatchFileCreatorHandler.FinalizationObserver, SyncConfigurationCallback {

	// Read once from resources; when true, a server duplicate whose is_manual_upload attribute is
	// true is uploaded again instead of being finished as a duplicate.
	private val manualUploadEnabled = resources.getBoolean(R.bool.dvt_clone_duplicate_for_manual_upload)

	// Set true when the head item starts its duplicate check, usage check or upload, and set false
	// only in doFinishUpload; several callbacks drop their results while it is false.
	private val uploading = AtomicBoolean(false)

	// Every item put in the current session, including finished and cancelled ones, while
	// pendingItems holds only those still waiting. A new session clears it, and doFinishUpload
	// clears it only when there is no backup service or allSuccess is true.
	private val allItems: MutableList<ContentItem?> = ArrayList()

	// Grows by one for each non-retry put; isSingleItemQueue and doFinishUpload compare it with 1.
	private var totalItemCount = 0

	// Raised when an item finishes or a waiting item is cancelled, but capped at totalItemCount -
	// 1, and lowered on a retry; with 3 items it stops at 2.
	private var processedCount = 0

	private var successCount = 0

	private var failedCount = 0

	// Sum of getItemSize over all non-retry puts of the session.
	private var totalSize: Long = 0

	// Bytes of items already finished, cancelled or failed; the progress getters add
	// uploadedBytesCurrentFile for the head. A retry subtracts the item's size again.
	private var uploadedSize: Long = 0

	// The head is the item currently being checked or uploaded: startUpload and the callbacks peek
	// it and finishCurrentItem polls it, so the order here is the upload order.
	private val pendingItems = LinkedBlockingQueue<ContentItem?>()

	private var resultCallback: AbstractUploadCallback<List<FileNode>>? = null

	private var wifiPreferred = false

	private var callbackBool: BackgroundTaskCallback<Boolean>? = null

	private var fileExistenceTask: FileExistenceTask? = null

	// Number of backup items in pendingItems, kept in step by doPutItem, doCancelItem,
	// finishCurrentItem and finishItem; cancelBackupItems compares it with the queue size.
	private var backUpItemCount = 0

	// At most one upload client at a time: startProperUpload creates it only while it is null, and
	// finishCurrentItem clears it before the next item starts.
	private var fileTask: ContentUploadClient? = null

	// Chunk state of the current upload; onChunkRequested stores it in the progress store on each
	// chunk step while chunkStepEnabled is true.
	private var transferStatus: TransferProgress? = null

	// While true, cancelling the head item or cancelling all keeps the wake lock and the wrapper
	// service; doPutItem and doFinishUpload reset it.
	private var activeUploadFlag = false

	// Actions that could not run at once because the lock was taken; processActionQueue drains
	// them in order.
	private val actionQueue = LinkedBlockingQueue<UploadQueueAction>()

	// Guards reads and writes of actionQueue, so reduceActions can inspect and change the last
	// queued action.
	private val actionLock = Any()

	// Receives the result of the online storage check started by handleUsage; on success it starts
	// the upload of the head item.
	private val startCallback = UploadStartCallback()

	// Ids of the callers that asked for the wrapper service; the service is stopped only when the
	// last id is removed.
	private val serviceUsers = ArrayList<String>()

	private val uploadCallback: AbstractUploadCallback<UploadEvent> = createUploadCallback()

	private val uploadStats = SessionTransferData()

	// True only when this class asked for the service under its own id with foreground required;
	// cleared when the service is stopped.
	private var foregroundMode = false

	// Size of the head item, set by startProperUpload and reset to 0 on success, which makes
	// getCurrentItemPercent return 0 between items.
	private var currentItemSize: Long = 0

	private var currentItemUri: String? = null

	private var backUpService: DigitalVaultBackUpService? = null

	private var useSavedChunkSize = false

	// Checksums that have stored chunk progress, loaded by saveChunkSizePreferences; while null,
	// startProperUpload treats no item as registered.
	private var persistedChecksums: Set<String>? = null

	private var folderObserverStore: FolderItemTransferObserverStore = observerStoreProvider.get()

	// Copied from settings by UploadQueueService.onStartCommand; gates persisting chunk progress
	// in onChunkRequested.
	private var chunkStepEnabled: Boolean = false

	// Set true for each new session; while true, startUpload runs the duplicate check before the
	// usage check.
	private var duplicateCheckPending: Boolean = true

	// Partial wake lock that keeps the CPU running during uploads; taken on resume or by
	// acquireWakeLock, released on pause and when the queue finishes or is cancelled.
	private val wakeLock: PowerManager.WakeLock = powerManager.newWakeLock(
		PowerManager.PARTIAL_WAKE_LOCK,
		"VCUPLOADQ",
	)

	// Set from outside through setCancelAllButtonHit and consumed by checkAfterCancelAll, which
	// always clears it again.
	private var cancelAllButtonHit = false

	// Set by the cancel-all action so that the upload callback's cancel also cancels
	// resultCallback; the callback clears it after use.
	private var cancelAllRequested = false

	private var externalStorageRemoved = false

	// Volatile because progress callbacks write it while the synchronized getters read it.
	@Volatile
	protected var uploadedBytesCurrentFile: Long = 0

	private var repositoryQuery: ItemRepositoryQuery? = null

	// Bytes sent over non-WiFi networks in this session, compared with the mobile upload limit;
	// changed under this object's monitor and reset when a session starts or ends.
	private var mobileUploadCounterBytes: Long = 0

	private var batchFileCreator: BatchFileCreatorHandler? = null

	// Counts usage checks in the session: 0 makes the next handleUsage ask the server, 1 makes it
	// reload the stored storage values.
	private var usageCheckCount = 0

	private var notEnoughSpace = false

	// Storage values read from settings, -1 when unknown; onlineStorageUsed also grows by each
	// started item's size, so several items can start without a new server check.
	private var onlineStorageAll: Long = 0

	private var onlineStorageUsed: Long = 0

	// Size of the item whose server usage check is still running; it is added to the stored used
	// value once that check has answered.
	private var pendingUploadSize: Long = 0

	init {
		logger.d(UPLOAD_QUEUE_TAG, "wakeLock created")
		// Registers this queue as the settings listener, which it can be because it implements
		// SyncConfigurationCallback.
		settings.setListener(this)
	}

	/**
	 * Updates the allowed network when the current network user is in the given list.
	 *
	 * @return true if the current network user was found
	 */
	fun onNetworkUsersChanged(networkUsers: List<String>): Boolean {
		// Acts only when the current network user of settings is in the list, and returns on the
		// first match. WiFi is required only when settings are WiFi-only and WiFi was not marked
		// as preferred; otherwise any network is allowed. When settings are not WiFi-only, pause
		// bit 0x800 is resumed if it is set.
		if (!networkUsers.isEmpty()) {
			val currentUser = settings.networkUser
			for (user in networkUsers) {
				if (currentUser.equals(user)) {
					val wifiOnly = settings.isWifiOnly()
					if (wifiOnly && !wifiPreferred) {
						setAllowedNetwork2("WiFi")
					} else {
						setAllowedNetwork2("Any")
					}
					if (!wifiOnly && 2048 == (pauseReason and 0x800)) {
						isAvailable(2048)
					}
					return true
				}
			}
		}
		return false
	}

	fun onExternalStorageChange(isRemoved: Boolean) {
		logger.d(
			UPLOAD_QUEUE_TAG,
			"onExternalStorageChange(), isRemoved: %b, callbackTransfer==null?: %b",
			isRemoved,
			resultCallback == null,
		)

		// Kept so that ExistenceCallback can fail a head item whose storage was removed.
		this.externalStorageRemoved = isRemoved
		if (isRemoved && !pendingItems.isEmpty()) {
			val extStoragePath =
				handsetStorageHandler.getExternalStoragePath(HandsetStorageHandler.DetectionReason.READ_ONLY_ACCESS)
			val isSDConnected =
				sdCardDetector.isSdcardConnected(HandsetStorageHandler.DetectionReason.READ_ONLY_ACCESS)
			logger.d(
				UPLOAD_QUEUE_TAG,
				"extStoragePath: %s, isSDConnected: %b",
				extStoragePath,
				isSDConnected,
			)

			// Iterates over a copy because cancelling an item removes it from pendingItems during
			// the loop. An item matches the removed storage when its uri string contains the
			// external storage path.
			for (element in LinkedBlockingQueue(pendingItems)) {
				if (element!!.uri != null) {
					logger.d(UPLOAD_QUEUE_TAG, "for loop filename: %s", element.uri.toString())
					if (extStoragePath != null && element.uri.toString().contains(extStoragePath)) {
						// the item lives on the removed storage, so it can not be uploaded
						performAction(CancelItemAction(element))
					}
				}
			}
		}
	}

	/**
	 * Marks the given items as failed and reports the error.
	 */
	fun onUploadFailed(items: List<ContentItem>, exception: DvtException) {
		// Each item counts as failed and calls finishCurrentItem, which polls the head of
		// pendingItems whatever the item is; false keeps its stored chunk progress. resultCallback
		// gets a single error after the loop.
		for (item in items) {
			failedCount++
			finishCurrentItem(item.checksum, false)
			folderObserverStore.notifyTransferFailed(item, exception)
		}
		resultCallback?.onError(exception)
	}

	/**
	 * Forwards upload results to the result callback.
	 *
	 * @param uploadResults list of files that have been uploaded
	 */
	fun onUploadResult(uploadResults: List<FileNode>?) {
		// Passes the results on only; counters and the queue are not changed here.
		notifyUploadSuccess(uploadResults)
	}

	/**
	 * Pauses uploading and updates asynchronous requests queue.
	 *
	 * @param reason pause reason bit
	 */
	override fun pause3(reason: Int): Boolean {
		// Returns true only when the queue was running before and some pause reason is set
		// afterwards; if the action was queued behind another thread, pauseReason may not have
		// changed yet and false comes back. The wake lock is released in every case.
		val wasRunning = pauseReason == 0
		logger.d(UPLOAD_QUEUE_TAG, "pause()")
		performAction(PauseResumeAction(reason, 0))
		releaseWakeLock()
		return wasRunning && pauseReason != 0
	}

	/**
	 * Cancels upload of current & pending items.
	 */
	override fun cancel() {
		cancelAll()
	}

	/**
	 * Cancels upload of single item.
	 *
	 * @param item [ContentItem] to cancel
	 */
	fun cancelItem(item: ContentItem?) {
		logger.d(UPLOAD_QUEUE_TAG, "cancelItem()")
		performAction(CancelItemAction(item))
	}

	/**
	 * Cancels upload of all items.
	 */
	fun cancelAll() {
		logger.d(UPLOAD_QUEUE_TAG, "cancelAll()")
		performAction(CancelAllAction())
	}

	/**
	 * Cancels upload of backup items.
	 */
	fun cancelBackup() {
		logger.d(UPLOAD_QUEUE_TAG, "cancelBackup()")
		performAction(CancelBackupAction())
	}

	/**
	 * Queues an item for upload.
	 */
	fun putItem(item: ContentItem?) {
		if (!settings.isFromFileNavigatorActivity) {
			putItem(item, false)
		}
	}

	/**
	 * Queues an item for upload.
	 *
	 * @param item [ContentItem]
	 * @param retryFile true if the item is queued again
	 */
	internal fun putItem(item: ContentItem?, retryFile: Boolean) {
		if (settings.isFromFileNavigatorActivity.not()) {
			logger.d(UPLOAD_QUEUE_TAG, "putItem()")
			performAction(PutItemAction(item, retryFile))
		}
	}

	/**
	 * Resumes uploading after it has been paused.
	 *
	 * @param reason pause reason bit
	 */
	override fun isAvailable(reason: Int): Boolean {
		// Mirrors pause3: true only when a paused queue has no pause reason left afterwards. If a
		// session is then uploading, the backup observer is told it started again, the wake lock
		// is taken and the wrapper service is started for this class without foreground.
		val wasRunning = pauseReason == 0
		logger.d(UPLOAD_QUEUE_TAG, "resume()")
		performAction(PauseResumeAction(0, reason))
		val resumed: Boolean = !wasRunning && pauseReason == 0

		if (resumed && isUploading()) {
			backUpService?.let { backUpObserverStore.onBackupStarted(it) }
			wakeLockHelper.acquireWakeLock(wakeLock, UPLOAD_QUEUE_TAG)
			startWrapperService(UploadQueue::class.java.name, false, repositoryQuery)
		}
		return resumed
	}

	@Synchronized
	override fun onNotCharging() {
		// Pause bit 0x100 follows the charging state unless override flag 0x100 is set, in which
		// case the bit is resumed instead.
		logger.d(UPLOAD_QUEUE_TAG, "onBatteryLow[0x%h]", this)
		if (this.overrideFlags.and(0x100) == 0) {
			pause3(256)
		} else {
			isAvailable(256)
		}
	}

	@Synchronized
	override fun onCharging() {
		logger.d(UPLOAD_QUEUE_TAG, "onBatteryOk[0x%h]", this)
		// Clearing the override bit means a later onNotCharging pauses again.
		overrideFlags = overrideFlags.and(0x100.inv())
		isAvailable(256)
	}

	@Synchronized
	override fun onRoamingStarted() {
		logger.d(UPLOAD_QUEUE_TAG, "onRoamingStart[0x%h]", this)
		// Roaming pauses with bit 0x80 unless override flag 0x80 is set or WiFi is among the
		// current networks.
		if (this.overrideFlags.and(0x80) == 0 && !networkStateRetriever.containsId("WiFi")) {
			pause3(128)
		} else {
			isAvailable(128)
		}
	}

	@Synchronized
	fun applyStateFlags(overrideFlags: Int) {
		// Flags are only added here. Each set bit then re-runs the handler for its reason, which
		// now sees the override and resumes the matching pause bit; for example flags 0x180 resume
		// both 0x80 and 0x100. Bits 0x400 and 0x800 are resumed directly, 0x400 after cancelling
		// the service-unavailable unpause.
		this.overrideFlags = this.overrideFlags.or(overrideFlags)
		if (this.overrideFlags.and(0x80) != 0) {
			onRoamingStarted()
		}
		if (this.overrideFlags.and(0x100) != 0) {
			onNotCharging()
		}
		if (this.overrideFlags.and(0x200) != 0) {
			handleMobileUploadLimit(networkStateRetriever.containsId("WiFi"))
		}
		if (this.overrideFlags.and(0x400) != 0) {
			serviceUnavailableHandler.cancelUnpause(context)
			isAvailable(1024)
		}
		if (this.overrideFlags.and(0x800) != 0) {
			isAvailable(2048)
		}
	}

	@Synchronized
	override fun onRoamingStopped() {
		logger.d(UPLOAD_QUEUE_TAG, "onRoamingStop[0x%h]", this)
		// Clears override 0x80, so a later roaming start pauses again, and resumes bit 0x80.
		overrideFlags = overrideFlags.and(0x80.inv())
		isAvailable(128)
	}

	/**
	 * Registers a service user and starts the wrapper service if needed.
	 */
	fun startWrapperService(serviceUserId: String, isForegroundRequired: Boolean, repositoryQuery: ItemRepositoryQuery?) {
		// Stored for isAvailable and for startProperUpload, which passes it to the upload client.
		this.repositoryQuery = repositoryQuery

		logger.d(
			UPLOAD_QUEUE_TAG,
			"startWrapperService(id=%s, isForegroundRequired=%b) #wlfs",
			serviceUserId,
			isForegroundRequired,
		)
		// serviceUsers and foregroundMode are changed only under serviceState.lock, the same lock
		// UploadQueueService takes for its running and foreground state.
		synchronized(serviceState.lock) {
			if (!serviceUsers.contains(serviceUserId)) {
				logger.d(
					UPLOAD_QUEUE_TAG,
					"startWrapperService: new service user: %s #wlfs",
					serviceUserId,
				)
				serviceUsers.add(serviceUserId)
			} else {
				logger.d(
					UPLOAD_QUEUE_TAG,
					"startWrapperService: existing service user: %s #wlfs",
					serviceUserId,
				)
			}

			val isServiceRunning = serviceState.isServiceRunning()
			val isForegroundStarted = isServiceRunning && serviceState.isForegroundStarted()

			// Starts the service when it is not running, or when foreground is needed and not yet
			// started; on a running service startService only delivers a new intent to
			// onStartCommand. A failing startService is logged and not rethrown.
			if (!isServiceRunning || (isForegroundRequired && !isForegroundStarted)) {
				logger.d(
					UPLOAD_QUEUE_TAG,
					"startWrapperService: starting service, isServiceRunning=%b, isForegroundRequired=%b, isForegroundStarted=%b #wlfs",
					isServiceRunning,
					isForegroundRequired,
					false,
				)

				val intent = Intent(context, UploadQueueService::class.java)
				intent.putExtra(
					UploadQueueService.INTENT_EX_FOREGROUND_REQUIRED,
					isForegroundRequired,
				)
				try {
					context.startService(intent)
				} catch (e: Exception) {
					logger.d(
						UPLOAD_QUEUE_TAG,
						"Exception at startService(UploadQueueService.class): %s",
						e.message,
					)
				}
			} else {
				logger.d(UPLOAD_QUEUE_TAG, "startWrapperService: already running #wlfs")
			}

			// foregroundMode records only foreground requests made under this class's own id.
			if (isForegroundRequired && UploadQueue::class.java.name == serviceUserId) {
				foregroundMode = true
			}

			dumpServiceUsers()
		}
	}

	/**
	 * Unregisters a service user and stops the wrapper service when no users are left.
	 */
	fun stopWrapperService(serviceUserId: String) {
		synchronized(serviceState.lock) {
			// Unknown ids are ignored, so a second stop for the same id cannot stop the service
			// while other users remain.
			if (!serviceUsers.contains(serviceUserId)) {
				logger.d(
					UPLOAD_QUEUE_TAG,
					"stopWrapperService: unknown service user: %s #wlfs",
					serviceUserId,
				)
			} else {
				logger.d(
					UPLOAD_QUEUE_TAG,
					"stopWrapperService: existing service user: %s #wlfs",
					serviceUserId,
				)
				serviceUsers.remove(serviceUserId)
				// stopService is sent only when no user ids are left; foregroundMode is cleared
				// with it.
				if (serviceUsers.isEmpty()) {
					logger.d(
						UPLOAD_QUEUE_TAG,
						"stopWrapperService: no users left, stopping service #wlfs",
					)
					context.stopService(Intent(context, UploadQueueService::class.java))
					foregroundMode = false
				} else {
					logger.d(
						UPLOAD_QUEUE_TAG,
						"stopWrapperService: can not stop, there are other users #wlfs",
					)
				}
			}

			dumpServiceUsers()
		}
	}

	private fun dumpServiceUsers() {
		logger.d(UPLOAD_QUEUE_TAG, "dumpServiceUsers #wlfs")
		for (user in serviceUsers) {
			logger.d(UPLOAD_QUEUE_TAG, "- service user: %s #wlfs", user)
		}
	}

	override fun onCallStarted() {
	}

	/**
	 * @return number of items that are been uploaded now + those in queue.
	 */
	fun getQueueSize(): Int {
		// Counts the head item being uploaded as well as the waiting ones, so it always equals
		// getPendingCount.
		return pendingItems.size
	}

	/**
	 * @return [ContentItem] that is currently being uploaded.
	 */
	val headItem: ContentItem?
		get() = pendingItems.peek()

	/**
	 * @return number of items that are waiting in the queue.
	 */
	fun getPendingCount(): Int {
		return pendingItems.size
	}

	/**
	 * @return number of items that has been uploaded successfully so far.
	 */
	fun getSuccessCount(): Int {
		return successCount
	}

	/**
	 * @return number of items that are failed so far.
	 */
	fun getFailedCount(): Int {
		return failedCount
	}

	/**
	 * Sets the callbacks used to report upload progress and results.
	 */
	fun setCallbacks(
		callbackTransfer: AbstractUploadCallback<List<FileNode>>?,
		listener: AbstractPauseableTransport.PauseListener?,
		loginCallback: BackgroundTaskCallback<Boolean>?,
	) {
		resultCallback = callbackTransfer
		this.listener = listener
		callbackBool = loginCallback
	}

	fun setBackUpService(backUpService: DigitalVaultBackUpService?) {
		this.backUpService = backUpService
	}

	fun clearProgress(checksum: String?) {
		progressStore.delete(checksum)
	}

	fun clearAllProgress() {
		progressStore.deleteAll()
	}

	fun clearItems() {
		allItems.clear()
	}

	fun acquireWakeLock() {
		wakeLockHelper.acquireWakeLock(wakeLock, UPLOAD_QUEUE_TAG)
	}

	/**
	 * @return total size for all items that are to be processed.
	 */
	fun getTotalSize(): Long {
		return totalSize
	}

	/**
	 * @return total count for items that are to be processed.
	 */
	fun getTotalItemCount(): Int {
		return totalItemCount
	}

	/**
	 * @return size for the current item that is being uploaded.
	 */
	fun getCurrentItemSize(): Long {
		return currentItemSize
	}

	/**
	 * @return percent of current item that is uploaded.
	 */
	@Synchronized
	fun getCurrentItemPercent(): Int {
		// Whole percent of the head item from the bytes reported by the upload callback: 250 of
		// 1000 bytes gives 25, and a size of 0 gives 0 instead of dividing by zero.
		return if (0L == currentItemSize) {
			0
		} else (uploadedBytesCurrentFile * 100 / currentItemSize).toInt()
	}

	/**
	 * @return number of items processed so far.
	 */
	@Synchronized
	fun getProcessedCount(): Int {
		return processedCount
	}

	/**
	 * @return total size of uploaded items so far.
	 */
	@Synchronized
	fun getUploadedBytes(): Long {
		// Finished items plus the part of the head item sent so far.
		return uploadedSize + uploadedBytesCurrentFile
	}

	/**
	 * @return percent of totalSize that is already uploaded.
	 */
	@get:Synchronized
	val uploadProgressPercent: Int
		get() {
			logger.d(
				UPLOAD_QUEUE_TAG,
				"getUploadedSizeProgress > uploadedSize=%d, uploadedCurrentFileSize=%d, uploadTotalSize=%d",
				uploadedSize,
				uploadedBytesCurrentFile,
				totalSize,
			)
			// With uploadedSize 400, 100 bytes of the head sent and totalSize 1000, (400 + 100) *
			// 100 / 1000 gives 50; a totalSize of 0 gives 0.
			return if (0L == totalSize) {
				0
			} else {
				((uploadedSize + uploadedBytesCurrentFile) * 100 / totalSize).toInt()
			}
		}

	/**
	 * @return all items of the current upload session.
	 */
	fun getPendingItems(): List<ContentItem?> {
		// Returns the live session list, not a copy, and it includes items that are no longer
		// pending.
		return allItems
	}

	/**
	 * @return current progress stats of uploading items for the Process Bar.
	 */
	fun getUploadStats(): SessionTransferData {
		// The average speed comes from the running upload client, or 0 between items; the estimate
		// is written into the shared uploadStats object, which is returned.
		val averageSpeed = if (fileTask != null) {
			fileTask!!.upsAverageSpeedInKbps
		} else {
			0L
		}
		uploadStats.updateEstimate(
			logger,
			processedCount,
			totalItemCount,
			uploadedBytesCurrentFile,
			uploadedSize,
			totalSize,
			averageSpeed,
		)
		return uploadStats
	}

	/**
	 * @return true if no items are pending.
	 */
	fun isQueueEmpty(): Boolean {
		return pendingItems.isEmpty()
	}

	/**
	 * @return true if uploading is in progress now
	 */
	@Synchronized
	fun isUploading(): Boolean {
		// The flag should be true exactly while items are pending; when the flag equals isEmpty
		// the two disagree, which is only logged.
		if (uploading.get() == pendingItems.isEmpty()) {
			logger.e(UPLOAD_QUEUE_TAG, "isUploading=%b, pendingItemsQueue.isEmpty()=%b", uploading.get(), pendingItems.isEmpty())
		}
		return uploading.get()
	}

	/**
	 * @return true if the [UploadQueueService] is running with foreground priority otherwise false
	 */
	fun isUsingWrapperServiceInForegroundMode(): Boolean {
		synchronized(serviceState.lock) {
			logger.d(
				UPLOAD_QUEUE_TAG,
				"isUsingWrapperServiceInForegroundMode returns %b #wlfs",
				foregroundMode,
			)
			return foregroundMode
		}
	}

	/**
	 * @return true if the active upload flag is set else false
	 */
	fun isActiveUploadFlag(): Boolean {
		return activeUploadFlag
	}

	/**
	 * Checks if we have any backup to be processed in the current queue.
	 */
	fun hasBackupItemInQueue(): Boolean {
		// Checked only while uploading; a null entry counts as a backup item.
		if (isUploading()) {
			val pendingElementsIterator = pendingItems.iterator()
			while (pendingElementsIterator.hasNext()) {
				if (isBackupItem(
						pendingElementsIterator.next(),
					)
				) {
					return true
				}
			}
		}
		return false
	}

	@Synchronized
	internal fun handleMobileUploadLimit(wifiConnected: Boolean) {
		logger.d(UPLOAD_QUEUE_TAG, "handleMobileUploadLimit[0x%h]", this)
		// Pauses with bit 0x200 only when not overridden, not on WiFi and the counter reached the
		// limit; every other case resumes 0x200. With a limit of 100 KB, that is 102400 bytes, a
		// counter of 102400 on mobile data pauses.
		val isOverridden = 0 != this.overrideFlags.and(0x200)
		val exceedsLimit = this.mobileUploadCounterBytes >= getMobileUploadLimitBytes()

		val pause = !isOverridden && !wifiConnected && exceedsLimit
		logger.d(
			UPLOAD_QUEUE_TAG,
			"MobileUpload: overridden=%b, exceedsLimit=%b, wifiConnected=%b, pause=%b",
			isOverridden,
			exceedsLimit,
			wifiConnected,
			pause,
		)
		if (pause) {
			logger.d(UPLOAD_QUEUE_TAG, "MobileUpload: Pausing with MOBILE_UPLOAD_LIMIT")
			pause3(512)
		} else {
			logger.d(UPLOAD_QUEUE_TAG, "MobileUpload: Resuming with MOBILE_UPLOAD_LIMIT")
			isAvailable(512)
		}
	}

	internal fun getMobileUploadLimitBytes(): Long {
		// The setting is in kilobytes of 1024 bytes.
		return settings.mobileUploadLimitKb * 1024L
	}

	/**
	 * Notifies that the login for the upload failed.
	 */
	fun notifyLoginFailed() {
		// The login callback gets false, and status 304 reaches the backup observer only when a
		// backup service is set.
		if (callbackBool != null) {
			callbackBool!!.onSuccess(false)
		}
		reportBackUpStatus(304)
	}

	/**
	 * @return true if head item exists on the external storage device
	 */
	fun isHeadOnExternalStorage(): Boolean {
		logger.d(UPLOAD_QUEUE_TAG, "checkDescIfExternalStorageRemoved()")
		// False when the queue, its head or the head uri is missing; otherwise true when the head
		// uri string contains the external storage path.
		return if (pendingItems.isEmpty() || pendingItems.peek() == null ||
			pendingItems.peek()!!.uri == null
		) {
			false
		} else {
			val extStoragePath = handsetStorageHandler
				.getExternalStoragePath(HandsetStorageHandler.DetectionReason.READ_ONLY_ACCESS)
			extStoragePath != null && pendingItems.peek()!!.uri.toString().contains(extStoragePath)
		}
	}

	/**
	 * Cancels all items, or only the backup items when the queue also holds other items.
	 */
	fun cancelBackupItems(cancelAll: Boolean) {
		logger.d(UPLOAD_QUEUE_TAG, "cancelBackupItems()")
		// When every pending item is a backup item, cancelling the backups means cancelling
		// everything, so the full cancel is used.
		if (cancelAll || backUpItemCount == pendingItems.size) {
			cancelAll()
		} else {
			cancelBackup()
		}
	}

	/**
	 * Checks if the item has the backup attribute.
	 * Items without a boolean backup attribute count as backup.
	 * @return true if so
	 */
	fun isBackupItem(item: ContentItem?): Boolean {
		// A null item, a missing isBackup attribute or a non-Boolean value all count as backup;
		// only an explicit false marks a non-backup item.
		if (item == null) {
			return true
		}
		var isBackup: Any? = null
		for (attribute in item.attributes) {
			if ("isBackup" == attribute.name) {
				isBackup = attribute.value
				break
			}
		}
		return if (isBackup is Boolean) {
			isBackup
		} else {
			true
		}
	}

	/**
	 * @return the item's content file size attribute, or its size when that is missing
	 */
	fun getItemSize(item: ContentItem?): Long {
		// Only a Long attribute value is used; any other type, or no attribute, falls back to
		// item.size.
		if (item == null) {
			return 0L
		}
		var contentFileSize: Any? = null
		for (attribute in item.attributes) {
			if ("contentFileSize" == attribute.name) {
				contentFileSize = attribute.value
				break
			}
		}
		return if (contentFileSize is Long) {
			contentFileSize
		} else {
			item.size
		}
	}

	/**
	 * Creates the callback passed to fileTask,
	 * so we can be notified about results and resume our queue.
	 */
	internal fun createUploadCallback(): AbstractUploadCallback<UploadEvent> {
		// One callback is shared by every upload client, and each handler works on the head of
		// pendingItems, so the head must be the item that is uploading.
		return object : AbstractUploadCallback<UploadEvent>(
			logger,
		) {
			override fun onSuccess(result: UploadEvent?) {
				logger.d(UPLOAD_CALLBACK_TAG, "onSuccess()")
				// Per-file counters are cleared before the head is finished, so the progress
				// getters do not count its bytes twice once uploadedSize includes them.
				uploadedBytesCurrentFile = 0
				currentItemSize = 0
				// Results that arrive after the session ended are dropped.
				if (isUploading()) {
					val pendingItem = pendingItems.peek()
					val uploadEvent = result
					// FilesCreated carries created files and is handled at once; ChunksUploaded
					// hands the file to the batch creator, which exists only when the batch
					// feature flag was on when the session started.
					if (uploadEvent is UploadEvent.FilesCreated) {
						handleUploadResponse(pendingItem, uploadEvent.files)
						logger.d(UPLOAD_CALLBACK_TAG, "File uploaded with legacy flow")
					} else if (uploadEvent is UploadEvent.ChunksUploaded) {
						batchFileCreator!!.trackFolderItem(uploadEvent.file, pendingItem)
						logger.d(UPLOAD_CALLBACK_TAG, "File enqueued for batch processing")
					}

					if (pendingItem != null) {
						successCount++
						folderObserverStore.notifyTransferCompleted(pendingItem)
						// true deletes the stored chunk progress for the checksum;
						// finishCurrentItem then starts the next item.
						finishCurrentItem(pendingItem.checksum, true)
					} else {
						logger.w(
							UPLOAD_CALLBACK_TAG,
							"Couldn't handle response properly, got null when retrieving pending item from queue.",
						)
					}
				}
			}

			override fun onStatus(partSize: Int) {
				onPartUploaded(partSize)
			}

			override fun onChunkRequested(chunkRef: TransportCallback.ChunkRef?) {
				logger.d(UPLOAD_CALLBACK_TAG, "onChunkStep()")
				// With chunk steps on, the mobile counter is written into the chunk state before
				// it is stored, so startProperUpload can restore the counter when the same file
				// resumes. An IOException while storing is logged and the upload goes on.
				if (chunkRef != null) {
					if (chunkStepEnabled) {
						try {
							(this@UploadQueue.transferStatus as ChunkProgressState)
								.setMobileUploadedBytes(this@UploadQueue.mobileUploadCounterBytes)
							persistChunkRef(this@UploadQueue.transferStatus as ChunkProgressState?, chunkRef)
						} catch (e: IOException) {
							logger.e(
								UPLOAD_CALLBACK_TAG,
								"onChunkStep: Could not persist transferStatus and chunkref",
								e,
							)
						}
					}
				}
				// Each chunk step drains actions queued by other threads, so pauses and cancels
				// take effect between chunks.
				processActionQueue()
			}

			override fun cancel() {
				logger.d(UPLOAD_CALLBACK_TAG, "> cancel()")
				// The client is cancelled before the base callback, and the head item is then
				// reported failed with code 320.
				if (fileTask != null) {
					fileTask!!.cancel()
				}
				super.cancel()

				if (!pendingItems.isEmpty()) {
					val pendingItem = pendingItems.peek()
					folderObserverStore.notifyTransferFailed(pendingItem!!, DvtException(320))
				}
				// resultCallback.cancel runs only for cancel-all or when the head is the last
				// item, so cancelling one item of a longer queue does not end the transfer for the
				// caller.
				if (resultCallback != null && (cancelAllRequested || getQueueSize() == 1)) {
					// call cancel only if we have to cancel all
					resultCallback!!.cancel()
					cancelAllRequested = false
				}
				transferManager.setCancelled(hasBackupItemInQueue())
				logger.d(UPLOAD_CALLBACK_TAG, "< cancel()")
			}

			override fun onResult(transferProgress: TransferProgress) {
				val currentBytes = transferProgress.getBytesTransferred()
				val totalBytes = transferProgress.getTotalBytes()
				logger.d(
					UPLOAD_CALLBACK_TAG,
					"> onProgressChange(currentBytes=%d, totalBytes=%d",
					currentBytes,
					totalBytes,
				)
				// A negative total is treated as an I/O error; a total of 0 is skipped, which
				// avoids dividing by zero.
				if (0L > totalBytes) {
					onError(DvtException("err_io"))
				} else if (0L < totalBytes && isUploading()) {
					// For example 300 of 1200 bytes gives 25 percent.
					val progressPercents = (100L * currentBytes / totalBytes).toInt()
					if (uploadedBytesCurrentFile < currentBytes) {
						logger.d(UPLOAD_CALLBACK_TAG, "restartCount -> 0")
					}
					uploadedBytesCurrentFile = currentBytes
					val pendingItem = pendingItems.peek()
					if (pendingItem != null) {
						folderObserverStore.notifyTransferProgress(pendingItem, "IN_PROGRESS", progressPercents.toFloat())
					} else {
						logger.e(UPLOAD_CALLBACK_TAG, "element = null")
					}
					if (resultCallback != null) {
						resultCallback!!.onProgressChange(
							currentBytes,
							totalBytes,
							getUploadedBytes(),
							totalSize,
							processedCount,
							totalItemCount,
						)
						backUpService?.let { backUpObserverStore.onItemProgress(it, progressPercents.toFloat()) }
					} else {
						logger.w(
							UPLOAD_CALLBACK_TAG,
							"callbackTransfer = null",
						)
					}
				}
				logger.d(UPLOAD_CALLBACK_TAG, "< onProgressChange()")
			}

			override fun onError(e: Exception?): Boolean {
				logger.e(UPLOAD_CALLBACK_TAG, "Upload fail: onError(%s)", e)
				// A failure is counted and the queue moves on only when both an exception and a
				// head item exist; the null sent by UploadStartCallback while paused changes
				// nothing. The result is that of resultCallback.onError, or false without a
				// callback.
				val element: ContentItem? = pendingItems.peek()
				if (e != null && element != null) {
					failedCount++
					finishCurrentItem(element.checksum, false)
					folderObserverStore.notifyTransferFailed(element, e)
				}
				return resultCallback != null && resultCallback!!.onError(e)
			}
		}
	}

	/**
	 * Sets cancelAllButtonHit boolean.
	 */
	fun setCancelAllButtonHit(cancelAllButtonHit: Boolean) {
		this.cancelAllButtonHit = cancelAllButtonHit
	}

	fun onPartUploaded(partSizeBytes: Int) {
		// MobileDataUploadLimit is only relevant for non-wifi mobile data connections.
		synchronized(this) {
			// Counts only bytes sent while uploading and without WiFi. Reaching the limit calls
			// handleMobileUploadLimit(false), which pauses unless override 0x200 is set; that
			// method synchronizes on the same object, and the monitor is reentrant.
			if (isUploading() && !networkStateRetriever.containsId("WiFi")) {
				mobileUploadCounterBytes += partSizeBytes.toLong()
				logger.d(
					UPLOAD_QUEUE_TAG,
					"MobileUpload: partSizeBytes=%d, mobileUploadCounter=%d, mobile upload limit=%d",
					partSizeBytes,
					mobileUploadCounterBytes,
					getMobileUploadLimitBytes(),
				)
				if (mobileUploadCounterBytes >= getMobileUploadLimitBytes()) {
					logger.d(UPLOAD_QUEUE_TAG, "MobileUpload: Limit Reached!")
					handleMobileUploadLimit(false)
				}
			}
		}
	}

	// Handles the result of the duplicate check that startUpload runs for one head item, and
	// chooses between duplicate handling, failing the item and going on to the usage check.
	internal inner class ExistenceCallback(private val item: ContentItem) :
		BaseBackgroundTaskCallback<ContentQueryResponse>() {
		override fun onSuccess(source: ContentQueryResponse?) {
			val fileExistenceResponse = source
			logger.d(EXISTENCE_CALLBACK_TAG, "> onSuccess()")
			// Check time is recorded even when the result is then ignored.
			if (fileExistenceTask != null) {
				uploadStats.addExistingCallTime(this@UploadQueue.fileExistenceTask!!.elapsedTime)
			}
			// Results are ignored after a cancel or while any pause reason is set; on resume,
			// executeAction starts the upload itself once this task is completed.
			if (!isCancelled && pauseReason == 0) {
				// An ACCOUNT location is treated as a copy already stored on the account.
				if (fileExistenceResponse != null &&
					ContentQueryResponse.Location.ACCOUNT == fileExistenceResponse.location
				) {
					// duplicate
					var startedManualUpload = false
					var completionNotified = false
					// A duplicate marked for manual upload takes the server's content token and
					// checksum and is uploaded anyway.
					if (manualUploadEnabled) {
						val manualUpload = item.attributes.firstOrNull { it.name == MANUAL_UPLOAD_ATTRIBUTE }?.value
						if (manualUpload is Boolean && manualUpload) {
							item.contentToken = fileExistenceResponse.contentToken
							item.checksum = fileExistenceResponse.checksum
							resultCallback?.onStartUploading(item)
							folderObserverStore.notifyTransferStarted(item)
							startProperUpload()
							startedManualUpload = true
						}
					}

					if (!startedManualUpload) {
						val duplicatedItemToken: String? = fileExistenceResponse.contentToken
						logger.d(EXISTENCE_CALLBACK_TAG, "setDuplicate()")
						val wasForegroundMode = isUsingWrapperServiceInForegroundMode()
						// Finished at once unless it is the only item, not a backup, and the
						// service runs in foreground mode; in that case it is only reported
						// through recacheItem below.
						if (this@UploadQueue.isBackupItem(item) || !isSingleItemQueue() || !wasForegroundMode) {
							folderObserverStore.notifyTransferCompleted(item)
							completionNotified = true
							finishItem(item, true)
						}
						if (resultCallback != null) {
							// The duplicate token is forwarded only when it is not empty.
							if (!TextUtils.isEmpty(duplicatedItemToken)) {
								resultCallback?.onIndexDuplicate(duplicatedItemToken, null)
							}
							resultCallback?.onDuplicate(isSingleItemQueue(), item)
						}
					}
					if (!startedManualUpload && !completionNotified) {
						logger.d(EXISTENCE_CALLBACK_TAG, "item already exists in server, re-caching...")
						recacheItem(item, fileExistenceResponse.contentToken, repositoryQuery)
					}
				} else if (isHeadOnExternalStorage() && externalStorageRemoved) {
					// Acts only while uploading: the head on removed storage is failed and
					// finished, and the card error goes to resultCallback or, without one, to
					// startCallback.
					if (!isUploading()) {
						return
					}
					folderObserverStore.notifyTransferFailed(item, DvtException("err_existence_failure_error"))
					finishItem(item, false)
					if (resultCallback != null) {
						resultCallback?.onError(DvtException("err_card_not_inserted"))
					} else if (startCallback != null) {
						startCallback.onError(DvtException("err_card_not_inserted"))
					}
				} else {
					// For a SAL location the item takes the server's token and checksum; then the
					// usage check decides whether the upload can start.
					if (fileExistenceResponse != null &&
						ContentQueryResponse.Location.SAL == fileExistenceResponse.location
					) {
						item.contentToken = fileExistenceResponse.contentToken
						item.checksum = fileExistenceResponse.checksum
					}
					resultCallback?.onStartUploading(item)

					val itemSize = getItemSize(item)
					handleUsage(itemSize, false)
				}
				logger.d(EXISTENCE_CALLBACK_TAG, "< onSuccess()")
			}
		}

		override fun onError(exception: Exception?): Boolean {
			logger.d(EXISTENCE_CALLBACK_TAG, "onError(%s)", exception)

			if (fileExistenceTask != null) {
				uploadStats.addExistingCallTime(this@UploadQueue.fileExistenceTask!!.elapsedTime)
			}
			// While uploading and not paused, a failed check fails the item and moves on, and
			// false is returned.
			if (isUploading() && pauseReason == 0) {
				failedCount++
				folderObserverStore.notifyTransferFailed(item, DvtException("err_existence_failure_error"))
				finishItem(item, false)
				resultCallback?.onError(exception)
				return false
			}
			// Otherwise the error goes to startCallback; when paused, the client and the check
			// task are dropped and null is passed, so no item is failed.
			if (startCallback != null) {
				if (pauseReason != 0) {
					if (fileTask != null) {
						fileTask!!.cancel()
						fileTask = null
					}
					if (fileExistenceTask != null) {
						fileExistenceTask = null
					}
				}
				startCallback.onError(if (pauseReason != 0) null else exception)
			}
			return true
		}
	}

	// Action classes only tag themselves with an ActionRequest in init; executeAction casts by
	// that tag to read their fields.
	private inner class CancelBackupAction : UploadQueueAction() {
		init {
			request = ActionRequest.CANCEL_BACKUP
		}
	}

	private inner class CancelAllAction : UploadQueueAction() {
		init {
			request = ActionRequest.CANCEL_ALL
		}
	}

	private inner class CancelItemAction(var item: ContentItem?) : UploadQueueAction() {
		init {
			request = ActionRequest.CANCEL_ITEM
		}
	}

	private inner class PutItemAction(var item: ContentItem?, var isRetrying: Boolean) :
		UploadQueueAction() {
		init {
			request = ActionRequest.PUT_ITEM
		}
	}

	// Keeps the process running while uploads need it and stores its running and foreground state
	// in the shared DataSession; its lateinit fields must be set before onStartCommand runs.
	class UploadQueueService : InjectingService() {
		lateinit var logger: Logger
		lateinit var serviceState: DataSession
		lateinit var uploadQueue: UploadQueue
		override fun onBind(intent: Intent?): IBinder? {
			return null
		}

		override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
			logger.d(TAG, "onStartCommand")
			// On every start the chunk fallback flag is copied and the stored minimum and maximum
			// chunk sizes and thread count are overwritten.
			uploadQueue.chunkStepEnabled = uploadQueue.settings.useChunkFallbackSize
			logger.d(TAG, "Saving MIN and MAX chunk size to preferences")
			uploadQueue.settings.setIntSetting("min_chunk_size_kb", uploadQueue.settings.queueSize)
			uploadQueue.settings.setIntSetting("max_chunk_size_kb", uploadQueue.settings.getActiveCount())
			uploadQueue.settings.setIntSetting("upload_thread_count", uploadQueue.settings.pageSize)
			// Android passes a null intent when it recreates a sticky service with no pending
			// start; foreground is then not requested.
			val isForegroundRequired = intent != null && intent.getBooleanExtra(INTENT_EX_FOREGROUND_REQUIRED, false)
			logger.d(
				TAG,
				"onStartCommand: nullIntent==%b, isForegroundRequired=%b, isForegroundStarted=%b",
				intent == null,
				isForegroundRequired,
				serviceState.isForegroundStarted(),
			)

			synchronized(serviceState.lock) {
				serviceState.setServiceRunning(true)

				// Foreground starts at most once per service life: with a null notification or a
				// throwing startForeground the flag stays false, so a later start can try again.
				if (isForegroundRequired && !serviceState.isForegroundStarted()) {
					logger.d(
						TAG,
						"onStartCommand: Starting foreground because isForegroundRequired=%b, mIsForegroundStarted=%b",
						true,
						serviceState.isForegroundStarted(),
					)
					val notificationId = uploadQueue.settings.getNotificationId()
					val notification: Notification? =
						uploadQueue.settings.buildNotification(notificationId)
					if (notification != null) {
						try {
							startForeground(
								uploadQueue.settings.getSlotCount(notificationId),
								notification,
							)
							serviceState.setForegroundStarted(true)
						} catch (e: Exception) {
							logger.w(TAG, "startForeground", e)
						}
					} else {
						logger.d(TAG, "startForeground not called due to null notification")
					}
				} else if (intent == null) {
					stopForeground(true)
				}

				// A restart with a null intent reports status 321 to the backup observer when no
				// upload is running.
				if (intent == null) {
					logger.d(TAG, "onStartCommand: intent==null")
					if (!uploadQueue.isUploading()) {
						logger.d(TAG, "onStartCommand: intent==null, calling startBackup")
						uploadQueue.reportBackUpStatus(321)
					}
				}
				// START_STICKY asks Android to recreate the service after it is killed, which
				// leads to the null-intent branch above.
				return START_STICKY
			}
		}

		override fun onDestroy() {
			logger.d(TAG, "onDestroy")
			stopForeground(true)
			// Both flags are cleared under the shared lock, so startWrapperService sees the
			// service as stopped.
			synchronized(serviceState.lock) {
				serviceState.setServiceRunning(false)
				serviceState.setForegroundStarted(false)
			}
			super.onDestroy()
		}

		companion object {
			const val INTENT_EX_FOREGROUND_REQUIRED = "foreground_required"
			private const val TAG = "UploadQueueService"
		}
	}

	private inner class RetryItemAction : UploadQueueAction()

	private inner class PutItemInProgressAction : UploadQueueAction()

	// The masks are mutable so reduceActions can merge a later pause or resume into this queued
	// action.
	private inner class PauseResumeAction(var pauseMask: Int, var resumeMask: Int) :
		UploadQueueAction() {
		init {
			request = ActionRequest.PAUSE_RESUME
		}
	}

	// Handles the result of the usage check task: false means the session login failed, true
	// starts the upload of the head item.
	private inner class UploadStartCallback : BaseBackgroundTaskCallback<Boolean>() {
		override fun onSuccess(source: Boolean?) {
			val isSessionAlive = source as Boolean
			if (!isSessionAlive) {
				notifyLoginFailed()
			} else if (pendingItems.peek() == null) {
				if (callbackBool != null) {
					callbackBool!!.onError(NullPointerException("empty item"))
				} else {
					logger.e(UPLOAD_QUEUE_TAG, "item is empty")
				}
			} else {
				// The session is marked as uploading and the finished duplicate check task is
				// dropped before the client for the head is created.
				uploading.set(true)
				transferManager.setPaused(false)
				fileExistenceTask = null
				uploadedBytesCurrentFile = 0
				startProperUpload()
			}
		}

		override fun onError(exception: Exception?): Boolean {
			// Only err_cannot_login with a login callback goes to that callback; every other error
			// goes through uploadCallback.onError, which fails the head when the exception is not
			// null.
			return if (exception is DvtException && "err_cannot_login" == exception.code && callbackBool != null) {
				callbackBool!!.onError(exception)
			} else {
				uploadCallback.onError(exception)
			}
		}
	}

	fun checkAfterCancelAll() {
		logger.v(UPLOAD_QUEUE_TAG, "checkAfterCancelAllButtonAndFileTaskComplete()")
		// Items whose uri equals the current item's uri, ignoring case, are reported completed,
		// and the queue then finishes as successful. The flag is cleared in every case.
		if (cancelAllButtonHit) {
			logger.v(UPLOAD_QUEUE_TAG, "wasCancelAllButtonHit == true")
			val it = allItems.iterator()
			while (it.hasNext()) {
				val item = it.next()
				if (item!!.uri != null && item.uri.toString().equals(currentItemUri, true)) {
					logger.v(UPLOAD_QUEUE_TAG, "found element=%s", currentItemUri)
					folderObserverStore.notifyTransferCompleted(item)
				}
			}
			finishQueue(true)
		}
		cancelAllButtonHit = false
	}

	// Runs the action at once only when nothing is queued and the lock is free; otherwise it
	// merges or queues the action and drains the queue if it can take the lock. If it cannot, the
	// action waits for a later performAction or onChunkRequested to drain it.
	private fun performAction(request: UploadQueueAction) {
		logger.d(UPLOAD_QUEUE_TAG, "performAction(%s)", request.request)
		try {
			// Checking the queue first keeps the order, so a new action never overtakes queued
			// ones.
			if (actionQueue.isEmpty()) {
				if (lock.tryLock()) {
					// The unlock is in a finally block, so the lock is released even if
					// executeAction throws.
					try {
						executeAction(request)
					} finally {
						lock.unlock()
					}
				} else {
					logger.v(
						UPLOAD_QUEUE_TAG,
						"synchronizationLock.tryLock()[1]: false",
					)
					// A pause or resume merged into the last queued action is not queued again.
					if (!reduceActions(request)) {
						synchronized(actionLock) {
							actionQueue.put(request)
							logger.d(UPLOAD_QUEUE_TAG, "\tscheduled")
						}
					}
					if (lock.tryLock()) {
						processActionQueue()
						lock.unlock()
					} else {
						logger.v(
							UPLOAD_QUEUE_TAG,
							"synchronizationLock.tryLock()[2]: false",
						)
					}
				}
			} else {
				logger.v(
					UPLOAD_QUEUE_TAG,
					"actionRequestQueue.isEmpty(): false",
				)
				if (!reduceActions(request)) {
					synchronized(actionLock) {
						actionQueue.put(request)
						logger.d(UPLOAD_QUEUE_TAG, "\tscheduled")
					}
				}
				if (lock.tryLock()) {
					processActionQueue()
					lock.unlock()
				} else {
					logger.v(
						UPLOAD_QUEUE_TAG,
						"synchronizationLock.tryLock()[2]: false",
					)
				}
			}
		} catch (e: InterruptedException) {
			logger.e(UPLOAD_QUEUE_TAG, "\tInterruptedException: %s", e)
		} catch (e: IllegalMonitorStateException) {
			logger.e(UPLOAD_QUEUE_TAG, "\tIllegalMonitorStateException: %s", e)
		}
	}

	/**
	 * Checks if any item of the session is a backup item.
	 * @return true if so
	 */
	fun hasBackupItems(): Boolean {
		// A null entry counts as a backup item, so it makes this return true.
		for (item in allItems) {
			if (isBackupItem(item)) return true
		}
		return false
	}

	// Takes actions one at a time under actionLock but runs each outside it, and loops until the
	// queue is empty, including actions added while it runs.
	fun processActionQueue() {
		logger.d(UPLOAD_QUEUE_TAG, "> processActionQueue()")
		while (true) {
			var request: UploadQueueAction?
			synchronized(actionLock) {
				request = actionQueue.poll()
			}
			if (request == null) {
				break
			}
			executeAction(request!!)
		}
		logger.d(UPLOAD_QUEUE_TAG, "< processActionQueue()")
	}

	/**
	 * Checks if current network settings of phone are valid to perform backup
	 * @return true if so
	 */
	fun canStartBackup(): Boolean {
		// Both checks run even when the first fails, so statuses 302 and 306 can both be reported.
		var itCanStart = true
		if (!networkStateRetriever.containsId(allowedNetwork)) {
			logger.d("UploadQueue", "No Valid network to perform backup")
			reportBackUpStatus(302)
			itCanStart = false
		}
		if (!batteryState.isCharging()) {
			logger.d("UploadQueue", "Battery level is not ok to perform backup")
			reportBackUpStatus(306)
			itCanStart = false
		}
		return itCanStart
	}

	/**
	 * Checks if any item of the session is not a backup item.
	 * @return true if so
	 */
	fun hasNonBackupItems(): Boolean {
		// Only items with an explicit false isBackup attribute count here.
		for (item in allItems) {
			if (!isBackupItem(item)) return true
		}
		return false
	}

	/**
	 * Merges a pause/resume action into the last queued pause/resume action.
	 * Reasons that are both paused and resumed cancel each other out.
	 *
	 * @param newAction incoming action object
	 * @return true if the action was merged
	 */
	private fun reduceActions(newAction: UploadQueueAction): Boolean {
		// Only the last queued action is merged, and only when both are PAUSE_RESUME. Masks are
		// combined with OR and then bits both paused and resumed are dropped: last {pause 0x100,
		// resume 0} with new {pause 0, resume 0x100} leaves 0 and 0 and the queued action is
		// removed, while last {pause 0x80} with new {resume 0x100} becomes {pause 0x80, resume
		// 0x100}.
		var last: UploadQueueAction?
		synchronized(actionLock) { last = actionQueue.lastOrNull() }
		if (last != null && ActionRequest.PAUSE_RESUME == newAction.request && ActionRequest.PAUSE_RESUME == last!!.request) {
			logger.d(
				UPLOAD_QUEUE_TAG,
				"reduceActions(): last={0x%x, 0x%x}, new={0x%x, 0x%x}",
				(last as PauseResumeAction?)!!.pauseMask,
				(last as PauseResumeAction?)!!.resumeMask,
				(newAction as PauseResumeAction).pauseMask,
				newAction.resumeMask,
			)
			var pauseReason = (last as PauseResumeAction?)!!.pauseMask
			pauseReason = pauseReason.or(newAction.pauseMask)
			(last as PauseResumeAction?)!!.pauseMask = pauseReason
			var resumeReason = (last as PauseResumeAction?)!!.resumeMask
			resumeReason = resumeReason.or(newAction.resumeMask)
			(last as PauseResumeAction?)!!.resumeMask = resumeReason
			// common has every bit set except those that are both paused and resumed.
			val common = pauseReason.and(resumeReason).inv()
			pauseReason = pauseReason.and(common)
			(last as PauseResumeAction?)!!.pauseMask = pauseReason
			resumeReason = resumeReason.and(common)
			(last as PauseResumeAction?)!!.resumeMask = resumeReason
			if (0 == pauseReason && 0 == resumeReason) {
				synchronized(actionLock) {
					logger.d(
						UPLOAD_QUEUE_TAG,
						"reduceActions(): true, resume annihilated by pause: 0x0",
					)
					actionQueue.remove(last)
				}
			} else {
				logger.d(
					UPLOAD_QUEUE_TAG,
					"reduceActions(): true, pause = 0x%x, resume = 0x%x",
					pauseReason,
					resumeReason,
				)
			}
			return true
		}
		logger.d(UPLOAD_QUEUE_TAG, "reduceActions(): false")
		return false
	}

	private fun executeAction(request: UploadQueueAction) {
		var request = request
		logger.d(UPLOAD_QUEUE_TAG, "executeAction(%s)", request.request)
		when (request.request) {
			// A merged action pauses first and then resumes; the running client is paused only
			// when the base class reports that the pause took effect.
			ActionRequest.PAUSE_RESUME -> {
				request = request as PauseResumeAction
				val mask = request.pauseMask
				if (0 != mask) {
					logger.d(
						UPLOAD_QUEUE_TAG,
						"doPause(0x%x), pauseReason = 0x%x -> 0x%x",
						mask,
						pauseReason,
						pauseReason or mask,
					)
					if (super.pause3(mask)) {
						if (null != fileTask && !fileTask!!.isPaused()) fileTask!!.pause()
					}
				}
				val res = request.resumeMask
				if (0 != res) {
					logger.d(
						UPLOAD_QUEUE_TAG,
						"doResume(0x%x), pauseReason = 0x%x -> 0x%x",
						res,
						pauseReason,
						pauseReason and res.inv(),
					)
					// On resume a running client continues; without a client, a completed
					// duplicate check goes straight to startProperUpload, an unfinished one is
					// left to its callback, and otherwise startUpload restarts the head item.
					if (super.isAvailable(res)) {
						if (null != fileTask) {
							if (!fileTask!!.isPaused()) {
								logger.e(UPLOAD_QUEUE_TAG, "fileTask.isPaused(): false")
							}
							fileTask!!.resume()
						} else if (duplicateCheckPending && fileExistenceTask != null) {
							if (fileExistenceTask!!.isCompleted) {
								startProperUpload()
							} else {
								logger.d(UPLOAD_QUEUE_TAG, "waiting for fileExistenceTask to finish")
							}
						} else {
							startUpload(false)
						}
					}
				}
			}

			ActionRequest.PUT_ITEM -> {
				request = request as PutItemAction
				doPutItem(request.item, request.isRetrying, false)
			}

			ActionRequest.PUT_ITEM_IN_PROGRESS -> doPutItem(null, false, true)
			ActionRequest.RETRY_ITEM -> {
				logger.d(UPLOAD_QUEUE_TAG, "doRetryItem()")
				putItem(null, true)
				if (resultCallback != null) {
					resultCallback!!.onItemsChanged()
				}
			}

			ActionRequest.CANCEL_ITEM -> {
				request = request as CancelItemAction
				doCancelItem(request.item)
			}

			ActionRequest.CANCEL_BACKUP -> {
				logger.d(UPLOAD_QUEUE_TAG, "doCancelBackup()")
				// Walks a snapshot backwards, because doCancelItem removes items from
				// pendingItems.
				val queue = pendingItems.toTypedArray()
				var i = queue.size
				while (i-- > 0) {
					val next = queue[i]
					if (isBackupItem(next)) {
						doCancelItem(next)
					}
				}
			}

			ActionRequest.CANCEL_ALL -> {
				logger.d(
					UPLOAD_QUEUE_TAG,
					"> doCancelAll(%b)",
					true,
				)
				if (fileExistenceTask != null) {
					fileExistenceTask!!.cancel()
				}
				// Makes uploadCallback.cancel also cancel resultCallback.
				cancelAllRequested = true
				if (!activeUploadFlag) {
					releaseWakeLock()
					stopWrapperService(UploadQueue::class.java.name)
				}
				uploadCallback.cancel()
				reportBackUpStatus(322)
				// Every item still queued counts as failed and is reported with code 320.
				failedCount = getQueueSize()
				logger.d(
					UPLOAD_QUEUE_TAG,
					"before remove queueSize=%d",
					getQueueSize(),
				)
				while (getQueueSize() > 0) {
					val item = pendingItems.poll()
					folderObserverStore.notifyTransferFailed(item!!, DvtException(320))
				}
				backUpItemCount = 0
				uploadedBytesCurrentFile = 0
				// Progress is set to look complete: uploadedSize equals totalSize and
				// processedCount is at its capped maximum.
				uploadedSize = totalSize
				processedCount = totalItemCount - 1
				pauseReason = 0
				if (resultCallback != null) {
					resultCallback!!.onCancelAll(true)
				}
				logger.d(
					UPLOAD_QUEUE_TAG,
					"after remove queueSize=%d",
					getQueueSize(),
				)
				// finishQueue(true) always ends in doFinishUpload and skips the batch creator's
				// finishAddingFiles.
				finishQueue(true)
				logger.d(UPLOAD_QUEUE_TAG, "< doCancelAll()")
			}

			else -> {}
		}
	}

	fun doCancelItem(item: ContentItem?) {
		logger.d(UPLOAD_QUEUE_TAG, "> doCancelItem(), queueSize=%d", getQueueSize())
		// Only items of the current session are handled.
		if (allItems.isEmpty()) {
			return
		}

		if (allItems.contains(item)) {
			if (isBackupItem(item)) {
				backUpItemCount--
			}
			folderObserverStore.notifyTransferFailed(item!!, DvtException(320))
			// For the head item the check task is cancelled, uploadCallback.cancel stops the
			// client, pause bits 0x2 and 0x8 are cleared and finishCurrentItem moves on with
			// stored progress kept. The wake lock and service are released only when this was the
			// last pending item and activeUploadFlag is not set.
			if (isHeadItem(item)) {
				logger.d(UPLOAD_QUEUE_TAG, "\titem is being uploaded, cancel upload of single file")
				fileExistenceTask?.cancel()
				if (2 > pendingItems.size && !activeUploadFlag) {
					releaseWakeLock()
					stopWrapperService(UploadQueue::class.java.name)
				}
				uploadCallback.cancel()
				pauseReason = pauseReason.and(0xa.inv())
				finishCurrentItem(item!!.checksum, false)
			} else {
				// A waiting item is removed and its size added to uploadedSize, so the overall
				// percent can still reach 100.
				val itemSize = getItemSize(item)
				uploadedSize += itemSize
				pendingItems.remove(item)
				if (processedCount < totalItemCount - 1) {
					processedCount++
				}
			}

			// An empty queue reports cancel-all to resultCallback and status 307 to the backup
			// observer; otherwise the caller is told that the items changed.
			if (pendingItems.isEmpty()) {
				if (resultCallback != null) {
					resultCallback!!.onCancelAll(true)
					backUpService?.let { backUpObserverStore.onItemError(it, 307) }
				}
			} else {
				if (resultCallback != null) {
					resultCallback!!.onItemsChanged()
				}
			}
		}
		logger.d(UPLOAD_QUEUE_TAG, "< doCancelItem(), queueSize=%d", getQueueSize())
	}

	internal fun doPutItem(item: ContentItem?, isRetrying: Boolean, inProgress: Boolean) {
		logger.d(
			UPLOAD_QUEUE_TAG,
			"> doPutItem(retryFile=%b, queueSize=%d",
			isRetrying,
			getQueueSize(),
		)
		// Uses equality, so the same item cannot wait twice.
		if (pendingItems.contains(item)) {
			logger.e(
				UPLOAD_QUEUE_TAG,
				"< doPutItem(): File already in pending queue, won't be added !!!",
			)
			return
		}
		// A put into an empty queue that is not a retry starts a new session: counters, flags,
		// override flags and the mobile counter are reset, a batch creator is made and committed
		// if the feature flag is on, and the backup observer is told it started.
		if (pendingItems.isEmpty() && !isRetrying) {
			logger.d(UPLOAD_QUEUE_TAG, "startNewQueue()")
			listenServices2()
			if (featureManager.isEnabled(FeatureKey("batchFileCreateEnabled"))) {
				batchFileCreator = batchFileCreatorHandlerFactory.create(this)
				batchFileCreator!!.commitBatch()
			}
			allItems.clear()
			totalItemCount = 0
			failedCount = 0
			successCount = 0
			processedCount = 0
			totalSize = 0
			uploadedSize = 0
			duplicateCheckPending = true
			cancelAllButtonHit = false
			currentItemUri = null
			fileExistenceTask = null
			backUpItemCount = 0
			usageCheckCount = 0
			onlineStorageAll = 0
			onlineStorageUsed = 0
			notEnoughSpace = false
			pendingUploadSize = 0
			activeUploadFlag = false
			overrideFlags = 0
			uploadStats.reset()
			synchronized(this) {
				mobileUploadCounterBytes = 0
			}
			serviceUnavailableHandler.cancelUnpause(context)
			backUpService?.let { backUpObserverStore.onBackupStarted(it) }
		}
		if (!allItems.contains(item)) {
			allItems.add(item)
			folderObserverStore.notifyTransferStarted(item!!)
		}

		try {
			pendingItems.put(item)
			if (isBackupItem(item)) {
				backUpItemCount++
			}
		} catch (e: InterruptedException) {
			logger.e(UPLOAD_QUEUE_TAG, e.toString())
		}

		val itemSize = getItemSize(item)

		// Puts of 10, 20 and 30 bytes give totalItemCount 3 and totalSize 60; a retry instead
		// undoes finishCurrentItem by lowering processedCount and uploadedSize.
		if (!isRetrying) {
			totalItemCount++
			totalSize += itemSize
		} else {
			processedCount--
			uploadedSize -= itemSize
		}

		// Only the put that leaves one item in the queue starts the upload; later items wait until
		// finishCurrentItem calls startUpload.
		if (1 == getQueueSize()) {
			startUpload(inProgress)
		}

		logger.d(UPLOAD_QUEUE_TAG, "< doPutItem(), queueSize=%d", getQueueSize())
	}

	fun setActiveUploadFlag(activeUploadFlag: Boolean) {
		this.activeUploadFlag = activeUploadFlag
	}

	fun finishCurrentItem(checksum: String?, store: Boolean) {
		logger.d(UPLOAD_QUEUE_TAG, "> finishCurrentItem(), queueSize=%d", getQueueSize())

		// true deletes the stored chunk progress for the checksum; false keeps it so the item can
		// resume later.
		if (store) {
			logger.d(UPLOAD_QUEUE_TAG, "finish called clearing progress for checksum : %s ", checksum)
			progressStore.delete(checksum)
		} else {
			logger.d(
				UPLOAD_QUEUE_TAG,
				"finish called but not clearing progress for checksum : %s ",
				checksum,
			)
		}
		// Polls the head whatever checksum was passed.
		if (!pendingItems.isEmpty()) {
			val element = pendingItems.poll()

			if (isBackupItem(element)) {
				backUpItemCount--
			}

			val itemSize = getItemSize(element)
			logger.d(UPLOAD_QUEUE_TAG, "item size=%d", itemSize)
			uploadedSize += itemSize
			// With 3 items processedCount stops at 2.
			if (processedCount < totalItemCount - 1) {
				processedCount++
			}

			uploadedBytesCurrentFile = 0
			var tracker: TransferTracker? = null
			// Only the first tracker of the backup service with the same dataClassType is updated;
			// with no backup service none is.
			if (element != null) {
				val currentDataType = element.dataClassType

				// With no backUpService set, no tracker is updated.
				val it = backUpService?.items?.iterator()
				while (it != null && it.hasNext()) {
					val cp = it.next()
					if (currentDataType == cp.dataClassType) {
						tracker = cp
						break
					}
				}
			}
			if (tracker != null) {
				tracker.processedCount = tracker.processedCount + 1
				tracker.remainingCount = tracker.remainingCount - 1

				tracker.processedBytes = tracker.processedBytes + itemSize
				tracker.remainingBytes = tracker.remainingBytes - itemSize
			}
			if (fileTask != null) {
				// Transferred bytes are added divided by 1000, along with the client's elapsed and
				// end times.
				uploadStats.addUploadedBytes(fileTask!!.transferredBytes / 1000)
				uploadStats.addRealTransferTime(fileTask!!.elapsedTime)
				uploadStats.addIdleTime(fileTask!!.endTime)
			}
			fileTask = null // delete instance of task from memory
			startUpload(false)
		} else {
			// An empty queue ends the session with allSuccess false.
			finishQueue(false)
		}
		logger.d(
			UPLOAD_QUEUE_TAG,
			"< finishCurrentItem(), queue size=%d",
			getQueueSize(),
		)
	}

	fun finishItem(item: ContentItem, store: Boolean) {
		logger.d(UPLOAD_QUEUE_TAG, "finishItem(0x%h)", item)
		// An item that is not the head is only removed; uploadedSize and processedCount stay
		// unchanged.
		if (isHeadItem(item)) {
			finishCurrentItem(item.checksum, store)
		} else {
			if (isBackupItem(item)) {
				backUpItemCount--
			}
			pendingItems.remove(item)
		}
	}

	/**
	 * Passes the upload results to the result callback.
	 */
	private fun notifyUploadSuccess(responses: List<FileNode>?) {
		if (resultCallback != null) {
			logger.w(
				UPLOAD_QUEUE_TAG,
				"onSuccess() mCallbackTransfer: %s",
				resultCallback!!.javaClass.getName(),
			)
			resultCallback!!.onSuccess(responses)
		}
	}

	private fun handleUploadResponse(item: ContentItem?, responses: List<FileNode>?) {
		if (item != null) {
			var file: FileNode? = null
			// Only the first returned file is used, or null when there is none.
			if (responses != null && !responses.isEmpty()) {
				file = responses[0]
			}
			responseHandler.prepareFolderItem(item, file)
		} else {
			logger.w(
				UPLOAD_QUEUE_TAG,
				"Couldn't handle response properly, got null when retrieving pending item from queue.",
			)
		}
		notifyUploadSuccess(responses)
	}

	private fun persistChunkRef(
		transferStatus: ChunkProgressState?,
		chunkRef: TransportCallback.ChunkRef?,
	) {
		// Stores only when both values exist; otherwise it just logs.
		if (transferStatus != null && chunkRef != null) {
			progressStore.store(transferStatus, chunkRef)
		} else {
			logger.d(
				UPLOAD_QUEUE_TAG,
				"either transferStatus or chunref is null , $transferStatus chunkref : $chunkRef",
			)
		}
	}

	private fun recacheItem(item: ContentItem?, duplicatedItemToken: String?, repositoryQuery: ItemRepositoryQuery?) {
		folderObserverStore.notifyTransferCompleted(item!!)
	}

	fun abortUpload() {
		doFinishUpload(false)
	}

	/**
	 * Ends upload process and sends the most of the information via callback.
	 */
	private fun doFinishUpload(allSuccess: Boolean) {
		logger.d(UPLOAD_QUEUE_TAG, "doFinishUpload(), all success: %b", allSuccess)

		usageCheckCount = 0
		onlineStorageAll = 0
		onlineStorageUsed = 0
		notEnoughSpace = false
		pendingUploadSize = 0
		// From here isUploading is false, so late callbacks are ignored.
		uploading.set(false)
		if (batchFileCreator != null) {
			batchFileCreator!!.discardBatch()
			batchFileCreator = null
		}
		releaseWakeLock()
		stopWrapperService(UploadQueue::class.java.name)

		// Status 307 goes to the backup observer when allSuccess is true or any item failed, and
		// onBackupFinished only when allSuccess is false and nothing failed; folder item sources
		// are cleared in both cases.
		if (allSuccess || failedCount > 0) {
			backUpService?.let {
				backUpObserverStore.onItemError(it, 307)
				it.clearFolderItemSources()
			}
		} else {
			backUpService?.let {
				backUpObserverStore.onBackupFinished(it)
				it.clearFolderItemSources()
			}
		}
		if (resultCallback != null) {
			// A single-item session reports currentItemSize, any other reports totalSize.
			if (1 == totalItemCount) {
				resultCallback!!.onFinished(currentItemSize, totalItemCount)
			} else {
				resultCallback!!.onFinished(totalSize, totalItemCount)
			}
		}
		settings.setDownloadThreads(totalItemCount)
		logger.d(UPLOAD_QUEUE_TAG, "tuturek onUploadFinished false")

		forgetServices2()
		fileExistenceTask = null
		if (fileTask != null) {
			uploadStats.addUploadedBytes(fileTask!!.transferredBytes / 1000)
			uploadStats.addRealTransferTime(fileTask!!.elapsedTime)
			uploadStats.addIdleTime(fileTask!!.endTime)
		}
		fileTask = null
		activeUploadFlag = false
		overrideFlags = 0
		synchronized(this) { mobileUploadCounterBytes = 0 }
		serviceUnavailableHandler.cancelUnpause(context)
		// With a backup service and allSuccess false, allItems is kept, so hasBackupItems and
		// getPendingItems still see the session.
		if (backUpService == null || allSuccess) {
			allItems.clear()
		}
	}

	/**
	 * Uploads queued content one by one.
	 *
	 * @param isCall true to skip the pause check and the duplicate check
	 */
	internal fun startUpload(isCall: Boolean) {

		// Unless isCall is set, nothing starts while any pause reason is set.
		if (isCall || pauseReason == 0) {
			logger.d(UPLOAD_QUEUE_TAG, "> startUpload()")
			var element = pendingItems.peek()
			if (element != null) {
				// Find first item that has not been deleted from SD card
				while (!folderMediaChecker.hasMatchingPath(pendingItems.peek()!!)) {
					logger.e(UPLOAD_QUEUE_TAG, "checkIfFileReallyExists == false !! remove from upload queue")
					pendingItems.poll() // Remove it and
					element = pendingItems.peek() // Check the next item
					if (element == null) // We reach end of queue
					{
						finishQueue(false)
						logger.d(UPLOAD_QUEUE_TAG, "< startUpload(): queue's emptied")
						return
					}
				}
				// The duplicate check runs while duplicateCheckPending is true and isCall is
				// false; otherwise the usage check runs directly.
				if (!pendingItems.isEmpty() && duplicateCheckPending && !isCall) {
					uploading.set(true)
					transferManager.setPaused(false)
					logger.d(UPLOAD_QUEUE_TAG, "check duplicate")
					val parameters = FileDetailQueryParameters()
					val branches = ArrayList<Path>()
					val item = pendingItems.peek()!!
					val photoPath: String? = folderMediaChecker.getPathAttribute(item)
					// The query holds one branch built from the head uri and its path attribute,
					// and none when the uri is null.
					if (item.uri != null) {
						branches.add(
							Path(
								item.uri.toString(),
								Uri.parse(photoPath),
							),
						)
					}

					parameters.setListOfBranches(branches)
					fileExistenceTask = transferTaskFactory.create(
						parameters,
						item,
						ExistenceCallback(item),
						false,
					)
					fileExistenceTask!!.execute()
				} else {
					handleUsage(getItemSize(element), isCall)
				}
			} else {
				finishQueue(false)
			}
			logger.d(UPLOAD_QUEUE_TAG, "< startUpload()")
		} else {
			logger.d(UPLOAD_QUEUE_TAG, "startUpload(): paused")
		}
	}

	internal fun finishQueue(allSuccess: Boolean) {
		// With the batch feature on and allSuccess false, finishing is handed to the batch
		// creator; otherwise the session ends now.
		if (featureManager.isEnabled(FeatureKey("batchFileCreateEnabled")) && !allSuccess) {
			batchFileCreator!!.finishAddingFiles()
		} else {
			doFinishUpload(allSuccess)
		}
	}

	/**
	 * Creates the upload task for the head item and starts it.
	 */
	internal fun startProperUpload() {
		logger.d(UPLOAD_QUEUE_TAG, "startProperUpload()")
		val item = pendingItems.peek()
		val checksum: String? = item?.checksum
		val isCheckSumRegistered: Boolean
		// An item counts as registered only when its checksum is in the list loaded by
		// saveChunkSizePreferences.
		if (checksum != null && persistedChecksums != null && persistedChecksums!!.contains(checksum)) {
			logger.d(
				UPLOAD_QUEUE_TAG,
				"persisted info available for checksum : %s",
				checksum,
			)
			isCheckSumRegistered = true
		} else {
			isCheckSumRegistered = false
		}
		// A call while a client exists only logs.
		if (fileTask == null) {
			// only one thread at a time
			fileTask = ContentUploadClient(
				uploadTaskFactory,
				logger,
				contextPool,
				this,
				settings,
				uploadErrorHandlerFactory.create(this),
				3,
			)
			val itemSize = getItemSize(item)
			// Built from the same three settings that are stored as min_chunk_size_kb,
			// max_chunk_size_kb and upload_thread_count.
			val chunkProgressState = ChunkProgressState(
				settings.queueSize,
				settings.getActiveCount(),
				settings.pageSize,
				checksum,
				itemSize,
			)
			// Stored progress is read only for a non-empty checksum.
			if (!TextUtils.isEmpty(chunkProgressState.getChecksum())) {
				progressStore.readProgress(chunkProgressState)
			}
			if (chunkProgressState.contentTokens().size() > 0) {
				logger.d(
					UPLOAD_QUEUE_TAG,
					"Persisted information found for file checksum : %s",
					checksum,
				)
				chunkProgressState.fileSize = itemSize
				val receivedCount = chunkProgressState.contentTokens().size()
				// Chunk size is fileSize / threadCount rounded up and clamped to the range: 1000
				// bytes over 4 threads gives 250, and a maximum of 200 with a minimum of 50 makes
				// it 200, so totalChunk is ceil(1000 / 200) = 5.
				val chunkSize = Math.max(
					Math.min(
						ceil(
							chunkProgressState.fileSize.toDouble() / chunkProgressState.threadCount().toDouble(),
						).toLong(),
						chunkProgressState.maxChunkSize().toLong(),
					),
					chunkProgressState.minChunkSize().toLong(),
				).toInt()
				val totalChunk = ceil(
					chunkProgressState.fileSize.toDouble() / chunkSize,
				).toInt()
				// Estimated from the number of stored tokens: 2 tokens with chunk size 200 give
				// 400.
				val populateBytesTransferredTosharedPreferences = receivedCount.toLong() * chunkSize
				logger.d(
					UPLOAD_QUEUE_TAG,
					"populateUploadStatusRemainingFields -- bytesTransferred: %d",
					populateBytesTransferredTosharedPreferences,
				)
				chunkProgressState.bytesTransferred = populateBytesTransferredTosharedPreferences
				val responsereceived: SparseArray<String> = chunkProgressState.contentTokens()
				val values: ArrayList<ChunkStatus> = ArrayList()
				var count = 0
				// One ChunkStatus per chunk index; an index with a stored token gets state 3.
				while (values.size < totalChunk) {
					val status = ChunkStatus()
					if (responsereceived[count] != null) {
						status.state = 3
						logger.d(
							UPLOAD_QUEUE_TAG,
							"Adding succesful chunk ref for index : %d",
							count,
						)
					}
					count++
					values.add(status)
				}
				chunkProgressState.chunkStates = values
			}
			transferStatus = chunkProgressState
			// Restored bytes are used only for a registered checksum; a larger stored mobile
			// counter is adopted and the mobile limit checked again.
			if (isCheckSumRegistered) {
				uploadedBytesCurrentFile = chunkProgressState.getBytesTransferred()
				if (chunkProgressState.getMobileUploadedBytes() > mobileUploadCounterBytes) {
					mobileUploadCounterBytes = chunkProgressState.getMobileUploadedBytes()
					handleMobileUploadLimit(networkStateRetriever.containsId("WiFi"))
				}
			}
			if (item != null) {
				try {
					val itemFileSize = getItemSize(item)
					currentItemSize = itemFileSize
					fileTask!!.setFileSize(itemFileSize)
					if (item.uri != null) {
						currentItemUri = item.uri.toString()
					}
					// A paused queue starts the client in paused state, and executeAction resumes
					// it later.
					if (pauseReason != 0) {
						fileTask!!.pause()
						chunkProgressState.paused = true
					}
					fileTask!!.upload(
						item,
						repositoryQuery,
						uploadCallback,
						chunkProgressState,
					)
				} catch (e: Exception) {
					// Any exception while starting skips the item through finishCurrentItem and
					// keeps its stored progress.
					logger.e(
						UPLOAD_QUEUE_TAG,
						"Exception starting fileTask#upload(): ",
						e,
					)
					finishCurrentItem(null, false)
				}
			} else {
				currentItemSize = 0
				logger.d(
					UPLOAD_QUEUE_TAG,
					"performUpload - folderItem null, finishing current item and move on to next",
				)
				finishCurrentItem(null, false)
			}
		} else {
			logger.e(UPLOAD_QUEUE_TAG, "\tfileTask != null")
		}
	}

	/**
	 * Checks the online storage usage before starting the upload of an item.
	 */
	internal fun handleUsage(space: Long, isCall: Boolean) {
		// With isCall the server check is skipped: stored storage values are read, the item size
		// is added to used, and the upload starts at once.
		if (isCall) {
			uploading.set(true)
			transferManager.setPaused(false)
			pendingUploadSize = space
			onlineStorageAll = settings.getLongSetting("onlineStorageAll", -1L)
			onlineStorageUsed = settings.getLongSetting("onlineStorageUsed", -1L) + pendingUploadSize
			usageCheckCount++
			startProperUpload()
		} else {
			// The first call of a session asks the server with the remaining bytes totalSize -
			// uploadedSize; startCallback starts the upload when it answers.
			if (usageCheckCount == 0) {
				logger.d(UPLOAD_QUEUE_TAG, "handleUsage, first check!")
				val ctInstance =
					fileDetailTaskFactory.create(null, space, startCallback, true, totalSize - uploadedSize)
				ctInstance.execute()
				usageCheckCount++
				pendingUploadSize = space
				return
			}
			// After the first server answer, or after a shortfall, the stored values are reloaded
			// and the size of the checked item is added to used.
			if (usageCheckCount == 1 || notEnoughSpace) {
				onlineStorageAll = settings.getLongSetting("onlineStorageAll", -1L)
				onlineStorageUsed = settings.getLongSetting("onlineStorageUsed", -1L) + pendingUploadSize
			}
			pendingUploadSize = 0
			usageCheckCount++
			notEnoughSpace = false
			// With 1000 total and 700 used, an item of 200 fits because 300 > 200 and used becomes
			// 900; a next item of 150 sees 100 free and triggers a new server check.
			if (-1L != onlineStorageAll && -1L != onlineStorageUsed) {
				val freeSpace = onlineStorageAll - onlineStorageUsed
				if (freeSpace > space) {
					logger.d(
						UPLOAD_QUEUE_TAG,
						"handleUsage, we still have enough space, {fr: %d, rq: %d}",
						freeSpace,
						space,
					)
					uploading.set(true)
					transferManager.setPaused(false)
					fileExistenceTask = null
					uploadedBytesCurrentFile = 0
					onlineStorageUsed += space
					startProperUpload()
					return
				}
			}
			// Not enough space, or unknown values, lead to another server check; startCallback
			// starts the upload if it succeeds.
			notEnoughSpace = true
			logger.d(
				UPLOAD_QUEUE_TAG,
				"handleUsage, not enough space, do check now",
			)
			val ctInstance2 =
				fileDetailTaskFactory.create(null, space, startCallback, true, totalSize - uploadedSize)
			ctInstance2.execute()
			pendingUploadSize = space
		}
	}

	private open class UploadQueueAction {
		/**
		 * Set by each subclass in init, and read by performAction and executeAction.
		 */
		lateinit var request: ActionRequest
	}

	private enum class ActionRequest {
		PAUSE_RESUME, PUT_ITEM, PUT_ITEM_IN_PROGRESS, RETRY_ITEM, CANCEL_ITEM, CANCEL_BACKUP, CANCEL_ALL
	}

	fun getUploadedSize(): Long {
		return uploadedSize
	}

	/**
	 * If there are stored checksums in preferences, we do not override the max and min chunk size
	 */
	fun saveChunkSizePreferences() {
		// The sizes are stored only when no chunk progress is saved, so resumed uploads keep the
		// chunk sizes they started with.
		persistedChecksums = progressStore.readChecksumList()
		if (persistedChecksums!!.isEmpty()) {
			logger.d(UPLOAD_QUEUE_TAG, "Saving MIN and MAX chunk size to preferences")
			settings.setIntSetting(
				"min_chunk_size_kb",
				settings.queueSize,
			)
			settings.setIntSetting(
				"max_chunk_size_kb",
				settings.getActiveCount(),
			)
			settings.setIntSetting("upload_thread_count", settings.pageSize)
		}
	}

	fun setUseSavedChunkSize(useSavedChunkSize: Boolean) {
		this.useSavedChunkSize = useSavedChunkSize
	}

	fun isUsingSavedChunkSize(): Boolean {
		return useSavedChunkSize
	}

	fun setWifiPreferred(wifiPreferred: Boolean) {
		this.wifiPreferred = wifiPreferred
	}

	// The network counts as restricted while an upload session runs.
	override fun isNetworkRestricted(): Boolean = isUploading()

	fun isSingleItemQueue(): Boolean {
		return 1 == totalItemCount
	}

	override fun applyNetworkState(wifiConnected: Boolean) {
		super.applyNetworkState(wifiConnected)
		// Each network change checks the mobile upload limit again with the new WiFi state.
		handleMobileUploadLimit(wifiConnected)
	}

	fun releaseWakeLock() {
		wakeLockHelper.releaseWakeLock(wakeLock, UPLOAD_QUEUE_TAG)
	}

	fun isHeadItem(item: ContentItem?): Boolean {
		val head = pendingItems.peek()
		// Compares by equality with the current head of pendingItems.
		return head != null && item!! == head
	}

	fun reportBackUpStatus(statusCode: Int) {
		// Reports only when a backup service is set.
		backUpService?.let { backUpObserverStore.onItemError(it, statusCode) }
	}

	companion object {
		@JvmStatic
		private val UPLOAD_QUEUE_TAG = "UploadQueue"
		private const val UPLOAD_CALLBACK_TAG = "UploadQueueCallBack"
		private const val EXISTENCE_CALLBACK_TAG = "util.UploadQueue.ExistenceCallback"
		private const val MANUAL_UPLOAD_ATTRIBUTE = "is_manual_upload"
	}
}
