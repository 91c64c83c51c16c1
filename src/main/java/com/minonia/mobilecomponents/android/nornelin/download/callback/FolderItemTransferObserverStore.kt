package com.minonia.mobilecomponents.android.nornelin.download.callback

import app.asset.ContentItem
import concurrency.ContextPool
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import transfer3.TransferCallback

/**
 * Stores observers that will be notified of the transfer of folder items.
 * */
class FolderItemTransferObserverStore(private val coroutineContextProvider: ContextPool) {
    val folderItemTransferObservers: MutableList<TransferCallback> = ArrayList()

    /**
     * Each call launches its own coroutine on the context from coroutineContextProvider, so this
     * returns before any observer runs. A null item (a download without one) reaches no observer.
     */
    fun notifyTransferCompleted(folderItem: ContentItem?) {
        synchronized(folderItemTransferObservers) {
            // The lock covers copying the observers and launching the coroutine. The forEach below
            // runs later on that copy, after synchronized has been released.
            val observers = folderItemTransferObservers.toList()
            GlobalScope.launch(coroutineContextProvider.launchContext()) {
                observers.forEach { observer ->
                    observer.onTransferCompleted(folderItem ?: return@launch)
                }
            }
        }
    }

    fun notifyTransferFailed(folderItem: ContentItem, exception: Exception) {
        synchronized(folderItemTransferObservers) {
            val observers = folderItemTransferObservers.toList()
            GlobalScope.launch(coroutineContextProvider.launchContext()) {
                observers.forEach { observer ->
                    observer.onTransferFailed(folderItem, exception)
                }
            }
        }
    }

    fun notifyTransferProgress(folderItem: ContentItem?, transferState: String, progress: Float) {
        synchronized(folderItemTransferObservers) {
            val observers = folderItemTransferObservers.toList()
            GlobalScope.launch(coroutineContextProvider.launchContext()) {
                observers.forEach { observer ->
                    observer.onTransferProgress(folderItem ?: return@launch, transferState, progress)
                }
            }
        }
    }

    fun notifyTransferStarted(folderItem: ContentItem?) {
        synchronized(folderItemTransferObservers) {
            val observers = folderItemTransferObservers.toList()
            GlobalScope.launch(coroutineContextProvider.launchContext()) {
                observers.forEach { observer ->
                    observer.onTransferStarted(folderItem ?: return@launch)
                }
            }
        }
    }

    /**
     * Registering the same observer twice has no effect, so each observer gets one callback per
     * event.
     */
    fun addObserver(folderItemTransferObservable: TransferCallback) {
        synchronized(folderItemTransferObservers) {
            // The membership check and the add share one lock, so two threads cannot both add the
            // same observer.
            if (!folderItemTransferObservers.contains(folderItemTransferObservable)) {
                folderItemTransferObservers.add(folderItemTransferObservable)
            }
        }
    }
}
