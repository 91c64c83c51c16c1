/*
 * When a listener is set, this generates a smart selection of highlights for the current date. It
 * filters each candidate's items down to hero media before a story is formed. The filter builds
 * local media items, keeps those with a thumbnail, and converts them to a story. If the story has
 * enough items, it maps the story items back to their parent folder items for the highlight
 * manager. A failed filter call reports an error both to its filter completion and to the
 * listener. Generated stories reach the same listener through HighlightsSourceStorage.
 */
package app.highlights

import app.asset.ContentItem
import com.minonia.android.features.stories.builder.MediaItemBuilder
import com.minonia.android.stories.api.dto.MediaStoryItem
import com.minonia.android.util.Logger
import com.minonia.mobilecomponents.android.clientsync.managers.ClientSyncManagerFactory
import com.minonia.mobilecomponents.android.clientsync.models.ClientSyncFolderItem
import com.minonia.mobilecomponents.android.thumbnailmanager.ThumbnailCacheManagerImpl
import folder.Folder
import app.memories.HighlightsConfigurable
import app.highlights.source.FilterResultCallback
import app.highlights.source.HighlightCompletion
import app.highlights.source.HighlightFilter
import app.stories5.StoryConverter
import app.stories5.StoryListener
import app.stories3.HighlightManager
import app.stories3.StoryFactory
import java.util.Date

/**
 * Generates highlights and passes the results to a [StoryListener.Listener]
 * through [HighlightsSourceStorage].
 */
class HighlightsManager(
    private val log: Logger,
    private val highlightsConfigurable: HighlightsConfigurable,
    highlightManagerFactory: StoryFactory,
    private val highlightsSourceStoring: HighlightsSourceStorage,
    private val highlightsHelper: StoryConverter,
    private val mediaItemBuilder: MediaItemBuilder,
    clientSyncManagerFactory: ClientSyncManagerFactory
) :
    StoryListener {

    private val highlightManager: HighlightManager = highlightManagerFactory.create(
        highlightsConfigurable
    )
    private val clientSyncManager = clientSyncManagerFactory.create()
    /**
     * Shared with HighlightsSourceStorage through setListener; while null, filter errors go only
     * to the filter completion.
     */
    private var highlightResultCallback: StoryListener.Listener? = null

    private fun notifyNoHighlights(filterCompletion: FilterResultCallback) {
        val error = Exception("No highlights generated")
        // Each failing filter call gets an empty list plus the error, and the listener gets
        // onError every time, so one generation can report several errors.
        filterCompletion.onResult(emptyList(), error)
        highlightResultCallback?.onError(error)
    }

    // Filters the folder items down to the hero items of a generated story
    private val filterListener = object : HighlightFilter {
        override fun apply(
            folderItems: List<ContentItem>,
            filterCompletion: FilterResultCallback
        ) {
            val mediaItems = ArrayList<MediaStoryItem>()
            folderItems.forEach { item ->

                val itemKey = ThumbnailCacheManagerImpl.ValueLoadRequest.keyPrefixFor(
                    ThumbnailCacheManagerImpl.ValueLoadRequest.ValueType.IMAGE
                )
                // The cast assumes every item is a ClientSyncFolderItem, and any other type throws
                // ClassCastException.
                val mediaItem = mediaItemBuilder.createLocalItem(item as ClientSyncFolderItem, itemKey)
                // Items that the builder returns as null or without a thumbnail URI are dropped.
                mediaItem.takeIf { it != null && it.thumbnailUri != null }?.let { mediaItems.add(it) }
            }
            if (mediaItems.isEmpty()) {
                notifyNoHighlights(filterCompletion)
                return
            }

            // A story is only used when it has more hero items than the configured minimum
            val mediaStoryData = highlightsHelper.toStory(mediaItems)
            // With minHeroItems 3, a story of 3 items is rejected and one of 4 is kept.
            if (mediaStoryData == null ||
                    mediaStoryData.items.size <= highlightsConfigurable.minHeroItems) {
                notifyNoHighlights(filterCompletion)
                return
            }

            // Each story item id is looked up as its parent item through clientSyncManager, so the
            // result keeps the size and order of the story items.
            val list = mediaStoryData.items.map {
                mediaItemBuilder.findParentItem(clientSyncManager, it.id)
            }
            filterCompletion.onResult(list, null)
        }
    }

    override fun setListener(highlightResultCallback: StoryListener.Listener?) {
        this.highlightResultCallback = highlightResultCallback
        // The storage gets the listener before generation starts, so that stories produced during
        // the run find it.
        highlightsSourceStoring.setResultCallback(highlightResultCallback)
        highlightManager.generateSmartSelection(Date(), filterListener, highlightsSourceStoring,
                object : HighlightCompletion {
                    override fun onComplete(highlightModels: List<Folder>, throwable: Throwable?) {
                        // A failed generation is only logged, and the listener is not told.
                        if (throwable != null) {
                            log.debug("g", "Highlights generation failed")
                            return
                        }
                        log.debug("g", "Highlights generation successful") }
                })
    }

    companion object {
        const val INITIAL_INDEX = 0
    }
}
