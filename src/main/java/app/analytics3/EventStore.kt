package app.analytics3

import com.minonia.android.util.Logger

/**
 * In-memory event buffer; contents are lost with the instance.
 */
class EventStore(
    private val log: Logger
) {

    private val events = ArrayList<Map<String, Any>>()

    fun storeEvent(event: Map<String, Any>) {
        log.debug(TAG, "storeEvent()")
        synchronized(events) { events.add(event) }
    }

    fun fetchEvents(): List<Map<String, Any>> {
        log.debug(TAG, "fetchEvents()")
        // Returns a copy rather than the live list, so later stores or a clear do not change what
        // the caller holds.
        return synchronized(events) { ArrayList(events) }
    }

    fun clearEvents(): Unit {
        log.debug(TAG, "clearEvents()")
        synchronized(events) { events.clear() }
    }

    /** Removes the oldest [count] events, those a post carried, keeping any stored since. */
    fun removeEvents(count: Int): Unit {
        log.debug(TAG, "removeEvents()")
        synchronized(events) { events.subList(0, minOf(count, events.size)).clear() }
    }

    companion object {

        private const val TAG = "c"
    }
}
