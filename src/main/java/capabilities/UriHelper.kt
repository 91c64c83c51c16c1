package capabilities

import app.dialog3.StoryItemsValidator
import com.bridato.syncdrive.android.model.gui.description.dto.MovieDescriptionItem

/**
 * What the gallery viewer may offer for an item: a video can go into a story only when the
 * story items validator takes videos.
 */
class UriHelper(private val itemsValidator: StoryItemsValidator) {

    fun supportsVideoStories(): Boolean = itemsValidator.isSupportedItem(MovieDescriptionItem())
}
