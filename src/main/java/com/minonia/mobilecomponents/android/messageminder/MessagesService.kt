/*
 * Runs message and call backup and restore for one session, and reports counts, usage stats and
 * the oldest message. Backup and restore each get a FutureTask from the message manager, keep it
 * in a field, and run it on the calling thread while waiting on it. The matching cancel method,
 * called from elsewhere, uses that field to notify observers and cancel the task. The kinds to
 * handle are read from the transfer trackers, whose transferredBytes carry a data class flag
 * checked against the tracker id. Status and counts are written back into the backup trackers and
 * pushed to their observers.
 */
package com.minonia.mobilecomponents.android.messageminder

import backup.BackupProgressListener
import backup.BackupSession
import com.google.auto.factory.AutoFactory
import com.google.auto.factory.Provided
import com.minonia.android.util.Logger
import com.minonia.mobilecomponents.android.messageminder.exception.MessageException
import com.minonia.mobilecomponents.android.messageminder.observerstore.MmBackUpObserverStore
import com.minonia.mobilecomponents.android.messageminder.observerstore.MmRestoreObserverStore
import com.minonia.mobilecomponents.android.messageminder.restore.RestoreTimeRangeType
import concurrency.ContextPool
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import app.api.model.MessageCounts
import app.api.model.MessageDto
import model.ObservableTransferTracker
import app.api.model.UsageStatsDto
import app.rcs.RcsSettings
import settings.AppSettings
import app.restore5.RestoreTimeRange
import app.transfer3.TransferTracker
import app.transfer.progress2.TransferListener
import app.transfer.progress2.TransferTask
import java.util.UUID
import java.util.concurrent.CancellationException
import java.util.concurrent.FutureTask
import java.util.concurrent.atomic.AtomicReference
import kotlin.math.abs

/**
 * Messages service, controls backup/restore for messages data
 */
