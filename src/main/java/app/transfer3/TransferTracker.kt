package app.transfer3

import app.transfer.progress.TransferProgressListener

/**
 * The transfer state of one data class (id: 1 calls, 2 contacts, 8 messages, … or a mask of them)
 * in a backup or restore session: its state ("PENDING", "IN_PROGRESS", "COMPLETE", "FAILED",
 * "UNKNOWN"), its counts and sizes, and the listeners told when the item count is set or the
 * transfer fails.
 */
open class TransferTracker(val id: Long, var size: Long) {

    private val listeners = ArrayList<TransferProgressListener>()

    /** The data class mask of the items found for the tracker, or the status code of a query. */
    var transferredBytes: Long = 0L

    /**
     * The message types the tracker stands for (9 all messages, 1 calls, 8 texts, -1 none): the mask the messages
     * service reads as transferredBytes (the backup task sets it under this name).
     */
    var typeMask: Long
        get() = transferredBytes
        set(value) {
            transferredBytes = value
        }

    var totalBytes: Long = 0L

    /** Items transferred in the session. */
    var status: Int = 0

    var processedCount: Int = 0
    var remainingCount: Int = 0
    var processedBytes: Long = 0L
    var remainingBytes: Long = 0L

    var state: String = "UNKNOWN"
        set(value) {
            field = value
            if (value == "FAILED") {
                for (listener in synchronized(listeners) { ArrayList(listeners) }) {
                    listener.onTransferError(this, value)
                }
            }
        }

    /** The items counted for the tracker; setting it tells the listeners. */
    var failures: Int = 0
        set(value) {
            field = value
            for (listener in synchronized(listeners) { ArrayList(listeners) }) {
                listener.onTransferProgress(this, value, totalBytes)
            }
        }

    val dataClass: Long
        get() = id

    val dataClassType: Long
        get() = id

    val itemCount: Int
        get() = failures

    /** The size of the items counted, which session totals add up. */
    val elapsedTime: Long
        get() = totalBytes

    fun addObserver(listener: TransferProgressListener) {
        synchronized(listeners) {
            if (!listeners.contains(listener)) listeners.add(listener)
        }
    }

    fun removeObserver(listener: TransferProgressListener) {
        synchronized(listeners) { listeners.remove(listener) }
    }
}
