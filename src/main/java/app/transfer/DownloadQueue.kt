/*
 * Runs downloads one at a time from a FIFO queue of DownloadTasks, keeps batch totals, and pauses
 * or resumes when roaming or charging state changes. putDownloadTaskInQueue2 opens a batch on an
 * empty queue and starts the head task. startDownload2 first asks fileQuery whether the file
 * already exists; mDvtGuiCallback then either skips the item as a duplicate, hands it to
 * persistence, or calls startProperDownload2. QueueCallback receives progress, success and errors
 * from the DownloadFileTask, and finishCurrentItem3 removes the head and either starts the next
 * task or ends the batch through onDownloadFinished3. Counters, the current file task and the wake
 * lock are shared by all these paths; the roaming, charging, enqueue, cancel and finish methods
 * are synchronized on the instance.
 */
package app.transfer

import android.annotation.SuppressLint
import android.content.Context
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.PowerManager
import app.asset.AssetAttribute
import app.asset.ContentItem
import app.config5.SelectionController
import app.folder.WakeLockHelper
import javax.inject.Provider
import transfer4.NorneLinManager
import app.transfer2.TransferProgress as ProgressData
import app.task.BackgroundTaskCallback
import app.task.BaseBackgroundTaskCallback
import app.transfer4.FileDetailTask as FileExistenceTask
import app.transfer4.SessionTransferData
import app.transfer4.TransferTaskFactory
import transfer3.TransferObserver
import app.transport.AbstractPauseableTransport
import app.transport.AbstractPauseableTransport.PauseListener
import com.elsadex.libs.spa.ListFactory
import com.minonia.android.networkmanager.transport.listeners.BatteryState
import com.minonia.android.networkmanager.transport.listeners.TelephonyState
import com.minonia.android.util.DateConverter
import com.minonia.android.util.Logger
import com.minonia.mobilecomponents.android.ixvavio.repo.Path
import com.minonia.mobilecomponents.android.nornelin.datalayer.api.dv.user.req.dto.query.FileDetailQueryParameters
import com.minonia.mobilecomponents.android.nornelin.datalayer.api.dv.user.resp.ContentQueryResponse
import com.minonia.mobilecomponents.android.nornelin.datalayer.gui.callback.TransportCallback
import com.minonia.mobilecomponents.android.nornelin.download.callback.AbstractDownloadCallback
import com.minonia.mobilecomponents.android.nornelin.download.callback.FolderItemTransferObserverStore
import com.minonia.mobilecomponents.android.nornelin.exception.DvtException
import com.minonia.mobilecomponents.android.nornelin.model.gui.description.dto.query.ItemQueryDto
import com.minonia.mobilecomponents.android.nornelin.observerstore.DVTRestoreObserverStore
import upload.callback.QueueListener
import java.util.ArrayList
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong

/**
 * Acts as a pauseable transport that receives roaming and charging events from its base class, and
 * as a QueueListener that mDvtGuiCallback registers with persistence.
 */
