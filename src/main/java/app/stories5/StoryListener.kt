/*
 * Holds at most one Listener, which can be cleared by passing null. That listener is told of
 * either a story or an exception, and either value may be null.
 */
package app.stories5

import stories.MediaStoryData

interface StoryListener {
    abstract fun setListener(listener: Listener?)
    /////////////////////////////////////////////////////////////////
    // Listener
    /////////////////////////////////////////////////////////////////
    interface Listener {
        fun onSuccess(story: MediaStoryData?)
        fun onError(e: Exception?)
    }
}
