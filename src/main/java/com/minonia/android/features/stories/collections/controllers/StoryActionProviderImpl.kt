/*
 * Implements story actions by passing work to query controllers, a description loader, a print
 * launcher, a share handler and a story player. Most actions first turn the selected stories into
 * description items through convertStoryToDescription. That method launches a coroutine, queries
 * each story's scenes on the I/O context through loadItemsFromStory, and hands the combined list
 * to a callback on the main context. Results reach callers through StoryCallback objects or plain
 * lambdas, so every action returns before its work finishes.
 */
package com.minonia.android.features.stories.collections.controllers

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.bridato.syncdrive.android.model.gui.description.dto.DescriptionItem
import com.bridato.syncdrive.android.model.gui.description.dto.query.ListQueryDto
import com.bridato.syncdrive.android.ui.printshop.PrintShopParams
import com.bridato.syncdrive.android.ui.util.MediaUtils
import com.minonia.android.features.stories.builder.StoryBuilder
import com.minonia.android.features.stories.model.StoryDescriptionItem
import com.minonia.android.features.stories.model.StoryItemDescription
import com.minonia.android.util.Logger
import transfer.BundleTaskListener
import app.printing.PrintShopLauncher
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import app.sync.di.StoryDescriptionMapper
import concurrency.ContextPool
import description3.DescriptionLoader
import features.stories.ui.StoryActions
import features.stories.ui.StoryCallback
import app.dialog3.StoryPlaybackController
import app.sharing2.ActionHandler

/**
 * The class is its own CoroutineScope, so coroutines started by convertStoryToDescription run in
 * the context built from contextPool at the coroutineContext property.
 */
