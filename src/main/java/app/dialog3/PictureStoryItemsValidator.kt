package app.dialog3

import com.bridato.syncdrive.android.model.gui.description.dto.DescriptionItem
import com.bridato.syncdrive.android.model.gui.description.dto.MovieDescriptionItem
import com.bridato.syncdrive.android.model.gui.description.dto.PictureDescriptionItem

class PictureStoryItemsValidator : StoryItemsValidator {
    override fun isSupportedItem(item: DescriptionItem): Boolean {
        // Movie items are rejected even if they are also picture items, so only still pictures
        // pass.
        return (item !is MovieDescriptionItem) && item is PictureDescriptionItem
    }

    /**
     * Every id is accepted, so this validator never rejects on id alone.
     */
    override fun isSupportedId(itemId: Long): Boolean {
        return true
    }

    /**
     * Always true, so the size warning in addToStory is never shown with this validator.
     */
    override fun areAllSupported(descItems: List<DescriptionItem>) = true
}
