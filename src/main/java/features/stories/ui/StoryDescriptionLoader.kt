package features.stories.ui

import com.bridato.syncdrive.android.model.gui.description.dto.DescriptionContainer
import com.bridato.syncdrive.android.model.gui.description.dto.query.ListQueryDto
import com.minonia.android.features.stories.model.AbstractCursorDescriptionItem
import app.callback5.ListCallback

/**
 * Loads story items for a query and delivers them, wrapped in a container, through the list
 * callback.
 */
interface StoryDescriptionLoader {

    /**
     * Loads the story description items according to the given query object and feeds the given callback
     * upon completion.
     */
    fun loadStoryDescriptions(
        query: ListQueryDto,
        callback: ListCallback<DescriptionContainer<AbstractCursorDescriptionItem>>
    )
}
