package app.shared.contracts

/**
 * interface is used for
 * items whose state
 * can be toggled
 */
interface Switchable {
    /**
     * Called with the new state after the item is toggled.
     */
    fun onToggled(toggled: Boolean)
}
