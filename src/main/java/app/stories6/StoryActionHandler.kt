/*
 * Carries out story actions by turning each story's media ids into DescriptionItems and passing
 * them to the download, share, print shop, album and playback helpers. Most actions begin with
 * collectDescriptionItems, which flattens a list of stories into one item list plus a list of
 * template tags. A title update runs as a StoryUpdateTask, and its outcome reaches the caller's
 * StoryCallback through StoryNameCallback. The capability checks return fixed values.
 */
package app.stories6

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import app.dialog3.StoryPlaybackController
import app.gallery.StoryItemHelper
import app.di.placeholder.Placeholder
import app.printing.PrintShopLauncher
import app.query2.QueryLogicHelper
import app.sharing2.ActionHandler
import app.sync.api.SyncEngine
import com.bridato.syncdrive.android.model.gui.description.dto.DescriptionItem
import com.bridato.syncdrive.android.model.gui.description.dto.query.ListQueryDto
import com.bridato.syncdrive.android.ui.printshop.PrintShopParams
import com.bridato.syncdrive.android.ui.util.AlbumActionLauncherFactory
import com.bridato.syncdrive.android.ui.util.CopyrightWarningHelper
import com.bridato.syncdrive.android.ui.util.MediaUtils
import com.bridato.syncdrive.android.ui.util.PickerHelper
import com.minonia.android.features.welbevik.model.payload.AlbumType
import com.minonia.android.features.stories.builder.StoryBuilder
import com.minonia.android.features.stories.model.StoryDescriptionItem
import com.minonia.android.features.stories.model.StoryItemDescription
import com.minonia.android.features.stories.tasks.StoryUpdateTask
import com.minonia.android.util.Logger
import com.minonia.syncdrive.btcloud.R
import concurrency.ContextPool
import app.storydescription.DescriptionItemResolver
import description3.DescriptionLoader
import features.stories.ui.StoryActions
import features.stories.ui.StoryCallback
import javax.inject.Provider
import transfer.BundleTaskListener

