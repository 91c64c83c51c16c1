/*
 * Supplies a story data source and a matching item description mapper, both taken from the newer
 * stack once client highlights are migrated and from the legacy stack before that.
 */
package app.stories4

import app.storydescription.DescriptionItemResolver
import app.stories9.StoryDataSource as LegacyStoryQueryController
import app.sync.di.StoryDescriptionMapper
import com.minonia.android.features.stories.collections.controllers.StoryQueryControllerImpl
import com.minonia.android.features.stories.highlightsmanager.ClientHighlightsMigrator
import features.stories.ui.StoryComponent
import features.stories.ui.StoryDataSource
import features.stories.ui.StoryItemDescriptionMapper

class MigratingStoryQueryProvider constructor(
    private val legacyStoryQueryController: LegacyStoryQueryController,
    private val legacyStoryToDescriptionItemConverter: DescriptionItemResolver,
    private val storyQueryController: StoryQueryControllerImpl,
    private val storyToDescriptionItemConverter: StoryDescriptionMapper,
    private val clientHighlightsMigrator: ClientHighlightsMigrator
) : StoryComponent {
    override fun getItemDescriptionMapper(): StoryItemDescriptionMapper {
        // The mapper is chosen with the same flag as getStoryDataSource, so while the flag holds
        // steady both getters return parts from the same stack.
        return when (clientHighlightsMigrator.isHighlightsMigrated()) {
            true -> storyToDescriptionItemConverter
            false -> legacyStoryToDescriptionItemConverter
        }
    }

    override fun getStoryDataSource(): StoryDataSource {
        // This getter reads the flag separately from getItemDescriptionMapper. If the flag changes
        // between the two calls, the caller ends up with a data source and a mapper from different
        // stacks.
        return when (clientHighlightsMigrator.isHighlightsMigrated()) {
            true -> storyQueryController
            false -> legacyStoryQueryController
        }
    }
}
