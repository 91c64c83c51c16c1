package model

import app.transfer3.TransferTracker
import java.lang.ref.WeakReference

/**
 * A data class tracker that observers watch directly: the message service tells each weakly held
 * observer the tracker's counts (items processed of the items counted) and its state.
 */
open class ObservableTransferTracker(id: Long, size: Long) : TransferTracker(id, size) {

    interface Observer {
        fun onProgressChanged(tracker: ObservableTransferTracker, transferred: Int, total: Int)
        fun onStateChanged(tracker: ObservableTransferTracker, state: String)
    }

    /** Held weakly; callers lock on this list while they go through it. */
    val observers = mutableListOf<WeakReference<Observer>>()

    val transferredCount: Int
        get() = processedCount

    val totalCount: Int
        get() = itemCount
}