@AutoFactory(allowSubclasses = true)
class MessagesService(@Provided private val messageManager: MessageManager,
                      @Provided private val mmBackUpObserverStore: MmBackUpObserverStore,
                      @Provided private val mmRestoreObserverStore: MmRestoreObserverStore,
                      @Provided val rcsFeatureVerifier: RcsSettings,
                      @Provided val mmConfigurable: AppSettings,
                      @Provided val log: Logger,
                      @Provided coroutineContextProvider: ContextPool,
                      @Provided private val dataClassTransferBackUp: MutableList<TransferTracker>,
                      @Provided private val dataClassTransferRestore: TransferTracker,
                      private val messagesCounts: MessageCounts?,
                      private val restoreTimeRange: RestoreTimeRange?) : BackupSession, TransferTask {

    companion object {
        private const val TAG = "MessagesService"
        const val NONE = 0
    }

    /**
     * Holds the last MessageException from searchForOldestMessage. The search returns null both on
     * failure and when nothing is found, so this field is what tells the two apart.
     */
    internal var messagesSearchException: Exception? = null

    /**
     * Holds the last exception from fetchMessagesCounts, which on failure still returns a default
     * MessageCounts.
     */
    internal var messagesCountsFetchException: Exception? = null

    /**
     * Handle of the coroutine started by updateStats, kept so resetScan can cancel it; each
     * updateStats call overwrites it.
     */
    private var updateCountsJob: Job? = null

    /**
     * Non-null only while startBackup waits on the task, so cancel can reach it from another
     * thread; restoreTask plays the same role for start and cancelRestore.
     */
    private var backUpTask: FutureTask<Boolean>? = null

    private var restoreTask: FutureTask<Boolean>? = null

    /**
     * Init blocks and property initializers run in declaration order, so scope below is not yet
     * assigned while this block runs.
     */
    init {
        if (messageManager is MessagesService2) {
            // Attach this service and the restore time range to the manager
            messageManager.setMessagesService(this)
            if (restoreTimeRange != null) {
                (messageManager).setRestoreTimeRange(restoreTimeRange)
            }
        }
    }

    /**
     * CoroutineScope() adds a Job if the pooled context has none; updateStats launches into this
     * scope.
     */
    private val scope = CoroutineScope(coroutineContextProvider.coroutineContext)

    internal fun fetchMessagesCounts(): MessageCounts {
        var counts = MessageCounts()
        try {
            counts = messageManager.storageInfo
            // The object from storageInfo is changed in place: each count is made non-negative, so
            // an sms of -12 becomes 12.
            counts.call = abs(counts.call)
            counts.rcs = abs(counts.rcs)
            counts.mms = abs(counts.mms)
            counts.sms = abs(counts.sms)
            counts.total = abs(counts.total)
        } catch (ex: Exception) {
            messagesCountsFetchException = ex
            log.error(TAG, "messagesCountsFetchException: ", ex)
        }
        return counts
    }

    internal fun fetchMessagesStats(): UsageStatsDto {
        // Day counts for five restore ranges, from a month to two years, are passed together so
        // that one manager call covers all of them.
        val periods = ArrayList<Int>()
        periods.add(RestoreTimeRange.toDays(RestoreTimeRangeType.MONTH))
        periods.add(RestoreTimeRange.toDays(RestoreTimeRangeType.THREE_MONTHS))
        periods.add(RestoreTimeRange.toDays(RestoreTimeRangeType.SIX_MONTHS))
        periods.add(RestoreTimeRange.toDays(RestoreTimeRangeType.YEAR))
        periods.add(RestoreTimeRange.toDays(RestoreTimeRangeType.TWO_YEARS))
        var usage = UsageStatsDto()
        try {
            usage = messageManager.fetchMessagesByIds(periods)
        } catch (ex: Exception) {
            // Unlike the counts fetch, a failure here is only logged and the empty UsageStatsDto
            // is returned.
            log.error(TAG, "MessagesStats fetch exception: ", ex)
        }
        return usage
    }

    internal fun searchForOldestMessage(): MessageDto? {
        log.debug(TAG, "searchForOldestMessage")
        val sessionId = generateSessionId()
        try {
            val types = ArrayList<MessageType>()
            types.add(MessageType.SMS)
            types.add(MessageType.MMS)
            if (rcsFeatureVerifier.isRcsMessagesEnabled()) {
                types.add(MessageType.RCS)
            }
            val messages = messageManager.createMessageStore(types, RestoreOrder.OLDEST_FIRST, null, null, true, null, null, sessionId)
            // The store streams the messages page by page, oldest first.
            while (messages.hasNext()) {
                val message = messages.next(null)
                // Null entries, and entries whose type string is not SMS, MMS or RCS, are logged
                // and skipped. The first entry that does match, coming from an oldest-first store,
                // is returned as the oldest message.
                val isMessage = message != null && (MessageType.SMS.toString() == message.type
                        || MessageType.MMS.toString() == message.type
                        || MessageType.RCS.toString() == message.type)
                if (isMessage) {
                    log.debug(TAG, "searchForOldestMessage found sent: %s; received: %s",
                            message!!.sent, message.received)
                    return message
                }
                log.error(TAG, "searchForOldestMessage: not message")
            }
        } catch (ex: MessageException) {
            messagesSearchException = ex
            log.error(TAG, "searchForOldestMessage exception: ", ex)
        }
        return null
    }

    /**
     * Returns at once. The launched closure gets this service, a usage reference starting as an
     * empty UsageStatsDto, an exception reference starting as null, and the completion callback.
     */
    fun updateStats(completion: (UsageStatsDto?, Throwable?) -> Unit) {
        val usage = AtomicReference<UsageStatsDto?>(UsageStatsDto())
        val exception = AtomicReference<Throwable?>(null)
        updateCountsJob = scope.launch(block = MessagesServiceUpdateStatsClosure(this, usage, exception, completion))
    }

    override fun startBackup() {
        val types = ArrayList<MessageType>()
        val sessionId = generateSessionId()

        // A tracker counts only when its id equals the bit it has set in transferredBytes. For
        // example, id 8 with transferredBytes 9 adds SMS and MMS. The value -1, which
        // resolveStatus writes for an unknown status, also passes, because -1 has every bit set.
        for (backUpItem in dataClassTransferBackUp) {
            // Data class 1 is calls, data class 8 is SMS/MMS
            if ((backUpItem.transferredBytes and 1L) > 0L && 1L == backUpItem.id) {
                types.add(MessageType.CALL)
            } else if ((backUpItem.transferredBytes and 8L) > 0L && 8L == backUpItem.id) {
                types.add(MessageType.SMS)
                types.add(MessageType.MMS)
                if (rcsFeatureVerifier.isRcsMessagesEnabled()) {
                    types.add(MessageType.RCS)
                }
            }
        }

        // useReference is true when cellular use is not allowed.
        val useReference = !mmConfigurable.isCellularAllowed()
        val task = messageManager.scheduleBackup(null, useReference, types, sessionId)
        backUpTask = task
        // run() does the backup on this thread and blocks until it ends. get() then returns at
        // once, or throws CancellationException if cancel() stopped the task. An
        // ExecutionException from a failed task is not caught here.
        task?.run()
        try {
            task?.get()
        } catch (ex: CancellationException) {
            log.debug(TAG, "backup cancelled")
        }
        backUpTask = null
    }

    /**
     * Returns the injected list itself, so callers and this service share the same trackers.
     */
    override val items: MutableList<TransferTracker> get() {
        return dataClassTransferBackUp
    }

    override fun getRequest(): TransferTracker {
        return dataClassTransferRestore
    }

    override fun addListener(backUpObserving: BackupProgressListener) {
        mmBackUpObserverStore.register(backUpObserving)
    }

    override fun removeListener(backUpObserving: BackupProgressListener) {
        mmBackUpObserverStore.unregister(backUpObserving)
    }

    /**
     * Observers get code 320 only if a backup is running. cancel(true) interrupts the thread
     * blocked in startBackup, whose get() then throws CancellationException.
     */
    override fun cancel() {
        if (backUpTask != null) {
            mmBackUpObserverStore.onItemError(this, 320)
            backUpTask?.cancel(true)
        }
        backUpTask = null
    }

    override fun start() {
        // Restore compares transferredBytes for exact equality, unlike the bit test in
        // startBackup. A value of 8 restores messages, 1 restores calls, and any other value
        // restores nothing.
        if (dataClassTransferRestore.transferredBytes == 8L) {
            val types = ArrayList<MessageType>()
            types.add(MessageType.SMS)
            types.add(MessageType.MMS)
            if (rcsFeatureVerifier.isRcsMessagesEnabled()) {
                types.add(MessageType.RCS)
            }
            val sessionId = generateSessionId()
            val useReference = !mmConfigurable.isCellularAllowed()
            // Number of messages to restore: taken from the time range if set, else from the counts
            val restoreCount = if (restoreTimeRange != null) {
                restoreTimeRange.totalCount.toInt()
            } else if (messagesCounts != null) {
                // With no time range and counts of sms 100, mms 20 and rcs 5, the result is 125
                // with RCS on and 120 with it off. A time range wins even when counts are present.
                val count = messagesCounts.sms + messagesCounts.mms
                if (rcsFeatureVerifier.isRcsMessagesEnabled()) messagesCounts.rcs + count else count
            } else {
                0
            }
            val task = messageManager.scheduleRestore(null, useReference, types, sessionId, 0, restoreCount,
                    restoreTimeRange?.startDate)
            restoreTask = task
            // As in startBackup, run() blocks here. Unlike there, a CancellationException from
            // get() after cancelRestore is not caught and reaches the caller.
            task?.run()
            task?.get()
            restoreTask = null
        }
        if (dataClassTransferRestore.transferredBytes == 1L) {
            val sessionId = generateSessionId()
            val types = ArrayList<MessageType>()
            types.add(MessageType.CALL)
            val useReference = !mmConfigurable.isCellularAllowed()
            // The call count goes in the argument the messages branch sets to 0, while the restore
            // count and start date are 0 and null; a null messagesCounts gives 0.
            val task = messageManager.scheduleRestore(null, useReference, types, sessionId,
                    messagesCounts?.call ?: 0, 0, null)
            restoreTask = task
            task?.run()
            task?.get()
            restoreTask = null
        }
    }

    override fun addListener(restoreObserving: TransferListener) {
        mmRestoreObserverStore.addObserver(restoreObserving)
    }

    /**
     * Generation of sessionId used for identify backup/restore session
     *
     * @return UUID string
     */
    fun generateSessionId(): String {
        return UUID.randomUUID().toString()
    }

    /**
     * After session is prepared and notifyed dataClassTransferBackUp listeners
     * we need to continue generate dataClassTransferBackUp status
     */
    fun resolveStatus() {
        // A matching tracker in state PENDING gets failures set to its item count. In state
        // UNKNOWN, transferredBytes becomes the tracker id if the manager supports the kind, else
        // -1. Any other state is left unchanged.
        for (backUpItem in dataClassTransferBackUp) {
            if ((backUpItem.transferredBytes and 1L) > 0L
                    && 1L == backUpItem.id) {
                if (backUpItem.state == "PENDING") {
                    backUpItem.failures = messageManager.getMessageCount(MessageType.CALL)
                } else if (backUpItem.state == "UNKNOWN") {
                    // Complete state is stored in transferredBytes parameter, data class id - status COMPLETE, -1 status UNKNOWN
                    backUpItem.transferredBytes = if (messageManager.isSupported(MessageType.CALL)) {
                        1L //complete
                    } else {
                        -1L //unknown
                    }
                }
            } else if ((backUpItem.transferredBytes and 8L) > 0L && 8L == backUpItem.id) {
                if (backUpItem.state == "PENDING") {
                    var totalCount = messageManager.getMessageCount(MessageType.SMS) + messageManager.getMessageCount(MessageType.MMS)
                    if (rcsFeatureVerifier.isRcsMessagesEnabled()) {
                        totalCount += messageManager.getMessageCount(MessageType.RCS)
                    }
                    backUpItem.failures = totalCount
                } else if (backUpItem.state == "UNKNOWN") {
                    // Complete state is stored in transferredBytes parameter, data class id - status COMPLETE, -1 status UNKNOWN
                    var sms = messageManager.isSupported(MessageType.SMS) || messageManager.isSupported(MessageType.MMS)
                    if (!sms && rcsFeatureVerifier.isRcsMessagesEnabled()) {
                        sms = messageManager.isSupported(MessageType.RCS)
                    }
                    backUpItem.transferredBytes = if (sms) {
                        8L //complete
                    } else {
                        -1L //unknown
                    }
                }
            }
        }
        // Observers hear the new values only once every tracker has been updated.
        notifyObservers()
    }

    fun cancelRestore() {
        // Code 511 goes to restore observers only if a restore is running; cancel(true) interrupts
        // the thread blocked in start.
        if (restoreTask != null) {
            mmRestoreObserverStore.onStateChanged(this, 511)
            restoreTask!!.cancel(true)
        }
        restoreTask = null
    }

    /**
     * Reset items counters and cancel the running stats update
     */
    fun resetScan() {
        for (backUpItem in dataClassTransferBackUp) {
            backUpItem.failures = 0
            backUpItem.totalBytes = 0L
        }
        notifyObservers()
        // The stats job is cancelled only when the restore tracker's size is exactly 1; any other
        // size leaves it running.
        if (dataClassTransferRestore.size == 1L) {
            log.debug(TAG, "scanner manager cancel")
            if (updateCountsJob != null) {
                updateCountsJob!!.cancel()
            }
            updateCountsJob = null
        }
    }

    /**
     * Only ObservableTransferTracker items are notified, with the observer list locked while it is
     * iterated. Each observer gets progress, then state. get() is called before each call, and a
     * null result skips that call.
     */
    private fun notifyObservers() {
        for (requestItem in dataClassTransferBackUp) {
            if (requestItem is ObservableTransferTracker) {
                synchronized(requestItem.observers) {
                    for (reference in requestItem.observers) {
                        reference.get()?.onProgressChanged(requestItem, requestItem.transferredCount, requestItem.totalCount)
                        reference.get()?.onStateChanged(requestItem, requestItem.state)
                    }
                }
            }
        }
    }
}
