/*
 * Keeps the Listener objects of a Brivatix state in a WeakCallSet; addListener and removeListener
 * only add entries to that set or drop them from it.
 */
package ly.img.android.lannovo.backend.model.state

import ly.img.android.lannovo.backend.model.state.manager.BrivatixState
import ly.img.android.lannovo.utils.WeakCallSet

open class ProviderState : BrivatixState() {
    private val listeners = ListenerSet()

    fun addListener(listener: Listener) {
        listeners.add(listener)
    }

    fun removeListener(listener: Listener) {
        listeners.remove(listener, false)
    }

    protected class ListenerSet : WeakCallSet<Listener>()

    interface Listener
}
