package features.stories.ui

/**
 * Supplies a StoryDescriptionLoader without tying the caller to one implementation.
 */
interface StoryDescriptionLoaderProvider {

    /**
     * Provides a [StoryDescriptionLoader] instance.
     */
    fun getStoryDescriptionLoader(): StoryDescriptionLoader
}
