/*
 * Rules deciding which description items, ids and item lists a story can be built from.
 */
package app.dialog3

import com.bridato.syncdrive.android.model.gui.description.dto.DescriptionItem

interface StoryItemsValidator {
    // item validation
    fun isSupportedItem(item: DescriptionItem): Boolean
    fun isSupportedId(itemId: Long): Boolean
    fun areAllSupported(supportedItems: List<DescriptionItem>): Boolean
}
