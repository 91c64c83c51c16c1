package features.stories.ui

/**
 * Groups the mapper and data source that the stories UI depends on.
 */
interface StoryComponent {
    /**
     * Provides the [StoryItemDescriptionMapper].
     */
    fun getItemDescriptionMapper(): StoryItemDescriptionMapper

    /**
     * Provides the [StoryDataSource].
     */
    fun getStoryDataSource(): StoryDataSource
}
