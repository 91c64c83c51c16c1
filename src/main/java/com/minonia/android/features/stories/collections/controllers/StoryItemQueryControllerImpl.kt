/*
 * Fetches a page of a story's items from the collection manager service, turns it into a
 * description container for a list callback, and removes selected items from a story.
 * loadStoryDescriptions relies on getItemsFromStory, which returns (uri, id) pairs and the
 * service's total media count. The pairs are built on the default context and the callback is
 * delivered on the io context, both launched in this object's scope. Removal sends all selected
 * identifiers in one update request and passes its error straight to the caller.
 */
package com.minonia.android.features.stories.collections.controllers

import app.callback5.ListCallback
import com.bridato.syncdrive.android.model.gui.description.dto.DescriptionContainer
import com.bridato.syncdrive.android.model.gui.description.dto.query.ListQueryDto
import com.minonia.android.features.stories.model.AbstractCursorDescriptionItem
import com.minonia.android.features.stories.model.StoryItemDescription
import com.minonia.mobilecomponents.android.collectionmanager.network.CollectionManagerService
import concurrency.ContextPool
import app.sync.di.StoryDescriptionMapper
import javax.inject.Provider
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import app.collections.model.CollectionItemsUpdateRequest
import features.stories.ui.StoryDescriptionLoader

class StoryItemQueryControllerImpl(
    private val collectionManagerServiceProvider: Provider<CollectionManagerService>,
    converter: StoryDescriptionMapper,
    val contextPool: ContextPool
) : StoryDescriptionLoader,
    CoroutineScope {

    /**
     * Each launch here passes its own context, which is added on top of this combined one.
     */
    override val coroutineContext: CoroutineContext
        get() = contextPool.ioContext() + contextPool.defaultContext()

    override fun loadStoryDescriptions(
        query: ListQueryDto,
        callback: ListCallback<DescriptionContainer<AbstractCursorDescriptionItem>>
    ) {
        getItemsFromStory(query) { items, total, error ->
            if (error != null) {
                // A fetch error ends the load here, so onSuccess is not called, and the cause is
                // wrapped once more.
                callback.onError3(Exception(error))
                return@getItemsFromStory
            }

            // Each pair is destructured as (uri, item id), so the media id is the item's uri and
            // the identifier is its collection id.
            val storyItemDescriptionList = items.map { (mediaId, storyItemId) ->
                StoryItemDescription(false).apply {
                    storyId = query.filterUid
                    this.mediaId = mediaId
                    identifier = storyItemId
                }
            }

            launch(contextPool.ioContext()) {
                callback.onSuccess(
                    DescriptionContainer<AbstractCursorDescriptionItem>().apply {
                        // With startItem 21 and 10 items, totalCount is 30 and endItem is 31, and
                        // the page is final once 30 reaches the service total.
                        totalCount = (query.startItem - 1) + storyItemDescriptionList.size
                        resultList = storyItemDescriptionList
                        startItem = query.startItem
                        endItem = query.startItem + storyItemDescriptionList.size
                        isFinalContainer = totalCount >= total
                        // Only a page that starts at item 1 counts as the first one.
                        isFirstContainer = (query.startItem == 1)
                    }
                )
            }
        }
    }

    fun getItemsFromStory(
        query: ListQueryDto,
        result: (List<Pair<String, String>>, total: Int, error: Exception?) -> Unit
    ) {
        // startItem is 1-based, the service takes a 0-based offset
        collectionManagerServiceProvider.get().getCollectionItems(
            query.filterUid,
            query.startItem - 1,
            query.pageSize
        ) { response, error ->
            when {
                error != null -> result(emptyList(), 0, Exception(error))
                // A null response with no error becomes an empty, error-free page with a total of
                // 0.
                response == null -> result(emptyList(), 0, null)
                else -> {
                    launch(contextPool.defaultContext()) {
                        val data = ArrayList<Pair<String, String>>()
                        // A null item list gives no pairs, and an item without an id is kept with
                        // an empty id.
                        response.collectionItems?.forEach { y ->
                            data.add(Pair(y.uri, y.id ?: ""))
                        }
                        // The total is the service's media item count, not the size of this page.
                        result(data, response.mediaItemsCount, null)
                    }
                }
            }
        }
    }

    fun removeFromStory(
        selectedItems: List<StoryItemDescription?>,
        completion: (Throwable?) -> Unit
    ) {
        val ids = ArrayList<String>()
        var storyId = ""
        // Null items and items without an identifier are skipped. The story id comes from the
        // first usable item, so items from another story are still sent against it.
        selectedItems.forEach { item ->
            item?.let { storyItem ->
                storyItem.identifier?.let { iD ->
                    if (storyId.isEmpty()) {
                        storyId = storyItem.storyId
                    }
                    ids.add(iD)
                }
            }
        }

        // The response is ignored, and only the error, which is null on success, reaches
        // completion.
        collectionManagerServiceProvider.get().updateCollectionItems(
            storyId,
            CollectionItemsUpdateRequest().apply { removeItems = ids }
        ) { _, error: Throwable? ->
            completion(error)
        }
    }
}
