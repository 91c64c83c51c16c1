/*
 * Contract for a controller that holds a selected id and tracks registered selectable items by id.
 */
package app.config5

interface SelectionController {
    val selectedId: String?
    fun addItem(selectableItem: SelectableItem)
    fun removeItem(selectedItem: SelectableItem)
    fun containsId(itemId: String): Boolean
}