class StoryActionProviderImpl(
    private val storyItemQueryControllerImpl: StoryItemQueryControllerImpl,
    val storyToDescriptionItemConverterImpl: StoryDescriptionMapper,
    private val storyQueryController: StoryQueryControllerImpl,
    val shareServiceApi: ActionHandler,
    val downloadHelper: DescriptionLoader,
    val printServiceUtil: PrintShopLauncher,
    val storyPlayerHelper: StoryPlaybackController,
    val storyPlayerBuilder: StoryBuilder,
    val utils: MediaUtils,
    val contextPool: ContextPool,
    private val log: Logger
) : StoryActions, CoroutineScope {

    override fun loadStoryItemDescriptions(
        selectedItems: List<StoryItemDescription>,
        listener: StoryCallback
    ) {
        // Removes the selected items from their story, and the closure object forwards the outcome
        // to listener.
        storyItemQueryControllerImpl.removeFromStory(
            selectedItems = selectedItems,
            completion = StoryActionProviderImplRemoveClosure(listener)
        )
    }

    override fun convertToDescriptionItems(
        selectedItems: List<StoryDescriptionItem>,
        result: (List<DescriptionItem>) -> Unit
    ) {
        // Load the related description items
        convertStoryToDescription(selectedItems) { descItemsFromStories ->
            if (descItemsFromStories.isNotEmpty()) {
                // Reload these items
                if (descItemsFromStories.size > 1) {
                    // More than one item goes through the list loader and exactly one through the
                    // single-item loader. An empty list loads nothing. Both calls pass false for
                    // the two flags.
                    downloadHelper.loadDescriptions(descItemsFromStories, false, false)
                } else {
                    downloadHelper.loadItem(descItemsFromStories[0], false, false)
                }
            }
            // The callback runs even when the list is empty, and it runs after the loads are
            // requested, not after they finish.
            result(descItemsFromStories)
        }
    }

    override fun openStoryList(
        fragment: Fragment,
        queryDto: ListQueryDto,
        selectedItems: List<StoryDescriptionItem>,
        deepLinkPath: String,
        productType: String?,
        eventType: Int
    ) {
        // An empty tag list, passed to the print shop unchanged.
        val storiesTemplates: List<String> = ArrayList()
        // The print shop opens only after conversion finishes, on the main context. The title
        // comes from the query's item type, and deepLinkPath becomes the subtitle.
        convertStoryToDescription(selectedItems) { descItems ->
            printServiceUtil.launchPrintShop(
                PrintShopParams.Builder()
                    .setActivity(fragment.activity)
                    .setFragment(fragment)
                    .setQuery(queryDto)
                    .setItems(descItems)
                    .setTitle(utils.getCategoryDescription(queryDto.typeOfItem))
                    .setSubtitle(deepLinkPath)
                    .setFooter(productType)
                    .setMode(eventType)
                    .setTags(storiesTemplates)
                    .build()
            )
        }
    }

    override fun loadStoryByIds(
        storyId: String,
        storyNewTitle: String,
        listener: StoryCallback
    ) {
        // Renames the story with the given id to storyNewTitle, and the rename closure reports the
        // result to listener.
        storyQueryController.renameStory(
            storyId = storyId,
            newName = storyNewTitle,
            completion = StoryActionProviderImplRenameClosure(listener)
        )
    }

    override fun loadStory(storyId: String, listener: StoryCallback) {
        // Deletes the story, where a null error means success.
        storyQueryController.deleteStory(storyId = storyId) { error: Throwable? ->
            if (error == null) {
                listener.onComplete()
            } else {
                // Wraps the controller's error so the listener gets an Exception with that error
                // as its cause.
                listener.onError(Exception("delete failed", error))
            }
        }
    }

    override fun checkStoriesDeletable(
        activity: FragmentActivity,
        queryDto: ListQueryDto,
        selectedItems: List<StoryDescriptionItem>,
        listener: (isDeleteAvailable: Boolean) -> Unit?
    ) {
        // With no selection the listener gets false at once and no conversion starts.
        if (selectedItems.isNotEmpty()) {
            val storiesTemplates: List<String> = ArrayList()
            // The listener receives whatever shareItems returns for a private, non-location share
            // of the converted items with no source name.
            convertStoryToDescription(selectedItems) { fetchedDescriptionList ->
                val deleteAvailable = shareServiceApi.shareItems(
                    activity = activity,
                    descriptionItemList = fetchedDescriptionList,
                    queryDto = queryDto,
                    isLocationShare = false,
                    isPrivateShare = true,
                    sourceName = null,
                    tags = storiesTemplates
                )
                listener(deleteAvailable)
            }
        } else {
            listener(false)
        }
    }

    /**
     * Does nothing.
     */
    override fun openStory(fragment: Fragment, selectedItem: StoryDescriptionItem) = Unit

    override fun showStoryActions(
        activity: FragmentActivity,
        queryDto: ListQueryDto,
        selectedItem: StoryDescriptionItem,
        fileActionListener: BundleTaskListener
    ) {
        // Converts the single item and builds playable story data from its items plus the story's
        // type, generated type and template. It then starts playback with the query's item type as
        // the description.
        convertStoryToDescription(listOf(selectedItem)) { storyItemList ->
            val storyData =
                storyPlayerBuilder.buildStory(
                    storyItemList,
                    selectedItem.storyType,
                    selectedItem.generatedType,
                    selectedItem.storyTemplate
                )
            storyPlayerHelper.playStory(
                storyData = storyData,
                activity = activity,
                description = queryDto.typeOfItem,
                fileActionListener = fileActionListener
            )
        }
    }

    /**
     * These three flags are fixed: stories are enabled and supported, and the feature flag is off.
     */
    override fun isStoriesEnabled() = true

    override fun isFeatureEnabled() = false

    override fun isStoriesSupported() = true

    /** Highlights are kept on the server: the client deletes none that becomes empty. */
    override fun deleteWhenEmpty() = false

    /**
     * Combines the pool's main and I/O contexts, and the getter builds a fresh context each time
     * it is read.
     */
    override val coroutineContext: CoroutineContext
        get() = contextPool.mainContext() + contextPool.ioContext()

    /**
     * Callers get results only through result, which runs on the main context once all selected
     * stories are resolved.
     */
    fun convertStoryToDescription(
        selectedItems: List<StoryDescriptionItem>,
        result: (List<DescriptionItem>) -> Unit
    ) {
        launch(contextPool.mainContext()) {
            // Story loading blocks, so it runs on the I/O context. runBlocking makes each story's
            // scene query finish before the next one starts, which keeps the items in selection
            // order. For example, stories A with 3 scenes and B with 2 give five items, A's first,
            // if each scene maps to one item.
            val descriptionItemList = withContext(contextPool.ioContext()) {
                val descItemsFromStories = mutableListOf<DescriptionItem>()
                selectedItems.forEach { storyItem ->
                    storyItem?.let { desc ->
                        descItemsFromStories.addAll(runBlocking { loadItemsFromStory(desc) })
                    }
                }
                descItemsFromStories
            }
            result(descriptionItemList)
        }
    }

    // Queries the scenes of a story and converts their ids to description items
    suspend fun loadItemsFromStory(storyItem: StoryDescriptionItem): List<DescriptionItem> =
        suspendCoroutine { continuation ->
            val listQueryDto = ListQueryDto("TYPE_STORY_WITH_SPECIFIC_SCENES").apply {
                filterUid = storyItem.storyId
                // Requests one page that starts at item 1 and holds 40 items, and no later pages
                // are requested.
                startItem = 1
                pageSize = 40
            }
            // The callback's count and exception are ignored, so a failed query still resumes with
            // whatever items it was given.
            storyItemQueryControllerImpl.getItemsFromStory(
                query = listQueryDto
            ) { items: List<Pair<String, String>>,
                _: Int,
                _: Exception? ->
                val storyItems = items.map { it.first }
                // Only the first value of each pair is used, as the id handed to the mapper.
                val descriptionItems = storyToDescriptionItemConverterImpl.constructDescriptionItems(storyItems)
                // A continuation may be resumed only once, so a second invocation of this callback
                // would throw IllegalStateException.
                continuation.resume(descriptionItems)
            }
        }
}
