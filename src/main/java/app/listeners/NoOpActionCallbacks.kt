/*
 * Implements both action callbacks with empty bodies, so calling either does nothing.
 */
package app.listeners

class NoOpActionCallbacks: ActionCallbacks
{
    override fun onPrimaryAction() {
    }

    override fun onSecondaryAction() {
    }
}
