/*
 * A toggle that reports both enabled and visible as false.
 */
package app.util.singleton

internal class DisabledBooleanToggle : BooleanToggle {
    override fun isEnabled(): Boolean = false

    override fun isVisible(): Boolean = false
}
