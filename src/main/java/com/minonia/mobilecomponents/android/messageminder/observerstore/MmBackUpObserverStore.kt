/*
 * Relays back-up progress callbacks to listeners that are held only through weak references, so
 * registering does not keep a listener alive. Register adds a listener only when an equal one is
 * not already present. Unregister removes matches and also prunes references that have been
 * cleared. Each callback copies the list under the lock and launches one coroutine that walks the
 * copy. Changes made after the copy do not affect that delivery, and ordering across separate
 * launches depends on the pooled context.
 */
package com.minonia.mobilecomponents.android.messageminder.observerstore

import backup.BackupProgressListener
import backup.BackupSession
import concurrency.ContextPool
import java.lang.ref.WeakReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Store of weakly referenced back-up observers. Changes are made while holding the observer
 * list's lock; notifications are started under it and run on the provided coroutine context.
 */
class MmBackUpObserverStore(coroutineContextProvider: ContextPool) : BackupProgressListener {

    /**
     * The list is public and mutable, so outside code that touches it should hold the same lock
     * the members here use.
     */
    val observers = mutableListOf<WeakReference<BackupProgressListener>>()

    private val scope = CoroutineScope(coroutineContextProvider.getContext())

    override fun onItemError(backUpService: BackupSession, error: Int) {
        synchronized(observers) {
            // Copying first lets the coroutine iterate outside the lock while register and
            // unregister go on changing the list.
            val snapshot = observers.toList()
            scope.launch {
                for (item in snapshot) {
                    // Cleared references are skipped here but stay in the list until a later
                    // unregister pass removes them.
                    item.get()?.onItemError(backUpService, error)
                }
            }
        }
    }

    fun register(backUpObserving: BackupProgressListener) {
        synchronized(observers) {
            // The match uses equals on live referents, so a duplicate is ignored, while cleared
            // entries are left in place.
            val element = observers.find { it.get() == backUpObserving }
            element ?: run {
                observers.add(WeakReference(backUpObserving))
            }
        }
    }

    fun unregister(backUpObserving: BackupProgressListener) {
        synchronized(observers) {
            // Removal happens before unregister returns. The same
            // pass also drops every cleared reference.
            val iterator = observers.iterator()
            while (iterator.hasNext()) {
                val el = iterator.next().get()
                el?.let {
                    if (it == backUpObserving) {
                        iterator.remove()
                    }
                } ?: run {
                    // A null referent means the listener was collected, so this entry is dropped
                    // even when it is not the one being unregistered.
                    iterator.remove()
                }
            }
        }
    }

    override fun onItemProgress(backUpService: BackupSession, progress: Float) {
        synchronized(observers) {
            val snapshot = observers.toList()
            scope.launch {
                for (item in snapshot) {
                    // Progress values reach every live listener in the order the snapshot was
                    // taken.
                    item.get()?.onItemProgress(backUpService, progress)
                }
            }
        }
    }

    override fun onBackupStarted(backUpService: BackupSession) {
        synchronized(observers) {
            val snapshot = observers.toList()
            scope.launch {
                for (item in snapshot) {
                    item.get()?.onBackupStarted(backUpService)
                }
            }
        }
    }

    override fun onBackupFinished(backUpService: BackupSession) {
        synchronized(observers) {
            val snapshot = observers.toList()
            scope.launch {
                for (item in snapshot) {
                    // The same snapshot-then-launch pattern applies, so the finish notice may
                    // arrive after this call has already returned.
                    item.get()?.onBackupFinished(backUpService)
                }
            }
        }
    }
}
