/*
 * Callbacks reporting whether a story action finished or failed.
 */
package app.stories.callbacks

interface StoryActionCallbacks {

    fun onDone()

    fun onFailed()
}
