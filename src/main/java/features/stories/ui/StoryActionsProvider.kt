package features.stories.ui

/**
 * Gives access to the StoryActions without the caller knowing its concrete type.
 */
interface StoryActionsProvider {

    /**
     * Returns the [StoryActions].
     */
    fun getStoryActions(): StoryActions
}
