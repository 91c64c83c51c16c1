/*
 * Supplies a story's description item, serving it from the cache unless a reload is forced and
 * otherwise fetching it through the story data source. A fetched non-null item is cached under its
 * storyId before the completion runs. A cache hit calls the completion directly on the caller's
 * thread, while a fetch always delivers its result, null included, on the main thread.
 */
package com.minonia.android.features.stories.tasks

import android.os.Handler
import android.os.Looper
import com.minonia.android.features.stories.model.StoryDescriptionItem
import app.stories2.StoryDescriptionCache
import features.stories.ui.StoryComponent as StoryQueryControllerFactory

class GetStoryTask(val storyDescriptionItemManager: StoryDescriptionCache, private val storyQueryControllerFactory: StoryQueryControllerFactory) {

    // The collections' data source answers on a worker thread; the completion fills the story screen.
    private val mainThread = Handler(Looper.getMainLooper())

    fun loadStoryDescriptionItem(storyId: String, forceReload: Boolean, completion: (StoryDescriptionItem?) -> Unit) {
        // Forcing a reload skips the cache lookup, so a cached item is neither returned nor
        // removed.
        val descriptionItem = if (forceReload) null else storyDescriptionItemManager.getItem(storyId)
        if (descriptionItem == null) {
            storyQueryControllerFactory.getStoryDataSource().loadStoryItem(storyId) { loadedStoryDescriptionItem ->
                loadedStoryDescriptionItem?.let{ item -> storyDescriptionItemManager
                        .putItem(item.storyId, item) }
                mainThread.post { completion(loadedStoryDescriptionItem) }
            }
        } else {
            // Cache hit: the completion runs synchronously before this method returns.
            completion(descriptionItem)
        }

    }

}
