/*
 * Chooses the story description loader: the newer item query controller once client highlights are
 * migrated, otherwise the legacy flashback source.
 */
package app.stories4

import app.stories9.FlashbackDataSource
import com.minonia.android.features.stories.collections.controllers.StoryItemQueryControllerImpl
import com.minonia.android.features.stories.highlightsmanager.ClientHighlightsMigrator
import features.stories.ui.StoryDescriptionLoader
import features.stories.ui.StoryDescriptionLoaderProvider

class MigratingStoryItemQueryController constructor(
    private val legacyStoryItemQueryController: FlashbackDataSource,
    private val storyItemQueryController: StoryItemQueryControllerImpl,
    private val clientHighlightsMigrator: ClientHighlightsMigrator
) : StoryDescriptionLoaderProvider {
    override fun getStoryDescriptionLoader(): StoryDescriptionLoader {
        // The migration flag is checked on each call, so the choice follows the flag's current
        // value and can switch from legacy to newer mid-session.
        return when(clientHighlightsMigrator.isHighlightsMigrated()) {
            true -> storyItemQueryController
            false -> legacyStoryItemQueryController
        }
    }
}
