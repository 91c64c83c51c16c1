package app.actions

/**
 * Single no-argument action with no result, run for its side effect.
 */
interface VoidAction {
    fun execute()
}
