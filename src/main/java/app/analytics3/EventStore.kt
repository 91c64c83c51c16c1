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
        events.add(event)
    }

    fun fetchEvents(): List<Map<String, Any>> {
        log.debug(TAG, "fetchEvents()")
        // Returns the live list rather than a copy, so later stores or a clear change what the
        // caller holds.
        return events
    }

    fun clearEvents(): Unit {
        log.debug(TAG, "clearEvents()")
        events.clear()
    }

    companion object {

        private const val TAG = "c"
    }
}
