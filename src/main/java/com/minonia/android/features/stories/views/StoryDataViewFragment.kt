/*
 * Shows a list of story description items and handles the contextual action menu for them. Most
 * actions take the current selection through selectedStories and pass it to the StoryActions
 * object from the injected provider; callbacks then clear the selection or refresh the view.
 * Rename and album naming finish later in activity results. pendingAlbumStory carries the chosen
 * story from the save-album action to a result with request code 1. Results for request code 28
 * reload the adapter.
 */
package com.minonia.android.features.stories.views

import androidx.appcompat.view.ActionMode
import android.app.Activity
import android.content.Intent
import android.view.Menu
import android.view.MenuItem
import com.bridato.syncdrive.android.ui.gui.activities.RenameStoryActivity
import com.bridato.syncdrive.android.ui.gui.fragments.StoriesFragment
import com.minonia.android.features.welbevik.view.WelbeVikActivity
import com.minonia.android.features.stories.model.AbstractCursorDescriptionItem
import com.minonia.android.features.stories.model.StoryDescriptionItem
import com.minonia.syncdrive.btcloud.R
import app.zenvara.ZenvaRaResult
import injection.Injector
import javax.inject.Inject
import features.stories.ui.StoryActionsProvider
import features.stories.ui.StoryCallback

class StoryDataViewFragment : StoriesFragment<StoryDescriptionItem>() {

    companion object {
        private val TAG = StoryDataViewFragment::class.java.simpleName
    }
    /**
     * Set by the save-album action and cleared only when an OK result with request code 1 carries
     * an ItemNameResponse, so other outcomes leave it set.
     */
    private var pendingAlbumStory: StoryDescriptionItem? = null
    @Inject
    lateinit var storyViewHelper: StoryViewHelper

    @Inject
    lateinit var storyActionProviderFactory: StoryActionsProvider


    override fun onStoryClick2(item: StoryDescriptionItem?) {
        val storyItem = item as StoryDescriptionItem
        mLog.d(buildLogTag(TAG), "onStoryClick(%s)", storyItem.storyId)
        // Clicks on stories with no items are logged but not passed to the base class.
        if (storyItem.totalStoryItemsCount > 0) {
            super.onStoryClick2(storyItem)
        }
    }

    override fun hideDeleteStoryItem(menu: Menu) {
        // Shown only when stories are supported and exactly one item is selected; a null selection
        // compares false against 1 and hides it.
        menuHelper.setMenuItemVisible(menu, R.id.context_delete_story, storyActionProviderFactory.getStoryActions().isStoriesSupported() && selectedItems?.size == 1)
    }

    val selectedStories: List<StoryDescriptionItem>
        get() {
            val selectedItems = selectedItems
            // Yields an empty list when the selection is null, empty or starts with null;
            // otherwise the whole selection is cast, unchecked, to story items.
            return if(!selectedItems.isNullOrEmpty() && selectedItems[0] != null) selectedItems as List<StoryDescriptionItem> else emptyList()
        }

    override fun launchPrintShop(title: String?, cancelTitle: String?, di: Int) {
       // A null title is passed on as an empty string.
       storyActionProviderFactory.getStoryActions().openStoryList(this, query, selectedStories, title.orEmpty(), cancelTitle, di)
    }

