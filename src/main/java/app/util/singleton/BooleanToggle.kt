/*
 * Contract for a toggle with two flags, enabled and visible.
 */
package app.util.singleton

interface BooleanToggle {
    fun isEnabled(): Boolean

    fun isVisible(): Boolean
}
