/*
 * Hands out story actions from either the legacy handler or the newer implementation, depending on
 * whether client highlights have been migrated.
 */
package app.stories4

import app.stories6.StoryActionHandler
import com.minonia.android.features.stories.collections.controllers.StoryActionProviderImpl
import com.minonia.android.features.stories.highlightsmanager.ClientHighlightsMigrator
import features.stories.ui.StoryActions
import features.stories.ui.StoryActionsProvider

class MigratingStoryActionProvider constructor(
    private val legacyStoryActionProviderImpl: StoryActionHandler,
    private val storyActionProviderImpl: StoryActionProviderImpl,
    private val clientHighlightsMigrator: ClientHighlightsMigrator
) : StoryActionsProvider {
    override fun getStoryActions(): StoryActions {
        // The flag is read on every call and the result is not cached, so a caller holding an
        // earlier result keeps that implementation.
        return when (clientHighlightsMigrator.isHighlightsMigrated()) {
            true -> storyActionProviderImpl
            false -> legacyStoryActionProviderImpl
        }
    }
}
