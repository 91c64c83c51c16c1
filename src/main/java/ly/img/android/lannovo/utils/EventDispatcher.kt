package ly.img.android.lannovo.utils

import android.os.Handler
import android.os.Looper
import java.util.Collections
import java.util.IdentityHashMap

/**
 * Delivers an object to its listeners on the main thread after a short delay. A dispatch for an
 * object that is still waiting is dropped, so a burst of events ends in one call per object.
 */
class EventDispatcher<T> {

    interface Listener<T> {
        fun onEvent(obj: T)
    }

    private val listeners = CallbackSet<Listener<T>>()
    private val pending: MutableSet<T> = Collections.newSetFromMap(IdentityHashMap())
    private val handler = Handler(Looper.getMainLooper())

    fun addListener(listener: Listener<T>) {
        listeners.add(listener)
    }

    /** Makes the given listener the only one. */
    fun setListener(listener: Listener<T>) {
        listeners.clear()
        listeners.add(listener)
    }

    fun dispatch(delayInMilliseconds: Int, obj: T) {
        val isNew = synchronized(pending) { pending.add(obj) }
        if (isNew) {
            handler.postDelayed({
                synchronized(pending) { pending.remove(obj) }
                for (listener in listeners) {
                    listener.onEvent(obj)
                }
            }, delayInMilliseconds.toLong())
        }
    }
}
