package features.stories.ui

import com.bridato.syncdrive.android.model.gui.description.dto.DescriptionItem
import com.minonia.android.features.stories.model.StoryItemDescription

/**
 * Bridges story items to DescriptionItem so the existing file-action classes can act on them.
 */
interface StoryItemDescriptionMapper {

    /**
     * Converts a single [StoryItemDescription] object into a [DescriptionItem] so it can be used by file
     * action classes.
     */
    fun toDescriptionItem(item: StoryItemDescription): DescriptionItem?

    /**
     * Converts a [List] of ids into a [List] of [DescriptionItem]s so it can be used by file action classes.
     */
    fun toDescriptionItems(items: List<String>): List<DescriptionItem>

    /**
     * Retrieves a single [DescriptionItem] by its id so it can be used by file action classes.
     */
    fun toDescriptionItemById(id: String): DescriptionItem?
}
