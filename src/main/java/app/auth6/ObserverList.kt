/*
 * Exposes the constructor's observer list as the SyncedList items property, returning that same
 * instance.
 */
package app.auth6

import com.bridato.syncdrive.android.model.util.SyncedList

abstract class ObserverList(private val observers: ArrayList<Observer>) : SyncedList<Observer> {
    override val items: ArrayList<Observer>
        get() = observers
}
