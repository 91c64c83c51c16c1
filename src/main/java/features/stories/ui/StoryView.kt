package features.stories.ui

/**
 * Implemented by screens that need to redraw after the story data changes.
 */
interface StoryView {

    /**
     * Called when the stories were updated.
     */
    fun onStoriesUpdated()
}
