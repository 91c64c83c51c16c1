package app.shared.contracts

/**
 * contact for tracking of
 * app events
 */
interface EventTracker2 {
    /**
     * Records one event under a category and action with an integer value.
     */
    fun logEvent(category: String, action: String, value: Int)
}
