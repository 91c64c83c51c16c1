/*
 * Receives transfer events for one item: deletion, progress as a Long, or failure.
 */
package app.transfer.events

import app.assets.LatestMediaObserver

interface TransferEventListener {

    fun onItemDeleted(item: LatestMediaObserver)

    fun onItemProgress(item: LatestMediaObserver, progress: Long)

    fun onItemFailed(item: LatestMediaObserver)
}
