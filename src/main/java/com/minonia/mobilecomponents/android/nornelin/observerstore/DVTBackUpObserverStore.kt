package com.minonia.mobilecomponents.android.nornelin.observerstore

import java.lang.ref.WeakReference
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import concurrency.ContextPool
import backup.BackupProgressListener
import backup.BackupSession

/**
 * The observer store for DVT back-up operation progress
 */
class DVTBackUpObserverStore(coroutineContextProvider: ContextPool) : BackupProgressListener {
    /**
     * Listeners are held weakly, so a collected observer drops out without being unregistered and
     * is skipped during dispatch.
     */
    internal val observers = CopyOnWriteArrayList<WeakReference<BackupProgressListener>>()
    private val scope = CoroutineScope(coroutineContextProvider.context)

    override fun onItemProgress(backUpService: BackupSession, progress: Float) {
        synchronized(observers) {
            // The lock only covers launching the coroutine, and the list is iterated later on the
            // scope's context, outside the lock, over the entries held when the walk starts.
            scope.launch {
                observers.forEach {
                    it.get()?.onItemProgress(backUpService, progress)
                }
            }
        }
    }

    override fun onItemError(backUpService: BackupSession, error: Int) {
        synchronized(observers) {
            scope.launch {
                observers.forEach {
                    it.get()?.onItemError(backUpService, error)
                }
            }
        }
    }

    override fun onBackupStarted(backUpService: BackupSession) {
        synchronized(observers) {
            scope.launch {
                observers.forEach {
                    it.get()?.onBackupStarted(backUpService)
                }
            }
        }
    }

    override fun onBackupFinished(backUpService: BackupSession) {
        synchronized(observers) {
            scope.launch {
                observers.forEach {
                    it.get()?.onBackupFinished(backUpService)
                }
            }
        }
    }

    /**
     * Adding an observer that is already registered has no effect, so each listener is notified
     * once per event.
     */
    fun register(backUpObserving: BackupProgressListener) {
        synchronized(observers) {
            val result = observers.find {
                it.get() == backUpObserving
            }
            if (result == null) {
                observers.removeAll { it.get() == null }
                observers.add(WeakReference(backUpObserving))
            }
        }
    }

    /**
     * Removal happens before this returns; events launched before it may still reach this
     * observer.
     */
    fun unregister(backUpObserving: BackupProgressListener) {
        synchronized(observers) {
            // Only the first match is removed, which is enough because register never stores
            // duplicates.
            observers.find { it.get() == backUpObserving }?.let { observers.remove(it) }
        }
    }
}