class StoryActionHandler(
    intentFactory: Placeholder,
    private val storyPlayerHelper: StoryPlaybackController,
    private val storyToDescriptionItemConverter: DescriptionItemResolver,
    fragmentAlbumHelper: PickerHelper,
    shareErrorDialogHelper: CopyrightWarningHelper,
    fragmentQueryLogicHelper: QueryLogicHelper,
    private val shareServiceApi: ActionHandler,
    private val downloadHelper: DescriptionLoader,
    private val printServiceUtil: PrintShopLauncher,
    private val newAlbumHelperFactory: AlbumActionLauncherFactory,
    private val storyVisitorUtil: StoryItemHelper,
    private val storyPlayerBuilder: StoryBuilder,
    private val utils: MediaUtils,
    private val log: Logger,
    private val contextPool: ContextPool,
    private val storiesManagerProvider: Provider<SyncEngine>
                        ) : StoryActions{
    
    /**
     * Adapts StoryUpdateTask results to a StoryCallback; the updated id and name are dropped, and
     * only success or the exception is passed on.
     */
    class StoryNameCallback(private val listener: StoryCallback) : StoryUpdateTask.StoryUpdateListener {
        override fun onStoryUpdated(id: String?, name: String?) {
            listener.onComplete()
        }
        
        override fun onError(e: Exception) {
            listener.onError(e)
        }
    }
    
    /**
     * Appends the DescriptionItems of each non-null story in order, and adds each non-null
     * storyTemplate to tags. Example: for stories [A, null, B], where A gives [a1, a2] and B gives
     * [b1, h, b2] with h as B's heroItem, the result is [a1, a2, b1, b2, h], with tags holding A's
     * and B's templates. If the last entry is null, no hero is moved.
     */
    private fun collectDescriptionItems(
        stories: List<StoryDescriptionItem?>,
        storyDescriptionItems: MutableList<DescriptionItem>,
        tags: MutableList<String>
                                       ) {
        for (i in stories.indices) {
            val story = stories[i]
            if (story != null) {
                val storyDescriptionItemId = story.storyMediaIdList
                storyToDescriptionItemConverter.toDescriptionItems(storyDescriptionItemId)
                    .also { storyDescriptionItems.addAll(it) }
                // The last story's hero item is moved to the end of the list
                if (i == stories.size - 1 && storyDescriptionItems.contains(story.heroItem)) {
                    // contains searches the whole accumulated list, so the hero is moved even if
                    // an earlier story supplied it; remove drops only its first occurrence.
                    storyDescriptionItems.remove(story.heroItem)
                    storyDescriptionItems.add(story.heroItem)
                }
                if (story.storyTemplate != null) {
                    tags.add(story.storyTemplate)
                }
            }
        }
    }
    
    /**
     * Stories report as unsupported and disabled, while isFeatureEnabled reports true.
     */
    override fun isStoriesSupported(): Boolean {
        return false
    }

    /** These stories are kept on the client, so one left with no items is removed. */
    override fun deleteWhenEmpty() = true

    /**
     * Collects items without keeping tags, then starts one load: loadItem for a single item,
     * loadDescriptions for several, and nothing when empty. result is invoked with the list in
     * every case, right after the load call returns.
     */
    override fun convertToDescriptionItems(stories: List<StoryDescriptionItem>, result: (List<DescriptionItem>) -> Unit) {
        val descriptionItems = mutableListOf<DescriptionItem>()
        collectDescriptionItems(stories, descriptionItems, mutableListOf())
        if(descriptionItems.isNotEmpty())
        {
            if(descriptionItems.size > 1)
            {
                downloadHelper.loadDescriptions(descriptionItems, false, false)
            } else
            {
                downloadHelper.loadItem(descriptionItems[0], false, false)
            }
        }
        result.invoke(descriptionItems)

    }
    
    override fun loadStory(storyId: String, listener: StoryCallback) {
    }
    
    override fun loadStoryByIds(
        storyId: String,
        storyNewTitle: String,
        listener: StoryCallback
                               ) {
        // The title update runs in a StoryUpdateTask built with the SyncEngine provider and the
        // context pool, and the caller's listener hears back through StoryNameCallback.
        val storyUpdateListener: StoryUpdateTask.StoryUpdateListener = StoryNameCallback(listener)
        StoryUpdateTask(
            log
            , storiesManagerProvider
            , contextPool
            , storyId
            , storyNewTitle
            , storyUpdateListener
                       ).execute()
    }
    
    override fun loadStoryItemDescriptions(
        stories: List<StoryItemDescription>,
        listener: StoryCallback
                                          ) {
    }
    
    override fun isFeatureEnabled(): Boolean {
        return true
    }
    
    override fun isStoriesEnabled(): Boolean {
        return false
    }
    
    /**
     * An empty list reports false without sharing. Otherwise the stories' items and template tags
     * go to shareItems, with the tags as the key list, and the listener gets its Boolean result.
     */
    override fun checkStoriesDeletable(activity: FragmentActivity, query: ListQueryDto, stories: List< StoryDescriptionItem>, listener: (Boolean) -> Unit?) {
        if (stories.isNotEmpty()) {
            val keyList: List<String?>?
            val decendents: MutableList<DescriptionItem> = ArrayList()
            val tags: MutableList<String> = ArrayList()
            collectDescriptionItems(stories, decendents, tags)
            keyList = tags
            val result = shareServiceApi.shareItems(activity, decendents, query, false, true, null, keyList)
            listener.invoke(result)
        } else {
            listener.invoke(false)
        }
        
    }
    
    override fun openStory(fragment: Fragment, story: StoryDescriptionItem) {
        // Opens the album creation screen, titled after the story and with an upper-cased Save
        // label, for images; the result comes back to the fragment under request code 1.
        val albumHelper = newAlbumHelperFactory.createAlbumActionLauncher(fragment.activity)
        val defaultTitle = storyVisitorUtil.resolveTitle(story)
        // The default locale is used.
        val saveName = fragment.getString(R.string.save).uppercase(java.util.Locale.getDefault())
        fragment.startActivityForResult(
            albumHelper.createAlbumIntentWithTitles(defaultTitle, saveName, AlbumType.IMAGES)
            , 1
                                       )
    }
    
    override fun openStoryList(
        fragment: Fragment,
        query: ListQueryDto,
        stories: List<StoryDescriptionItem>,
        title: String,
        message: String?,
        mode: Int
                              ) {
        // Packs the stories' items and tags into PrintShopParams; the header title is the category
        // description of query.typeOfItem, the caller's title becomes the subtitle, and message
        // becomes the footer.
        val decendents: MutableList<DescriptionItem> = ArrayList()
        val tags: MutableList<String> = ArrayList()
        collectDescriptionItems(stories, decendents, tags)
        val params = PrintShopParams.Builder().apply {
            setActivity(fragment.activity)
            setFragment(fragment)
            setQuery(query)
            setItems(decendents)
            setTitle(utils.getCategoryDescription(query.typeOfItem))
            setSubtitle(title)
            setFooter(message)
            setMode(mode)
            setTags(tags)
        }.build()
        
        printServiceUtil.launchPrintShop(params)
    }
    
    override fun showStoryActions(
        activity: FragmentActivity,
        query: ListQueryDto,
        story: StoryDescriptionItem,
        fileActionListener: BundleTaskListener
                                 ) {
        // The single story is wrapped in a list, so it counts as the last one and its hero item is
        // moved to the end before the story is built.
        val decendents: MutableList<DescriptionItem> = ArrayList()
        val tagCollector: MutableList<String> = ArrayList()
        collectDescriptionItems(listOf(story), decendents, tagCollector)
        val storyData = storyPlayerBuilder.buildStory(
            decendents
            , story.storyType
            , story.generatedType
            , story.storyTemplate
                                                     )
        // Plays the built story in the given activity, passing through query.typeOfItem and the
        // file action listener.
        storyPlayerHelper.playStory(
            storyData, activity,
            query.typeOfItem, fileActionListener
                                   )
    }
}
