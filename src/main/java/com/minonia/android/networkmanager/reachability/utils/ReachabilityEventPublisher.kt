/*
 * Keeps a list of ObserverEntry wrappers with no two wrapping equal observers, and sends each
 * reachability change to all of them: notifyChange launches one coroutine per entry on the main
 * context, and each entry decides for itself whether to react.
 */
package com.minonia.android.networkmanager.reachability.utils

import app.config5.SelectableItem
import app.config5.SelectionController
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import concurrency.ContextPool

class ReachabilityEventPublisher(contextProvider: ContextPool) {
    private val observerEntries = CopyOnWriteArrayList<ObserverEntry>()
    /**
     * SupervisorJob keeps one failing notification from cancelling the scope and the other
     * launches.
     */
    private val mainScope by lazy { CoroutineScope(contextProvider.main + SupervisorJob()) }

    fun notifyChange(reachability : SelectionController) {
        synchronized(this) {
            observerEntries.forEach {
                mainScope.launch {
                    it.notifyObserver(reachability)
                }
            }
        }
    }

    fun addObserver(observer: SelectableItem) {
        synchronized(this) {
            if (observerEntries.none {
                    it.observer == observer
                }) {
                observerEntries.add(ObserverEntry(observer))
            }
        }
    }

    /**
     * Returns the result of remove, or null when no entry wraps this observer.
     */
    fun removeObserver(observer: SelectableItem) = synchronized(this) {
        observerEntries.firstOrNull{
            it.observer == observer
        }?.let {
            observerEntries.remove(it)
        }
    }
}
