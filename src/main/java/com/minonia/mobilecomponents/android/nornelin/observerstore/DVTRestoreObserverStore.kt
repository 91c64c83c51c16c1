/*
 * Relays restore transfer events to a set of listeners that it holds only weakly. Callers register
 * TransferListener instances, and each incoming callback launches a coroutine on the ContextPool's
 * context. That coroutine forwards the same event to every listener still reachable, skipping
 * those already collected. The observers list is the shared state, and it is synchronized on
 * during registration and while each coroutine is launched.
 */
package com.minonia.mobilecomponents.android.nornelin.observerstore

import app.transfer.progress2.TransferListener
import app.transfer.progress2.TransferTask
import java.lang.ref.WeakReference
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import concurrency.ContextPool

/**
 * The observer store for DVT restore operation progress
 */
class DVTRestoreObserverStore(coroutineContextProvider: ContextPool) : TransferListener {
    /**
     * Weak references leave listener lifetimes to their owners, and the copy-on-write list lets
     * launched coroutines iterate while register adds entries.
     */
    internal val observers = CopyOnWriteArrayList<WeakReference<TransferListener>>()
    private val scope = CoroutineScope(coroutineContextProvider.context)

    fun register(restoreObserving: TransferListener) {
        synchronized(observers) {
            // Duplicates are found by equality with each live referent; a cleared reference
            // returns null, so it never matches a listener.
            val result = observers.find {
                it.get() == restoreObserving
            }
            if (result == null) {
                observers.add(WeakReference(restoreObserving))
            }
        }
    }

    override fun onComplete(restoreServiceable: TransferTask) {
        synchronized(observers) {
            // Notification is posted to the provider's context, so listeners are called there
            // rather than on the caller's thread. The lock does not guard the iteration itself,
            // which walks the entries held when it starts.
            scope.launch {
                observers.forEach {
                    it.get()?.onComplete(restoreServiceable)
                }
            }
        }
    }

    /**
     * The progress value is forwarded unchanged, in a separate coroutine for each call.
     */
    override fun onProgress(restoreServiceable: TransferTask, progress: Float) {
        synchronized(observers) {
            scope.launch {
                observers.forEach {
                    it.get()?.onProgress(restoreServiceable, progress)
                }
            }
        }
    }

    override fun onStart(restoreServiceable: TransferTask) {
        synchronized(observers) {
            scope.launch {
                observers.forEach {
                    it.get()?.onStart(restoreServiceable)
                }
            }
        }
    }

    override fun onStateChanged(restoreServiceable: TransferTask, error: Int) {
        synchronized(observers) {
            scope.launch {
                observers.forEach {
                    it.get()?.onStateChanged(restoreServiceable, error)
                }
            }
        }
    }
}
