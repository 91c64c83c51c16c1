/*
 * Passes transfer events on to a list of registered listeners, and is itself a listener so it can
 * stand wherever one is expected. Registration and every dispatch lock the same list, so a
 * listener added from another thread during a dispatch waits until that dispatch ends. Each event
 * reaches the listeners in the order they were added.
 */
package app.di.singleton2

import app.assets.LatestMediaObserver
import app.transfer.events.TransferEventListener

class ScannerObserverList : TransferEventListener {
    private val observers: MutableList<TransferEventListener>

    init {
        observers = ArrayList()
    }

    fun addObserver(scannerObservable: TransferEventListener) {
        // A listener that is already registered is not added again, so it gets each event only
        // once.
        synchronized(observers) { if (!observers.contains(scannerObservable)) observers.add(scannerObservable) }
    }

    override fun onItemDeleted(assetScanner: LatestMediaObserver) {
        synchronized(observers) {
            for (observer in observers) {
                observer.onItemDeleted(assetScanner)
            }
        }
    }

    override fun onItemProgress(assetScanner: LatestMediaObserver, progress: Long) {
        synchronized(observers) {
            for (observer in observers) {
                observer.onItemProgress(assetScanner, progress)
            }
        }
    }

    override fun onItemFailed(assetScanner: LatestMediaObserver) {
        synchronized(observers) {
            for (observer in observers) {
                observer.onItemFailed(assetScanner)
            }
        }
    }
}
