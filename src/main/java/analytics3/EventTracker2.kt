/*
 * Declares the tracking calls for events, screens, user identity and buffered flushing.
 */
package analytics3

interface EventTracker2 {
    fun flush()

    fun trackEvent(category: String, action: String)

    fun trackScreen(screenName: String)

    fun setUserId(userId: String?)

    fun trackEventWithParams(eventName: String, params: Map<String, String>)
}
