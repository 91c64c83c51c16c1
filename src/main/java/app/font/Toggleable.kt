/*
 * Declares a read-only flag telling whether the implementer is enabled.
 */
package app.font

interface Toggleable {
    val isEnabled: Boolean
}
