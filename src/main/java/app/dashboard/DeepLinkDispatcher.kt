/*
 * Turns logged events into deep-link callbacks for one registered listener.
 */
package app.dashboard

import app.shared.contracts.EventTracker2

class DeepLinkDispatcher : EventTracker2 {

    interface Listener {
        fun onDeepLink(deepLink: String, productName: String, value: Int)
    }

    /**
     * Holds at most one listener, and registering another replaces it.
     */
    private var listener: Listener? = null

    fun register(listener: Listener) {
        this.listener = listener
    }

    /**
     * Events logged before any listener is registered are dropped without being queued.
     */
    override fun logEvent(deepLink: String, productName: String, value: Int) {
        listener?.onDeepLink(deepLink, productName, value)
    }

}
