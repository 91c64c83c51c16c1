/*
 * Declares two no-argument callbacks, a primary and a secondary action.
 */
package app.listeners

interface ActionCallbacks
{
    fun onPrimaryAction()
    fun onSecondaryAction();
}
