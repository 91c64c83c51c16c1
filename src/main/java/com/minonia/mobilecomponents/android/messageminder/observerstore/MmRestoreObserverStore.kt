/*
 * Relays transfer callbacks to registered listeners that are held through weak references. Each of
 * the four callbacks launches a coroutine on a scope built from the pool's context, and that
 * coroutine calls the same method on every listener whose reference has not been cleared.
 * addObserver and the launches take the list's monitor, and registration skips a listener equal to
 * one already held.
 */
package com.minonia.mobilecomponents.android.messageminder.observerstore

import concurrency.ContextPool
import app.transfer.progress2.TransferListener
import app.transfer.progress2.TransferTask
import java.lang.ref.WeakReference
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class MmRestoreObserverStore(coroutineContextProvider: ContextPool) : TransferListener {
    private val scope: CoroutineScope = CoroutineScope(coroutineContextProvider.coroutineContext)
    /**
     * Entries are only ever appended here. A cleared reference stays in the list and is skipped at
     * dispatch, since get() then returns null.
     */
    private val observers = CopyOnWriteArrayList<WeakReference<TransferListener>>()

    override fun onProgress(
        restoreServiceable: TransferTask,
        progress: Float
    ) {
        synchronized(observers) {
            // The coroutine walks the list later, outside the lock, over the entries held when it
            // starts: an observer addObserver appends meanwhile is not reached by this callback.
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

    override fun onStateChanged(
        restoreServiceable: TransferTask,
        error: Int
    ) {
        synchronized(observers) {
            // Every callback runs as a separate coroutine, so listeners see callbacks in call
            // order only if the pool's dispatcher runs coroutines in launch order.
            scope.launch {
                observers.forEach {
                    it.get()?.onStateChanged(restoreServiceable, error)
                }
            }
        }
    }

    override fun onComplete(restoreServiceable: TransferTask) {
        synchronized(observers) {
            scope.launch {
                observers.forEach {
                    it.get()?.onComplete(restoreServiceable)
                }
            }
        }
    }

    // Observers are held weakly and registered only once.
    fun addObserver(restoreObserving: TransferListener) {
        synchronized(observers) {
            observers.firstOrNull { it.get() == restoreObserving } ?: run {
                observers += WeakReference(restoreObserving)
            }
        }
    }
}
