package ly.img.android.lannovo.utils

import android.os.Handler
import android.os.Looper

/**
 * Tells its listeners about [event] on the main thread after a delay. A new broadcast replaces one
 * that is still waiting, so only the last of a quick series arrives.
 */
class Broadcaster<E>(private val event: E?) {

    interface Listener<E> {
        fun onBroadcast(event: E?)
    }

    private val listeners = CallbackSet<Listener<E>>()
    private val handler = Handler(Looper.getMainLooper())
    private val broadcast = Runnable {
        for (listener in listeners) {
            listener.onBroadcast(event)
        }
    }

    fun addListener(listener: Listener<E>) {
        listeners.add(listener)
    }

    fun broadcastDelayed(delayInMilliseconds: Long) {
        handler.removeCallbacks(broadcast)
        handler.postDelayed(broadcast, delayInMilliseconds)
    }
}
