/*
 * Fetches collections requested with the "highlights" argument from the collection manager service
 * and maps them into story description items, but only while the highlights feature is enabled.
 * Every read goes through queryHighlights, which turns a one-based start item into a zero-based
 * offset. Paged loads wrap the mapped items in a DescriptionContainer and deliver it through
 * coroutines launched on the main context. getStories blocks on getLastStories, which suspends
 * until the service callback resumes it. Delete, rename and single-item loads pass straight to the
 * service.
 */
package com.minonia.android.features.stories.collections.controllers

import app.callback5.ListCallback
import app.collections.model.CollectionUpdateRequest
import app.collections.model.CollectionsResponse
import com.bridato.syncdrive.android.model.gui.description.dto.DescriptionContainer
import com.bridato.syncdrive.android.model.gui.description.dto.query.ListQueryDto
import com.minonia.android.features.stories.model.AbstractCursorDescriptionItem
import com.minonia.android.features.stories.model.StoryDescriptionItem
import com.minonia.mobilecomponents.android.collectionmanager.network.CollectionManagerService
import app.config4.FeatureManager
import concurrency.ContextPool
import javax.inject.Provider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import app.sync.di.StoryDescriptionMapper
import features.stories.ui.StoryDataSource
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class StoryQueryControllerImpl(
    private val collectionManagerServiceProvider: Provider<CollectionManagerService>,
    val converter: StoryDescriptionMapper,
    val contextPool: ContextPool,
    private val featureManagerProvider: Provider<FeatureManager>
) : StoryDataSource, CoroutineScope {

    /**
     * Under CoroutineContext.plus, elements of the background context replace any elements of the
     * main context that share the same key.
     */
    override val coroutineContext: CoroutineContext
        get() = contextPool.mainContext() + contextPool.backgroundContext()

    override fun loadStoryDescriptions(
        query: ListQueryDto,
        callback: ListCallback<DescriptionContainer<AbstractCursorDescriptionItem>>
    ) = queryHighlights(query.startItem, query.pageSize) { collectionsResponse, err ->
        if (err != null) {
            // The service error becomes the cause of a new Exception and is reported on the main
            // context.
            launch(contextPool.mainContext()) { callback.onError3(Exception(err)) }
        } else {
            val collections = collectionsResponse?.collections
            // A disabled feature arrives here as a null response, so it yields an empty, final
            // container. With startItem 1, that container has totalCount 0, endItem 1 and
            // isFirstContainer true.
            if (collections.isNullOrEmpty()) {
                launch(contextPool.mainContext()) {
                    callback.onSuccess(
                        createContainer(
                            query,
                            converter.toStoryDescriptionItems(emptyList()),
                            true
                        )
                    )
                }
            } else {
                launch(contextPool.mainContext()) {
                    // Conversion runs in the background; the callback is invoked back on the launching context.
                    callback.onSuccess(
                        withContext(contextPool.backgroundContext()) {
                            // A non-empty collections list means collectionsResponse was non-null.
                            // Its last flag marks whether this page is the final one.
                            createContainer(
                                query,
                                converter.toStoryDescriptionItems(collections),
                                collectionsResponse!!.last
                            )
                        }
                    )
                }
            }
        }
    }

    /**
     * runBlocking holds the calling thread until the service callback resumes getLastStories.
     */
    override fun getStories(count: Int): List<StoryDescriptionItem> = runBlocking {
        getLastStories(count)
    }

    /**
     * The collection's items are requested with the fixed arguments 0 and 40. A null collection is
     * passed to the completion as null.
     */
    override fun loadStoryItem(storyId: String, completion: (StoryDescriptionItem?) -> Unit) =
        collectionManagerServiceProvider.get().getCollectionItems(storyId, 0, 40) { collection, _ ->
            completion(collection?.let(converter::toStoryDescriptionItem))
        }

    fun deleteStory(storyId: String, completion: (Throwable?) -> Unit) =
        collectionManagerServiceProvider.get().deleteCollection(storyId) { _, err ->
            completion(err)
        }

    fun renameStory(storyId: String, newName: String, completion: (Throwable?) -> Unit) {
        // The update request sets only the name. The completion is wrapped in
        // StoryQueryControllerImplRenameStoryClosure2 rather than passed as a lambda.
        collectionManagerServiceProvider.get().updateCollection(storyId, CollectionUpdateRequest().apply { setName(newName) }, StoryQueryControllerImplRenameStoryClosure2(completion))
    }

    // Errors are ignored here; an empty list is returned instead.
    suspend fun getLastStories(count: Int): List<StoryDescriptionItem> = suspendCoroutine { continuation ->
        queryHighlights(1, count) { collectionsResponse, _ ->
            val collections = collectionsResponse?.collections
            // A start of 1 becomes offset 0, so this reads from the first highlight. A disabled
            // feature also resumes with an empty list.
            if (collections.isNullOrEmpty()) {
                continuation.resume(emptyList())
            } else {
                continuation.resume(converter.toStoryDescriptionItems(collections))
            }
        }
    }

    // Highlights are only queried when the feature is enabled; otherwise the callback gets no result and no error.
    private fun queryHighlights(
        start: Int,
        limit: Int,
        callback: (CollectionsResponse?, Throwable?) -> Unit
    ) = if (featureManagerProvider.get().isHighlightsEnabled()) {
        // start - 1 converts the one-based start to a zero-based offset. For example, start 1
        // becomes offset 0 and start 21 becomes offset 20.
        collectionManagerServiceProvider.get()
            .getCollections(null, "highlights", start - 1, limit, null, callback)
    } else {
        // The callback runs synchronously on the caller's thread, before queryHighlights returns.
        callback(null, null)
    }

    internal fun createContainer(
        listQueryDto: ListQueryDto,
        items: List<AbstractCursorDescriptionItem>,
        isFinalContainer: Boolean
    ) = DescriptionContainer<AbstractCursorDescriptionItem>().apply {
        // For startItem 21 with 20 items, totalCount is 40 and endItem is 41. endItem therefore
        // sits one past the last item, and totalCount counts only up to this page.
        totalCount = listQueryDto.startItem + items.size - 1
        resultList = items
        startItem = listQueryDto.startItem
        endItem = listQueryDto.startItem + items.size
        this.isFinalContainer = isFinalContainer
        // Only a query that starts at item 1 is marked as the first container.
        isFirstContainer = listQueryDto.startItem == 1
    }
}
