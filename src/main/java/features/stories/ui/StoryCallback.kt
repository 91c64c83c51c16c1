/*
 * Two-outcome callback for story loads: one method receives the exception, the other signals
 * completion.
 */
package features.stories.ui

interface StoryCallback {
    fun onError(ex: Exception)
    fun onComplete()
}
