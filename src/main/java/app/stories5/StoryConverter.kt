/*
 * Declares checking a story and building one from story items; JvmSuppressWildcards keeps the Java
 * parameter type as List<MediaStoryItem>.
 */
package app.stories5

import com.minonia.android.stories.api.dto.MediaStoryItem
import stories.MediaStoryData

interface StoryConverter {
    fun isValid(story: MediaStoryData): Boolean
    fun toStory(items: List<@JvmSuppressWildcards MediaStoryItem>): MediaStoryData
}
