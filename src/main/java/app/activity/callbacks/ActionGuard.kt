/*
 * Contract for handling a named action and reporting whether handling is enabled.
 */
package app.activity.callbacks

/**
 * Action guard.
 */
interface ActionGuard {
    fun handleAction(action: String): Boolean
    fun isEnabled(): Boolean
}
