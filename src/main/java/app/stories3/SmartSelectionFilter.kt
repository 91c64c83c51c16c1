package app.stories3

import app.asset.ContentItem
import app.highlights.source.FilterResultCallback
import app.highlights.source.HighlightFilter
import com.minonia.android.stories.api.dto.MediaStoryItem
import stories.MediaStoryData

/**
 * Filters out items based on the smart selection criteria determined by the stories manager
 */
internal class SmartSelectionFilter(
    private val highlightManager: HighlightManager,
    private val mediaType: String
): HighlightFilter {
    override fun apply(folderItems: List<ContentItem>, filterCompletion: FilterResultCallback) {
        // The story data is an empty story (no title or owner, kind 0) that only carries the items;
        // the real media type is only passed to toMediaStoryItem.
        val mediaStoryData = MediaStoryData("", 0, "")

        // filter out the items that do not have thumbnails yet
        val mediaStoryItems = mutableListOf<MediaStoryItem>()
        // Items for which toMediaStoryItem returns null never reach smart selection, so they are
        // never in the filtered result.
        folderItems.forEach { contentItem ->
            highlightManager.toMediaStoryItem(contentItem, mediaType)?.let { item ->
                mediaStoryItems.add(item)
            }
        }
        mediaStoryData.items = mediaStoryItems

        // run smart selection to filter out the items that pass the smart selection criteria
        val newMediaStory = highlightManager.storiesManagerProvider.get().autoSelectHeroItems2(mediaStoryData)

        // On failure the unfiltered input is returned together with the error, so the callback
        // receives items even though an error is set.
        if(newMediaStory == null) {
            filterCompletion.onResult(folderItems, Exception("Smart selection failed"))
            return
        }

        val filteredItems = mutableListOf<ContentItem>()
        // Iterating folderItems keeps the original order, and an item is kept if any selected
        // story item has its media id.
        folderItems.forEach { folderItem ->
            if(newMediaStory.items.find {
                    it.id == highlightManager.mediaItemBuilder.createMediaId(folderItem)
                } != null) {
                filteredItems.add(folderItem)
            }
        }

        filterCompletion.onResult(filteredItems, null)
    }
}
