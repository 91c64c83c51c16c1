/*
 * Contract for an item with enabled and selected state, label and priority.
 */
package app.status

interface StatusProvider {
    fun isEnabled(): Boolean
    fun getLabel(): String
    fun isSelected(): Boolean
    fun getPriority(): Int
}