    /**
     * Returns true for every id handled below, including when the selection is empty and nothing
     * runs, and false for any other id.
     */
    override fun onActionItemClickedSherlock(mode: ActionMode, item: MenuItem?, resId: Int): Boolean {
        mLog.d(buildLogTag(TAG), "onActionItemClickedSherlock")
        val id = item?.itemId
        when (id) {
            R.id.context_rename_story -> {
                val selectedStories = selectedStories

                if(selectedStories.isNotEmpty())
                {
                    val intent = Intent(activity, RenameStoryActivity::class.java)
                    intent.putExtra("dialog_title", getString(R.string.rename_story))
                    intent.putExtra("RenamedStoryID", selectedStories[0].storyId)
                    // Only the first selected story is renamed; handleRenameStoryResult reads the
                    // activity's answer.
                    startActivityForResult(intent, 13)
                }
                return true
            }
            R.id.context_save_album -> {
                val selectedItems = selectedStories
                val selectedStory = if(selectedItems?.isNotEmpty() == true && selectedItems[0] != null) selectedItems[0] else null

                selectedStory?.let{
                    // Kept so that the name returned in onActivityResult can be applied to this
                    // story.
                    this.pendingAlbumStory = it
                    storyActionProviderFactory.getStoryActions().openStory(this, it)
                }
                return true
            }
            R.id.context_open -> {
                openSelectedItem()
                return true
            }
            R.id.context_share -> {
                // Nothing runs if the fragment has no activity; on failure the selection state and
                // view are refreshed.
                activity?.let { activity ->
                    storyActionProviderFactory.getStoryActions().checkStoriesDeletable(activity, query, selectedStories) { success ->
                        if (!success) {
                            hasSelectedItems()
                            refreshView()
                        }
                    }
                }
                return true
            }
            R.id.context_add_to_story -> {
                // resId is used here as an adapter position.
                val description = descriptionItemAdapter?.getItemAt(resId)
                if (description != null) {
                    storyActionProviderFactory.getStoryActions().showStoryActions(requireActivity(), query, description, this)
                }
                return true
            }
            R.id.context_download -> {
                val items = selectedStories
                storyActionProviderFactory.getStoryActions().convertToDescriptionItems(items) {storyDescriptionItems ->
                    if(storyDescriptionItems.isNotEmpty()) {
                        trackDownloadEvent(storyDescriptionItems, androidx.collection.ArrayMap())
                        hasSelectedItems()
                    }
                    resetSelectedPosition()
                }
                return true
            }
            R.id.context_delete_story -> {
                val selectedStories = selectedStories
                if(selectedStories.isNotEmpty())
                {
                    val s = selectedStories[0].storyId
                    // Deletes only the first selected story; success refreshes the adapter and
                    // failure is logged with the error.
                    storyViewHelper.deleteStory(requireActivity(), true,  s) { success, e ->
                        if (success) {
                            hasSelectedItems()
                            refreshAdapter()
                        } else {
                            mLog.e(buildLogTag(TAG), "onStoryActionFailed - delete", e);
                        }
                    }
                }
                return true
            }
        }
        return false
    }

    override fun handleRenameStoryResult(data: Intent) {
        val renamedStoryID = data.getStringExtra("RenamedStoryID")
        val newStoryTitle = data.getStringExtra("NewStoryTitle")
        // Both extras must be present and non-empty, otherwise the result is ignored silently.
        if (renamedStoryID == null || renamedStoryID.isEmpty() || newStoryTitle == null || newStoryTitle.isEmpty()) {
            return
        }
        storyActionProviderFactory.getStoryActions().loadStoryByIds(renamedStoryID, newStoryTitle, object : StoryCallback{
            override fun onError(e: Exception) {
                this@StoryDataViewFragment.onError(e)
            }

            override fun onComplete() {
                // The list is updated with the new title only after loadStoryByIds completes;
                // errors go to the fragment's own onError.
                onStoryRenamed(renamedStoryID, newStoryTitle)
            }

        })
    }

    override fun inject() {
        Injector.inject(this)
    }

    override fun isSearchEnabled(): Boolean? {
        // Passes the nullable flag through unchanged.
        return storyActionProviderFactory.getStoryActions().isFeatureEnabled()

    }

    override fun startIntentWithFlags(storyIntent: Intent) {
        startActivityForResult(storyIntent, 28)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Request code 1 is handled only with data and RESULT_OK; a name response applies the name
        // to the pending story and then clears it.
        if (requestCode == 1 && data != null) {
            if (resultCode == Activity.RESULT_OK) {
                val response = WelbeVikActivity.getResultFromIntent(data)
                if (response is ZenvaRaResult.ItemNameResponse) {
                    pendingAlbumStory?.let { updateStoryName(it, response.name) }
                    pendingAlbumStory = null
                }
            }
        } else if(requestCode == 28) {
            // 28 is the request code used by startIntentWithFlags
            refreshAdapter()
        }
        // The base class sees every result, including those handled above.
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun startStoryCountTask() {
        // Loads more only when the adapter reports another page, and passes the RecyclerView
        // adapter's current count; with 20 items shown this calls loadNextPage(20).
        if (descriptionItemAdapter?.hasNextPage() == true) {
            val recyclerView = recyclerView
            if (recyclerView != null) {
                val adapter = recyclerView.adapter
                if(adapter != null) {
                    loadNextPage(adapter.itemCount)
                }
            }
        }
    }
}
