/*
 * Contract for an item with an optional id that accepts and drops selection controllers as
 * listeners.
 */
package app.config5

interface SelectableItem {
    val itemId: String?
    fun addListener(selectionController: SelectionController)
    fun removeListener(selectionController: SelectionController)
}