class DownloadQueue @SuppressLint("InvalidWakeLockTag") constructor(
    private val context: Context,
    private val log: Logger,
    private val urlEncoder: DateConverter,
    private val fileTaskProvider: Provider<DownloadFileTask>,
    private val selectionController: SelectionController,
    telephonyState: TelephonyState,
    batteryState: BatteryState,
    powerManager: PowerManager,
    private val fileQuery: TransferTaskFactory,
    private val persistence: NorneLinManager,
    private val restoreObserverStore: DVTRestoreObserverStore,
    private val folderObserverStore: FolderItemTransferObserverStore,
    private val wakeLockHelper: WakeLockHelper,
    private val restoreInfo: TransferObserver
) : AbstractPauseableTransport(
    log,
    selectionController,
    telephonyState,
    batteryState
), QueueListener {

    /**
     * Progress object handed to each DownloadFileTask; it is replaced only when a download starts
     * while mCurrentBytes is 0.
     */
    private var mProgress: ProgressData? = null
    /**
     * True from startDownload2 until onDownloadFinished3; the callbacks ignore events while it is
     * false.
     */
    private val mActive = AtomicBoolean(false)
    @Volatile
    private var isBatchCancelled = 0L
    /**
     * Byte and item totals for the current batch, reset in startNewQueue2; the completed figures
     * grow as items finish or are removed, and shrink for removal tasks.
     */
    private var mTotalSize: Long = 0
    private var mCompletedSize: Long = 0
    /**
     * Bytes received and total size of the file now downloading, as last reported to
     * QueueCallback.onResult.
     */
    private var mCurrentBytes: Long = 0
    private var mCurrentFileSize: Long = 0
    private var mTotalCount: Int = 0
    private var mCompletedCount: Int = 0
    /**
     * Existence check for the head task; set in startDownload2 and cleared when the real download
     * starts or the item finishes.
     */
    private var mFileExistenceTask: FileExistenceTask? = null
    /**
     * Download of the head task; it is set in startProperDownload2 and cleared in
     * finishCurrentItem3.
     */
    private var mFileTask: DownloadFileTask? = null
    /**
     * The head is the task being processed; it stays in the queue until finishCurrentItem3,
     * cancelAll3 or removeTask takes it out.
     */
    private val mQueue = LinkedBlockingQueue<DownloadTask>()
    private val folderItems: MutableList<ContentItem> = ListFactory.create()
    private var mCheckDuplicates = true
    /**
     * Source of the ids handed out by nextBatchId; cancelAll3 copies its current value into
     * isBatchCancelled.
     */
    private val mBatchIdCounter = AtomicLong(0L)
    private val mCallback = QueueCallback(log)
    /**
     * Partial wake lock for a running batch: acquired in startNewQueue2 and on resume, released on
     * pause and in onDownloadFinished3.
     */
    private val wakeLock: PowerManager.WakeLock
    /**
     * Only logs the scan result; scanFile passes it to MediaScannerConnection.
     */
    private val scanListener: MediaScannerConnection.OnScanCompletedListener =
        object : MediaScannerConnection.OnScanCompletedListener {
            override fun onScanCompleted(path: String?, uri: Uri?) {
                log.debug("DownloadQueue", "onScanCompleted, path: %s, uri: %s", path, uri)
            }
        }
    /**
     * Receives the existence answer requested by startDownload2. It decides whether the head item
     * is reported as a duplicate, handed to persistence for a further check, or downloaded.
     */
    private val mDvtGuiCallback: BackgroundTaskCallback<ContentQueryResponse> =
        object : BaseBackgroundTaskCallback<ContentQueryResponse>() {
            override fun onError(ex: Exception?): Boolean {
                log.error("util.DownloadQueue.dvtGuiCallback", "onError()")
                if (mFileExistenceTask != null) {
                    // Time spent on the existence query is added to the session stats whether the
                    // query failed or succeeded.
                    mDownloadStats.addExistingCallTime(mFileExistenceTask!!.elapsedTime)
                }
                // A failed check is handled like a duplicate with no path and size 0. In a batch
                // of more than one item this skips the item through finishCurrentItem3; with a
                // single item only onFileStarted is called.
                setDuplicate2(null, 0)
                return true
            }

            override fun onSuccess(data: ContentQueryResponse?) {
                val contentQueryResponse = data
                log.debug("util.DownloadQueue.dvtGuiCallback", "onSuccess()")
                if (mFileExistenceTask != null) {
                    mDownloadStats.addExistingCallTime(mFileExistenceTask!!.elapsedTime)
                }
                // After cancel() this callback drops late answers, so a cancelled batch does not
                // start a download from here.
                if (!this.isCancelled) {
                    if (contentQueryResponse != null) {
                        // Any location other than NONE means the file exists, and its path and
                        // size are passed to the task's callback.
                        if (ContentQueryResponse.Location.NONE != contentQueryResponse.location) {
                            setDuplicate2(
                                contentQueryResponse.path,
                                contentQueryResponse.size
                            )
                        } else if (contentQueryResponse.descriptionItem != null) {
                            // Registers this queue with persistence and enqueues the description
                            // item; no download is started on this path.
                            persistence.registerCallback(this@DownloadQueue)
                            val descriptionItem = contentQueryResponse.descriptionItem
                            persistence.enqueueRequest(descriptionItem!!)
                        } else {
                            log.warn(
                                "util.DownloadQueue.dvtGuiCallback",
                                "not Description item set, start download"
                            )
                            setNotDuplicate2()
                            folderObserverStore.notifyTransferStarted(contentQueryResponse.descriptionItem)
                            startProperDownload2()
                        }
                    } else {
                        log.debug(
                            "util.DownloadQueue.dvtGuiCallback",
                            "not duplicate, start download"
                        )
                        // A null response counts as not a duplicate, and the download starts at
                        // once.
                        setNotDuplicate2()
                        folderObserverStore.notifyTransferStarted(contentQueryResponse?.descriptionItem)
                        startProperDownload2()
                    }
                }
            }
        }

    private val mDownloadStats = SessionTransferData()

    init {
        wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "CDLOADQ")
        log.debug("DownloadQueue", "wakeLock created")
    }

    /**
     * True when the batch holds exactly one item; onDownloadFinished3 and setDuplicate2 make the
     * same test on mTotalCount.
     */
    val isSingleItem: Boolean
        get() = 1 == mTotalCount

    val isQueueEmpty: Boolean
        get() = mQueue.isEmpty()

    val queueSize: Int
        get() = mQueue.size

    val totalCount: Int
        get() = mTotalCount

    /** The items of the current batch that finished downloading. */
    fun getDownloadedCount(): Int = mCompletedCount

    /** The pause listener (AbstractPauseableTransport.listener) told when the network pauses or resumes the queue. */
    var callback: PauseListener?
        get() = listener
        set(value) {
            listener = value
        }

    val totalSize: Long
        get() = mTotalSize

    /**
     * Ids start at 1 and rise on every call, so a newer batch always has a larger id than any
     * batch cancelled before it.
     */
    fun nextBatchId(): Long {
        return mBatchIdCounter.incrementAndGet()
    }

    @get:Synchronized
    val isActive: Boolean
        get() = mActive.get()

    override fun isNetworkRestricted(): Boolean {
        return isActive
    }

    override fun onCallStarted() {
    }

    /**
     * Pauses for roaming (bit 0x80) unless the 0x80 override bit is set or selectionController
     * contains "WiFi"; in either of those cases it clears that pause reason instead.
     */
    @Synchronized
    override fun onRoamingStarted() {
        log.debug("DownloadQueue", "onRoamingStart[0x%h]", this)
        if (0 == (overrideFlags and 0x80) && !selectionController.containsId("WiFi")) {
            pause3(0x80)
        } else {
            isAvailable(0x80)
        }
    }

    @Synchronized
    override fun onRoamingStopped() {
        log.debug("DownloadQueue", "onRoamingStop[0x%h]", this)
        // Clearing the override bit means the next roaming start pauses the queue again.
        overrideFlags = overrideFlags and 0x80.inv()
        isAvailable(0x80)
    }

    @Synchronized
    override fun onCharging() {
        log.debug("DownloadQueue", "onBatteryOk[0x%h]", this)
        overrideFlags = overrideFlags and 0x100.inv()
        isAvailable(0x100)
    }

    @Synchronized
    override fun onNotCharging() {
        log.debug("DownloadQueue", "onBatteryLow[0x%h]", this)
        // While override bit 0x100 is set, a low battery does not pause the queue, and any
        // existing battery pause is lifted.
        if (0 == (overrideFlags and 0x100)) {
            pause3(0x100)
        } else {
            isAvailable(0x100)
        }
    }

    /**
     * ORs the given override bits in and replays the handlers so the overrides take effect at
     * once. Example: applyPauseFlags(0x100) sets the bit, onNotCharging then sees it and calls
     * isAvailable(0x100), which lifts a battery pause. Bit 0x800 only lifts its own pause reason.
     */
    @Synchronized
    fun applyPauseFlags(flags: Int) {
        overrideFlags = overrideFlags or flags
        if (0 != (overrideFlags and 0x80)) {
            onRoamingStarted()
        }
        if (0 != (overrideFlags and 0x100)) {
            onNotCharging()
        }
        if (0 != (overrideFlags and 0x800)) {
            isAvailable(0x800)
        }
    }

    @Synchronized
    fun cancelAll3() {
        log.debug("DownloadQueue", "cancelAll()")
        // Marks every batch id issued so far as cancelled, so putDownloadTaskInQueue2 refuses
        // tasks that still arrive from those batches.
        isBatchCancelled = mBatchIdCounter.get()
        persistence.resetState()
        // With an empty queue nothing is running, so only the batch id and the persistence state
        // change.
        if (!mQueue.isEmpty()) {
            // The head's callback is taken before the queue is cleared, so onDownloadFinished3 can
            // still report to it.
            val task = mQueue.peek()
            val callback = task!!.callback
            if (mDvtGuiCallback != null) {
                mDvtGuiCallback.cancel()
            }
            if (null != mCallback) {
                // QueueCallback.cancel reads queueSize, so it runs before mQueue.clear and reports
                // the pending count as it was at cancel time.
                mCallback.cancel()
            }
            if (null != mFileTask) {
                mFileTask!!.cancel()
            }
            log.debug("DownloadQueue", "\tbefore remove queueSize=%d", queueSize)
            mQueue.clear()
            mCurrentBytes = 0
            // The totals are set as if the batch had ended, with the completed count one below the
            // total.
            mCompletedSize = mTotalSize
            mCompletedCount = mTotalCount - 1
            log.debug("DownloadQueue", "\tafter remove queueSize=%d", queueSize)
            onDownloadFinished3(callback)
        }
    }

    /**
     * Ends a batch: marks it inactive, clears the override flags, records stats from the last file
     * task, stops the service listening begun in startNewQueue2 and releases the wake lock. The
     * size reported is the current file's size for a single-item batch, otherwise the batch total.
     */
    fun onDownloadFinished3(callback: AbstractDownloadCallback<Path>?) {
        log.debug("DownloadQueue", "onDownloadFinished()")
        mActive.set(false)
        overrideFlags = 0
        if (mFileTask != null) {
            mDownloadStats.addRealTransferTime(mFileTask!!.getElapsedTime())
            // Bytes are divided by 1000 before being recorded; for example, 2,500,000 becomes
            // 2500.
            mDownloadStats.addUploadedBytes(mFileTask!!.downloadedBytes / 1000)
            mDownloadStats.addIdleTime(mFileTask!!.getResumeOffset())
        }
        persistence.resetState()
        forgetServices2()
        wakeLockHelper!!.releaseWakeLock(wakeLock, "DownloadQueue")
        callback?.onFinished2(false, if (1 == mTotalCount) mCurrentFileSize else mTotalSize, mTotalCount)
    }

    /**
     * True when batchId is larger than the last cancelled id, that is, when it was issued after
     * the latest cancelAll3.
     */
    fun isBatchCancelled(batchId: Long): Boolean {
        return batchId > isBatchCancelled
    }

    /**
     * A task from a cancelled batch is dropped. A non-removal task on an empty queue opens a new
     * batch, which resets the counters before the duplicate check. Removal tasks subtract their
     * size from the completed totals instead of adding to the batch totals.
     */
    @Synchronized
    fun putDownloadTaskInQueue2(task: DownloadTask, isWifi: Boolean) {
        log.debug("DownloadQueue", "> putDownloadTaskInQueue(%b) queueSize=%d", isWifi, queueSize)
        if (task.batchId <= isBatchCancelled) {
            log.debug(
                "DownloadQueue",
                "putDownloadTaskInQueue: Rejecting task (task.batchId:%d; mCancelledBatchId:%d)",
                task.batchId,
                isBatchCancelled
            )
            return
        }
        if (isQueueEmpty && !task.isRemoval) {
            startNewQueue2(isWifi)
        }
        // The match uses DownloadTask.equals, which compares only item, so the same item coming
        // from another batch is also refused.
        if (mQueue.contains(task)) {
            log.error("DownloadQueue", "File already in pending queue, won't be added !!!")
            return
        }
        try {
            mQueue.put(task)
        } catch (e: InterruptedException) {
            log.error("DownloadQueue", e.toString())
        }
        if (!task.isRemoval) {
            mTotalCount++
            mTotalSize += task.item.size
        } else {
            mCompletedCount--
            mCompletedSize -= task.item.size
        }
        // A size of 1 right after put means nothing was running, so this task starts now;
        // otherwise it waits until finishCurrentItem3 reaches it.
        if (1 == mQueue.size) {
            startDownload2()
        }
        log.debug("DownloadQueue", "< putDownloadTaskInQueue() queueSize=%d", queueSize)
    }

    /**
     * id is compared with the path of the head item. A head match is cancelled, and
     * finishCurrentItem3 moves on to the next task; any other id is handed to removeTask. An empty
     * queue is left alone.
     */
    @Synchronized
    fun cancelTask2(id: String) {
        log.debug("DownloadQueue", "> cancelTask() queueSize=%d", queueSize)
        val peek = mQueue.peek()
        if (peek != null) {
            if (id == peek.item.path.path) {
                log.debug("DownloadQueue", "currently processing!")
                mDvtGuiCallback!!.cancel()
                mCallback.cancel()
                finishCurrentItem3()
            } else {
                log.debug("DownloadQueue", "NOT currently processing!")
                val dvtFileEntry = ItemQueryDto()
                dvtFileEntry.path = Path(id)
                // removeTask finds the queued task through DownloadTask.equals, which looks only
                // at item, so batchId -1 and the null callback play no part.
                removeTask(DownloadTask(-1L, dvtFileEntry, null, peek.folderItem))
            }
        }
        log.debug("DownloadQueue", "< cancelTask() queueSize=%d", queueSize)
    }

    /**
     * Counts a queued task as completed and drops it. The loop finds the queued instance equal to
     * t so that its size is added to mCompletedSize. If t is not queued, nothing changes.
     */
    fun removeTask(t: DownloadTask) {
        if (mQueue.contains(t)) {
            var found = false
            log.debug("DownloadQueue", "task found, remove it")
            val iterator: MutableIterator<DownloadTask> = mQueue.iterator()
            while (!found && iterator.hasNext()) {
                val check = iterator.next()
                if (check == t) {
                    mCompletedSize += check.item.size
                    found = true
                }
            }
            mQueue.remove(t)
            mCompletedCount++
            mCurrentBytes = 0
        }
    }

    /**
     * Bytes of finished items plus bytes of the file in progress; for example, 3000 completed and
     * 250 current gives 3250.
     */
    @get:Synchronized
    val completedBytes: Long
        get() = mCompletedSize + mCurrentBytes

    /**
     * The order matters: stats are read from mFileTask before it is cleared, and the head is
     * polled before the check for a next task.
     */
    @Synchronized
    fun finishCurrentItem3() {
        log.debug("DownloadQueue", "> finishCurrentItem() queue size: %d", queueSize)
        if (!isQueueEmpty && mFileTask != null) {
            mDownloadStats.addRealTransferTime(mFileTask!!.getElapsedTime())
            mDownloadStats.addUploadedBytes(mFileTask!!.downloadedBytes / 1000)
            mDownloadStats.addIdleTime(mFileTask!!.getResumeOffset())
        }
        var callback: AbstractDownloadCallback<Path>? = null
        mFileExistenceTask = null
        mFileTask = null
        if (!mQueue.isEmpty()) {
            val task = mQueue.poll()
            callback = task!!.callback
            mCompletedSize += task.item.size
            mCompletedCount++
            mCurrentBytes = 0
        }
        if (!mQueue.isEmpty()) {
            startDownload2()
        } else {
            log.debug("DownloadQueue", "\tdownload finished")
            onDownloadFinished3(callback)
            // Only multi-item batches report completion to restoreObserverStore. The queue is
            // empty here, so remainingCount is 0 and processedCount equals mTotalCount.
            if (1 < mTotalCount) {
                val doneCount = queueSize
                val totalCount = mTotalCount - doneCount
                restoreInfo.getRequest().remainingCount = doneCount
                restoreInfo.getRequest().processedCount = totalCount
                restoreInfo.getRequest().state = "COMPLETE"
                restoreObserverStore.onComplete(restoreInfo)
            }
        }
        log.debug("DownloadQueue", "< finishCurrentItem() queueSize=%d", queueSize)
    }

    // Returns true only when the queue goes from paused to fully resumed.
    override fun isAvailable(flags: Int): Boolean {
        // A pauseReason of 0 means nothing is pausing the queue; it is read before and after
        // super.isAvailable to detect the change from paused to running.
        val wasUnlimited = 0 == pauseReason
        log.debug("DownloadQueue", "resume()")
        log.debug(
            "DownloadQueue",
            "doResume(0x%x), pauseReason = 0x%x -> 0x%x",
            flags,
            pauseReason,
            (pauseReason and flags.inv())
        )
        // When the base allows running, work continues where it stopped. A paused file task is
        // resumed, and a finished existence check goes on to the real download. A running check is
        // left to its callback, and if there is neither, the head task starts over.
        if (super.isAvailable(flags)) {
            if (mFileTask != null) {
                if (!mFileTask!!.isPaused) {
                    log.error("DownloadQueue", "mFileTask.isPaused(): false")
                }
                mFileTask!!.resume()
            } else if (mCheckDuplicates) {
                if (mFileExistenceTask != null) {
                    if (mFileExistenceTask!!.isCompleted) {
                        startProperDownload2()
                    } else {
                        log.debug("DownloadQueue", "waiting for fileExistenceTask to finish")
                    }
                } else {
                    startDownload2()
                }
            } else {
                startDownload2()
            }
        }
        val isNoPaused = 0 == pauseReason
        // The wake lock is taken again only on the change to running, and only while a batch is
        // active.
        if (!wasUnlimited && isNoPaused && isActive) {
            wakeLockHelper!!.acquireWakeLock(wakeLock, "DownloadQueue")
        }
        return !wasUnlimited && isNoPaused
    }

    /**
     * A duplicate found here skips the head the same way a failed existence check does.
     */
    fun onDuplicateFound(requestType: Int, item: ContentItem?, data: Any?) {
        setDuplicate2(null, 0)
    }

    fun onDuplicateNotFound(requestType: Int, item: ContentItem?, data: Any?) {
        log.debug("DownloadQueue", "not duplicate, start download")
        setNotDuplicate2()
        startProperDownload2()
    }

    // Returns true only when the queue goes from running to paused.
    override fun pause3(flags: Int): Boolean {
        val wasUnlimited = 0 == pauseReason
        log.debug("DownloadQueue", "pause()")
        log.debug(
            "DownloadQueue",
            "doPause(0x%x), pauseReason = 0x%x -> 0x%x",
            flags,
            pauseReason,
            (pauseReason or flags)
        )
        // Only a running file task is paused; an existence check already in flight continues.
        // startProperDownload2 later starts the file task paused because pauseReason is non-zero.
        if (super.pause3(flags) && (null != mFileTask && !mFileTask!!.isPaused)) {
            mFileTask!!.pause()
        }
        // The wake lock is released on every pause call, even when the base did not change state.
        wakeLockHelper!!.releaseWakeLock(wakeLock, "DownloadQueue")
        return wasUnlimited && 0 != pauseReason
    }

    /**
     * Asks the media scanner to index the downloaded file; item and mimeType are not used, and the
     * single mime type entry passed is null.
     */
    private fun scanFile(item: ContentItem?, path: Path?, mimeType: String?) {
        log.debug("DownloadQueue", "scanFile, path: %s", path)
        MediaScannerConnection.scanFile(
            context,
            arrayOf<String>(path!!.path),
            arrayOfNulls<String>(1),
            scanListener
        )
    }

    /**
     * Reports the existing file to the head task's callback. finishCurrentItem3 is called only
     * when mTotalCount is not 1, so a single-item batch is not advanced here.
     */
    private fun setDuplicate2(path: String?, size: Long) {
        if (isActive) {
            log.debug("DownloadQueue", "setDuplicate()")
            val task = mQueue.peek()
            if (task != null) {
                task.callback!!.onFileStarted(path, size)
            }
            if (1 != mTotalCount) {
                finishCurrentItem3()
            }
        } else {
            log.warn("DownloadQueue", "setDuplicate(): inactive")
        }
    }

    private fun setNotDuplicate2() {
        if (isActive) {
            log.debug("DownloadQueue", "setNotDuplicate()")
            val task = mQueue.peek()
            if (task != null) {
                task.callback!!.onStarted()
            }
        } else {
            log.warn("DownloadQueue", "setNotDuplicate(): inactive")
        }
    }

    /**
     * Marks the queue active and runs the duplicate check for the head task, whose answer arrives
     * in mDvtGuiCallback. The query lists one branch built from the item's file name passed
     * through urlEncoder, together with the item's type.
     */
    private fun startDownload2() {
        val task = mQueue.peek()
        if (task != null) {
            log.debug("DownloadQueue", "> startDownload()")
            mActive.set(true)
            if (mCheckDuplicates) {
                log.debug("DownloadQueue", "> check duplicate")
                val fqDescParams = FileDetailQueryParameters()
                val paths = ArrayList<Path>()
                paths.add(Path("path=%2F" + urlEncoder.encode(task.item.fileName)))
                fqDescParams.listOfBranches = paths
                fqDescParams.typeOfItem = task.item.typeOfItem
                mFileExistenceTask = fileQuery.create(
                    fqDescParams,
                    task.folderItem,
                    mDvtGuiCallback,
                    true
                )
                mFileExistenceTask!!.execute()
                log.debug("DownloadQueue", "< check duplicate")
            } else {
                setNotDuplicate2()
                startProperDownload2()
            }
            log.debug("DownloadQueue", "< startDownload()")
        } else {
            log.error("DownloadQueue", "startDownload(): empty queue")
        }
    }

    /**
     * Creates a new DownloadFileTask for the head and starts it with mCallback, with the resume
     * offset set to the item size. mProgress is kept when bytes were already received, so progress
     * carries on from the last count.
     */
    fun startProperDownload2() {
        val task = mQueue.peek()
        if (task != null) {
            log.debug("DownloadQueue", "startProperDownload(%b)", false)
            mFileExistenceTask = null
            mFileTask = fileTaskProvider.get()
            mFileTask!!.setResumeOffset(task.item.size)
            task.item.setForceReDownload(false)
            if (0L == mCurrentBytes) {
                mProgress = TransferProgress()
            }
            // Starting paused keeps the download from transferring while a pause reason is set;
            // isAvailable resumes it later.
            if (0 != pauseReason) {
                mFileTask!!.pause()
            }
            mFileTask!!.download(task.item, mCallback, mProgress)
        } else {
            log.error("DownloadQueue", "startProperDownload(): empty queue")
        }
    }

    /**
     * Resets the batch counters and override flags, takes the wake lock and starts the service
     * listening that onDownloadFinished3 stops. If the transport is already paused, the listener
     * is told at once. wifi chooses the allowed network, "WiFi" or "Any".
     */
    private fun startNewQueue2(wifi: Boolean) {
        log.debug("DownloadQueue", "startNewQueue(%b)", wifi)
        folderItems.clear()
        mCompletedCount = 0
        // Both counters end at 0.
        mTotalCount = mCompletedCount
        mTotalSize = 0
        mCompletedSize = 0
        mCheckDuplicates = true
        overrideFlags = 0
        mDownloadStats.reset()
        wakeLockHelper!!.acquireWakeLock(wakeLock, "DownloadQueue")
        val notificationId = persistence.getNotificationId()
        persistence.setPriority(notificationId)
        if (listener != null) {
            if (0 != pauseReason) {
                listener!!.onStateChanged(pauseReason, false)
            }
        }
        if (!wifi) {
            setAllowedNetwork2("Any")
        } else {
            setAllowedNetwork2("WiFi")
        }
        listenServices2()
    }

    override fun cancel() {
        cancelAll3()
    }

    /**
     * Receives the events of the current DownloadFileTask and forwards them to the head task's
     * callback and the folder observers; while the queue is inactive they are only logged.
     */
    inner class QueueCallback(log: Logger) : AbstractDownloadCallback<Path>(log) {

        override fun onError(ex: Exception?): Boolean {
            logger.error("util.DownloadQueue.mCallback", "onError()", ex)
            if (isActive) {
                // No space and no all-files access stop the whole batch through cancelAll3; any
                // other error finishes only the head item, so the next one starts.
                val isDvtException = ex is DvtException
                val isNoSpace = isDvtException && "err_no_space_on_device" == ex.code
                val isNoFilesAccess = isDvtException && "no_all_files_access" == ex.code
                // task is read before cancelAll3 clears the queue, so its callback still receives
                // the error.
                val task = mQueue.peek()
                if (isNoSpace || isNoFilesAccess) {
                    if (isNoSpace && task != null) {
                        task.callback!!.onOutOfSpace2()
                    }
                    cancelAll3()
                }
                if (task != null) {
                    task.callback!!.onError(ex)
                }
                if (!isNoSpace && !isNoFilesAccess) {
                    finishCurrentItem3()
                }
                return false
            }
            logger.warn("util.DownloadQueue.mCallback", "onError(): inactive")
            return true
        }

        override fun onResult(progress: ProgressData) {
            // A negative total becomes an "err_io" error. A zero total is ignored, which also
            // keeps the percent calculation below from dividing by zero.
            if (0L > progress.totalBytes) {
                onError(DvtException("err_io"))
                return
            }
            if (0L == progress.totalBytes) {
                return
            }
            val task = mQueue.peek()
            if (isActive && task != null) {
                mCurrentBytes = progress.bytesTransferred
                mCurrentFileSize = progress.totalBytes
                // Percent of the current file; for example, 250 of 1000 bytes gives 25.
                val percent = (mCurrentBytes * 100L / mCurrentFileSize).toInt()
                val folderItem = task.folderItem
                folderObserverStore.notifyTransferProgress(folderItem, "IN_PROGRESS", percent.toFloat())
                task.callback!!.onProgress(
                    progress.bytesTransferred,
                    progress.totalBytes,
                    completedBytes,
                    mTotalSize,
                    mCompletedCount,
                    mTotalCount
                )
            } else {
                logger.warn("util.DownloadQueue.mCallback", "onProgressChange(): inactive")
            }
        }

        /**
         * Cancels the base callback and the head task's callback, then reports the pending and
         * done counts to restoreObserverStore. Example: a total of 5 with 3 queued gives remaining
         * 3 and processed 2.
         */
        override fun cancel() {
            logger.debug("util.DownloadQueue.mCallback", "cancel()")
            super.cancel()
            val task = mQueue.peek()
            if (task != null) {
                task.callback!!.cancel()
            }
            val pendingCount = queueSize
            val doneCount = totalCount - pendingCount
            restoreInfo.getRequest().remainingCount = pendingCount
            restoreInfo.getRequest().processedCount = doneCount
            restoreObserverStore.onStateChanged(restoreInfo, 510)
        }

        override fun onSuccess(data: Path?) {
            val path = data
            // Reset even when inactive, so completedBytes no longer counts the finished file.
            mCurrentBytes = 0
            if (isActive) {
                logger.debug("util.DownloadQueue.mCallback", "onSuccess()")
                val task = mQueue.peek()
                val folderItem: ContentItem?
                if (task != null) {
                    folderItem = task.folderItem
                    if (path != null) {
                        val downloadedPath = path.path
                        // Record where the file was stored locally on the folder item.
                        val attributes = folderItem!!.attributes
                        // The attribute is added only when attributes is an ArrayList; otherwise
                        // the folder item is left unchanged.
                        val list = attributes as? ArrayList<AssetAttribute>
                        if (list != null) {
                            val attribute = AssetAttribute()
                            attribute.name = "downloadedPath"
                            attribute.value = downloadedPath
                            list.add(attribute)
                        }
                    }
                    folderObserverStore.notifyTransferCompleted(folderItem)
                    task.callback!!.onSuccess(path)
                } else {
                    folderItem = null
                }
                // Scanning and finishCurrentItem3 run even when there is no head task.
                scanFile(folderItem, path, null)
                finishCurrentItem3()
            } else {
                logger.warn("util.DownloadQueue.mCallback", "onSuccess(): inactive")
            }
        }

        /**
         * Chunk requests are only logged.
         */
        override fun onChunkRequested(ref: TransportCallback.ChunkRef?) {
            logger.warn("util.DownloadQueue.mCallback", "onChunkStep(): stub")
        }
    }

    /**
     * isRemoval marks a task that takes its item out of the batch totals instead of adding it.
     * Equality uses only item, so batchId, callback and folderItem play no part in contains and
     * remove.
     */
    class DownloadTask(
        val batchId: Long,
        val item: ItemQueryDto,
        val callback: AbstractDownloadCallback<Path>?,
        val folderItem: ContentItem?
    ) {
        var isRemoval: Boolean = false

        override fun equals(other: Any?): Boolean {
            if (other is DownloadTask) {
                return item == other.item
            }
            return false
        }
    }
}
