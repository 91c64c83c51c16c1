/*
 * Wraps one SelectableItem and remembers the last reachability result it acted on. notifyObserver
 * then adds or removes the item's listener on the given SelectionController only when that result
 * changes, except for the item with id "Any", which is acted on at every call.
 */
package com.minonia.android.networkmanager.reachability.utils

import app.config5.SelectableItem
import app.config5.SelectionController

class ObserverEntry(val observer: SelectableItem) {

    /**
     * Null until the first notify, so the first call always acts.
     */
    private var lastState: Boolean? = null

    fun notifyObserver(reachability : SelectionController) {
        synchronized(this) {
            val itemId = observer.itemId
            var isInReachability = reachability.containsId(itemId ?: "")

            val AnyId = "Any"

            // "Any" observers are notified on every change, others only when their state flips
            if(itemId.equals(AnyId)) {
                lastState = isInReachability
                if (isInReachability) {
                    observer.removeListener(reachability)
                }
                else{
                    observer.addListener(reachability)
                }
            } else if (lastState != isInReachability) {
                lastState = isInReachability
                if (isInReachability) {
                    observer.removeListener(reachability)
                }
                else{
                    observer.addListener(reachability)
                }

            }
        }
    }
}
