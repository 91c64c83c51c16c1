/*
 * Shows one story's items as a grid and adds story-specific removal, deletion, rename and
 * analytics handling on top of StoriesFragment. Removing items either deletes the whole story,
 * when every item is selected, or goes through a confirm dialog, a progress dialog and the story
 * actions, then refreshes the host activity. A delete action sets pendingEmptyCheck, and the next
 * onDataLoaded reads it. If no items remain, the story is deleted without confirmation, and a
 * successful delete finishes the activity. Analytics begin on the first opened item, pause or
 * resume in onResume, and end in onDestroy.
 */
package com.minonia.android.features.stories.views

import android.content.Intent
import android.view.GestureDetector.SimpleOnGestureListener
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.MotionEvent
import injection.Injector
import com.bridato.syncdrive.android.model.gui.description.dto.DescriptionItem
import com.bridato.syncdrive.android.ui.gui.fragments.StoriesFragment
import com.bridato.syncdrive.android.ui.gui.widget.mosaic.MosaicLayoutManager
import com.minonia.android.features.stories.model.StoryItemDescription
import com.minonia.syncdrive.btcloud.R
import transfer.BundleTask
import androidx.appcompat.view.ActionMode
import javax.inject.Inject
import app.analytics.story.StoryAnalytics
import features.stories.ui.StoryActionsProvider
import features.stories.ui.StoryCallback
import features.stories.ui.StoryComponent
import features.stories.ui.StoryItemDescriptionMapper
import features.stories.ui.StoryView

class StoryItemDataViewFragment : StoriesFragment<StoryItemDescription>() {

    @Inject
    lateinit var storyQueryControllerFactory: StoryComponent

    @Inject
    lateinit var storyActionProviderFactory: StoryActionsProvider

    @Inject
    lateinit var storyViewHelper: StoryViewHelper

    @Inject
    lateinit var storyItemDataViewAnalytics: StoryAnalytics

    /**
     * Set by onDeleteActionPerformed and consumed by the next onDataLoaded. It is cleared whenever
     * a context menu action starts.
     */
    private var pendingEmptyCheck: Boolean = false
    /**
     * Keeps startStory to at most one call per fragment instance.
     */
    private var templateReported: Boolean = false

