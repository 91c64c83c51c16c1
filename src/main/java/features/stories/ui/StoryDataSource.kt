package features.stories.ui

import com.bridato.syncdrive.android.model.gui.description.dto.DescriptionContainer
import com.bridato.syncdrive.android.model.gui.description.dto.query.ListQueryDto
import com.minonia.android.features.stories.model.AbstractCursorDescriptionItem
import com.minonia.android.features.stories.model.StoryDescriptionItem
import app.callback5.ListCallback

/**
 * Story data access: query-driven loading, single-item lookup by id, and a direct bounded fetch.
 */
interface StoryDataSource {

    /**
     * Loads the story description items according to the given query object and feeds the given callback
     * upon completion.
     */
    fun loadStoryDescriptions(
        query: ListQueryDto,
        callback: ListCallback<DescriptionContainer<AbstractCursorDescriptionItem>>
    )

    /**
     * Loads a single story description item via its id, then feeds the callback function with it.
     */
    fun loadStoryItem(id: String, callback: (item: StoryDescriptionItem?) -> Unit)

    /**
     * Loads the given count of story items.
     */
    fun getStories(count: Int): List<StoryDescriptionItem>
}
