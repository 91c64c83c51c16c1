/*
 * Answers pending-transfer queries and starts stats updates through a MessagesService that the
 * factory creates anew on every public call. Each query attaches a one-shot
 * TransferProgressListener to the trackers whose id matches, calls resolveStatus, and returns a
 * field that the listener writes. The returned value reflects this call only if the listener fires
 * during resolveStatus; otherwise it is whatever the field last held. Only the most recently
 * created service is kept, and stopService acts on it.
 */
package app.factory.sync

import app.api.model.UsageStatsDto
import kotlin.jvm.functions.Function2 as TwoArgFunction
import settings.AppSettings
import app.transfer.progress.TransferProgressListener
import app.transfer3.TransferTracker
import com.minonia.android.util.Logger
import com.minonia.mobilecomponents.android.messageminder.MessagesService
import com.minonia.mobilecomponents.android.messageminder.MessagesServiceFactory
import com.minonia.mobilecomponents.android.messageminder.exception.MessageException

class MessageSyncController(
    private val messagesServiceFactory: MessagesServiceFactory,
    private val log: Logger,
    private val mmConfigurable: AppSettings
) {

    companion object {
        const val DEFAULT_STATE = 0
    }

    /**
     * Replaced on each query and on startSync; it stays null until the first of them runs, and
     * until then stopService does nothing.
     */
    private var messagesService: MessagesService? = null

    private var pendingCount = 0
    private var pendingSize = 0
    private var pendingFlag = false

    /**
     * Each listener removes itself after its first progress or error callback, so one attach
     * yields at most one update; an error leaves the stored value unchanged.
     */
    private val pendingFlagListener: TransferProgressListener = object : TransferProgressListener {
        override fun onTransferProgress(dataClassTransfer: TransferTracker, transferredBytes: Int, totalBytes: Long) {
            // Reads the tracker's own transferredBytes rather than the callback argument: the flag
            // is true only when that field equals 8 or 1 at this moment.
            setPendingFlag((dataClassTransfer.transferredBytes == 8L || dataClassTransfer.transferredBytes == 1L))
            log.debug("a", "updated with pendingCount and pendingSize")
            dataClassTransfer.removeObserver(this)
        }

        override fun onTransferError(dataClassTransfer: TransferTracker, state: String?) {
            log.debug("a", "updated with state: %s", state)
            dataClassTransfer.removeObserver(this)
        }
    }

    private val pendingCountListener: TransferProgressListener = object : TransferProgressListener {
        override fun onTransferProgress(dataClassTransfer: TransferTracker, transferredBytes: Int, totalBytes: Long) {
            // Stores the callback's transferredBytes argument as the count; the size listener
            // below does the same for pendingSize.
            setPendingCount(transferredBytes)
            log.debug("a", "updated with pendingCount and pendingSize")
            dataClassTransfer.removeObserver(this)
        }

        override fun onTransferError(dataClassTransfer: TransferTracker, state: String?) {
            log.debug("a", "updated with state: %s", state)
            dataClassTransfer.removeObserver(this)
        }
    }

    private val pendingSizeListener: TransferProgressListener = object : TransferProgressListener {
        override fun onTransferProgress(dataClassTransfer: TransferTracker, transferredBytes: Int, totalBytes: Long) {
            setPendingSize(transferredBytes)
            log.debug("a", "updated with pendingCount and pendingSize")
            dataClassTransfer.removeObserver(this)
        }

        override fun onTransferError(dataClassTransfer: TransferTracker, state: String?) {
            log.debug("a", "updated with state: %s", state)
            dataClassTransfer.removeObserver(this)
        }
    }

    private fun checkMessagesByType(messagesType: Long): Boolean {
        messagesService = messagesServiceFactory.createMessagesService(null, null)
        // Reset before resolving, so a query in which no matching tracker reports progress returns
        // false rather than an earlier result.
        pendingFlag = false
        val list = messagesService?.items
        if (list != null) {
            for (transferTracker in list) {
                if (messagesType == transferTracker.id) {
                    transferTracker.addObserver(pendingFlagListener)
                }
            }
            messagesService?.resolveStatus()
        }
        return pendingFlag
    }

    @Throws(MessageException::class)
    fun getPendingSize(): Int {
        messagesService = messagesServiceFactory.createMessagesService(null, null)
        val list = messagesService?.items
        if (list != null) {
            for (transferTracker in list) {
                if (1L == transferTracker.id) {
                    transferTracker.addObserver(pendingSizeListener)
                    // Before resolveStatus, each tracker with id 1 is marked PENDING with
                    // transferredBytes 1; unlike pendingFlag, pendingSize is not reset, so without
                    // a callback the previous size is returned.
                    transferTracker.state = "PENDING"
                    transferTracker.transferredBytes = 1
                }
            }
            messagesService?.resolveStatus()
        }
        return pendingSize
    }

    @Throws(MessageException::class)
    fun getPendingCount(): Int {
        messagesService = messagesServiceFactory.createMessagesService(null, null)
        val list = messagesService?.items
        if (list != null) {
            for (transferTracker in list) {
                if (8L == transferTracker.id) {
                    transferTracker.addObserver(pendingCountListener)
                    // Same preparation as getPendingSize but for id 8 and transferredBytes 8;
                    // pendingCount also keeps its previous value when no callback arrives.
                    transferTracker.state = "PENDING"
                    transferTracker.transferredBytes = 8
                }
            }
            messagesService?.resolveStatus()
        }
        return pendingCount
    }

    fun startSync(
        completionBlock: (UsageStatsDto?, Throwable?) -> kotlin.Unit,
        isFeatureCodeReporting: Boolean
    ) {
        messagesService = messagesServiceFactory.createMessagesService(null, null)
        // Stored on the settings before updateStats runs, so the flag is in place for anything
        // that reads AppSettings during the update; completionBlock receives the stats or the
        // error.
        mmConfigurable.setFeatureCodeReportingFlag(isFeatureCodeReporting)
        messagesService?.updateStats(completionBlock)
    }

    @Throws(MessageException::class)
    fun hasPendingUploads(): Boolean = checkMessagesByType(1L)

    @Throws(MessageException::class)
    fun hasPendingDownloads(): Boolean = checkMessagesByType(8L)

    fun setPendingSize(pendingSize: Int) {
        this.pendingSize = pendingSize
    }

    fun setPendingCount(pendingCount: Int) {
        this.pendingCount = pendingCount
    }

    fun setPendingFlag(pendingFlag: Boolean) {
        this.pendingFlag = pendingFlag
    }

    fun stopService() {
        // Acts only on the last service created, and does nothing while none exists.
        messagesService?.resetScan()
    }
}