    private val gestureListener = object : SimpleOnGestureListener() {
        // Forwards vertical drag distance only when the mosaic layout is active. Returning false
        // leaves the gesture unconsumed.
        override fun onScroll(e1: MotionEvent, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
            if (recyclerView?.layoutManager is MosaicLayoutManager) {
                scrollByDistance(distanceY)
            }

            return false
        }

        override fun onFling(e1: MotionEvent, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean = false
    }

    override fun openItem(item: DescriptionItem) {
        if (!templateReported) {
            templateReported = true
            // Stays empty when the arguments or the "Story Template" key are missing.
            var template = ""
            arguments?.let { args ->
                args.getString("Story Template")?.let {
                    template = it
                }
            }
            // Reports 0 items when there is no adapter.
            storyItemDataViewAnalytics.startStory(template, descriptionItemAdapter?.totalCount ?: 0)
        }
        storyItemDataViewAnalytics.onPhotoViewed()
        super.openItem(item)
    }

    override fun hideRemoveItem(menu: Menu) {
        // Remove is shown only with stories enabled and at least one item selected.
        menuHelper.setMenuItemVisible(menu, R.id.context_remove, storyActionProviderFactory.getStoryActions().isStoriesEnabled() && getSelectedCount() > 0)
    }

    override fun onDataLoaded() {
        super.onDataLoaded()

        // For example, if a delete leaves 3 items, the activity is told to refresh. If it leaves
        // 0, the now-empty story is deleted.
        if (pendingEmptyCheck) {
            pendingEmptyCheck = false
            if ((descriptionItemAdapter?.totalCount ?: 0) > 0) {
                (activity as? StoryView)?.onStoriesUpdated()
            } else {
                // Passes false, so no confirmation is shown. On success the activity finishes.
                keyOfGroupDescriptionItem?.let { deleteStory(it, false) }
            }
        }
    }

    override fun launchPrintShopFallback(providerId: String?, clientId: String?, copies: Int) {
        // Does nothing if the story is not cached. A null providerId is passed on as an empty
        // string.
        storyCache.getItem(storyId)?.let { story ->
            storyActionProviderFactory.getStoryActions()
                    .openStoryList(this, query, listOf(story), providerId.orEmpty(), clientId, copies)
        }
    }

    /**
     * main switch by menu.
     *
     * @param mode action mode
     * @param item MenuItem  menu item
     */
    override fun onActionItemClickedSherlock(mode: ActionMode, item: MenuItem?, position: Int): Boolean {
        // Any menu action cancels an empty check still pending from an earlier delete.
        pendingEmptyCheck = false
        when (item?.itemId) {
            R.id.context_remove -> {
                // For example, 5 of 5 selected deletes the whole story with confirmation instead
                // of removing items. With no adapter the counts never match, so the else branch
                // runs.
                if (getSelectedCount() == descriptionItemAdapter?.totalCount) {
                    keyOfGroupDescriptionItem?.let { deleteStory(it, true) }
                } else {
                    val activity = requireActivity()
                    // Taken now, so the items removed are those selected when Remove was tapped,
                    // not when the dialog is confirmed.
                    val selectedItems = getSelectedItems().orEmpty()

                    storyViewHelper.showConfirmDialog(
                            activity = activity,
                            titleResId = R.string.title_remove_from_story,
                            messageResId = R.string.story_action_remove_details,
                            result = { positive ->
                                if (positive) {
                                    // The progress dialog appears only after the user confirms.
                                    val dialog = storyViewHelper.showProgressDialog(activity, R.string.file_action_removing)

                                    storyViewHelper.getStoryActionProvider().getStoryActions()
                                            .loadStoryItemDescriptions(selectedItems, object : StoryCallback {
                                                // On failure the dialog closes and the error is
                                                // logged. The selection and selection mode stay as
                                                // they were.
                                                override fun onError(e: Exception) {
                                                    dialog.dismiss()
                                                    mLog.e(buildLogTag(TAG), "onStoryActionFailed - removeFromStory", e)
                                                }
                                                // Runs in order: clear the selection, tell the
                                                // activity to refresh, then leave selection mode.
                                                override fun onComplete() {
                                                    dialog.dismiss()
                                                    clearSelection()
                                                    (this@StoryItemDataViewFragment.activity as? StoryView)?.onStoriesUpdated()
                                                    finishSelectionMode()
                                                }
                                            })
                                }
                            })
                }
                // Returns without calling super, so the base class does not also handle Remove.
                return false
            }
        }
        return super.onActionItemClickedSherlock(mode, item, position)
    }

    override fun handleRenameStoryResult(data: Intent) {
        val idOfRenamedStory = data.getStringExtra("RenamedStoryID")
        val newTitleOfRenamedStory = data.getStringExtra("NewStoryTitle")
        // Both extras must be non-empty; otherwise the result is ignored.
        if (!idOfRenamedStory.isNullOrEmpty() && !newTitleOfRenamedStory.isNullOrEmpty()) {
            storyActionProviderFactory.getStoryActions().loadStoryByIds(idOfRenamedStory, newTitleOfRenamedStory, object : StoryCallback {
                override fun onError(e: java.lang.Exception) {
                    this@StoryItemDataViewFragment.onError(e)
                }

                override fun onComplete() {
                    // The rename reaches onStoryRenamed only after loadStoryByIds reports
                    // completion.
                    onStoryRenamed(idOfRenamedStory, newTitleOfRenamedStory)
                }
            })
        }
    }

    override fun inject() = Injector.inject(this)

    override fun deleteStory(storyId: String, showConfirmation: Boolean) {
        mLog.d(buildLogTag(TAG), "deleteStory(%s)", storyId)

        // Does nothing when the fragment has no activity.
        activity?.let { activity ->
            storyViewHelper.deleteStory(activity, showConfirmation, storyId) { positive, exception ->
                if (positive) {
                    // A deleted story cannot be shown, so the screen closes.
                    activity.finish()
                } else {
                    mLog.e(buildLogTag(TAG), "onStoryActionFailed - delete", exception)
                }
            }
        }
    }

    override fun isSearchEnabled(): Boolean = false

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        menuHelper.setMenuItemVisible(menu, R.id.context_delete_story, storyActionProviderFactory.getStoryActions().isStoriesSupported())
    }

    override fun onDestroy() {
        // Ends the analytics story before the base teardown runs.
        storyItemDataViewAnalytics.finishStory()
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onResume() {
        // Called on every resume, before the base onResume.
        storyItemDataViewAnalytics.toggleTimer()
        super.onResume()
    }

    override fun onDeleteActionPerformed(task: BundleTask): Boolean {
        // Arms the empty check for the next data load. It always returns true, whatever super
        // does.
        pendingEmptyCheck = true
        super.onDeleteActionPerformed(task)
        return true
    }

    override fun shareSelectedItems() {
        // Does nothing when the story is not cached. If the check reports not deletable, the
        // selection is cleared and selection mode ends.
        storyCache.getItem(storyId)?.let { story ->
            storyActionProviderFactory.getStoryActions()
                    .checkStoriesDeletable(requireActivity(), query, listOf(story)) { deletable ->
                        if (!deletable) {
                            clearSelection()
                            finishSelectionMode()
                        }
                    }
        }
    }

    override fun getStoryDescriptionMapper(): StoryItemDescriptionMapper {
        return storyQueryControllerFactory.getItemDescriptionMapper()
    }

    override fun getGestureListener(): SimpleOnGestureListener = gestureListener

    override fun startStoryCountTask() {
        // Requests the next page, offset by the adapter's current item count, only once initial
        // data has loaded.
        if (isDataLoaded) {
            val adapter = recyclerView?.adapter
            if (adapter != null) {
                loadNextPage(adapter.itemCount)
            }
        }
    }

    override fun onScrolled(velocity: Float) {
        val layoutManager = recyclerView?.layoutManager
        if (layoutManager is MosaicLayoutManager) {
            // Sends the visible child count and first and last positions along with the velocity,
            // only for the mosaic layout.
            onInternalScroll(velocity, layoutManager.childCount,
                    layoutManager.firstItem, layoutManager.lastItem)
        }
    }

    companion object {
        private val TAG : String = StoryItemDataViewFragment::class.java.simpleName
    }
}
