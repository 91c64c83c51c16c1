/*
 * Shows one person's search results as a swipeable gallery, building description items for the
 * result IDs in the background and fetching another result page when swiping past the last item.
 * onCreate reads the IDs and paging state from the intent, then starts a retrieval whose callback
 * fills searchItems and builds the views. Each retrieval job is recorded in runningJobs, a
 * callback only acts while its job is still listed, and onDestroy cancels and clears them all, so
 * results arriving after destruction are dropped. Position changes and new pages are announced
 * through local broadcasts.
 */
package com.bridato.syncdrive.android.ui.gui.activities

import android.content.Intent
import android.os.Bundle
import com.bridato.syncdrive.android.model.gui.description.dto.DescriptionItem
import com.bridato.syncdrive.android.model.gui.description.dto.NotSupportedDescriptionItem
import com.minonia.android.di.ViewInjector
import com.minonia.android.features.search.model.PictureDescriptionRetriever
import com.minonia.android.search.api.provider.SearchFile
import com.minonia.android.search.ui.models.PersonFilesSearch
import com.minonia.syncdrive.btcloud.R
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import search.callbacks.SearchResultsListener
import concurrency.ContextPool

class SearchGalleryViewActivity : GalleryViewActivity<DescriptionItem>() {
    lateinit var pictureDescriptionRetriever: PictureDescriptionRetriever

    lateinit var pagingModel: PersonFilesSearch

    lateinit var contextPool: ContextPool

    /**
     * Retrieval jobs still waiting to deliver; whether a job is listed decides if its result is
     * applied.
     */
    lateinit var runningJobs: MutableList<Job>
    private lateinit var searchItemsIds: List<String>
    lateinit var searchItems: MutableList<DescriptionItem>
    lateinit var searchPersonQuery: String
    lateinit var searchPersonName: String
    /**
     * Page token for the next person search, replaced each time a page of results arrives.
     */
    private var nextPage: String? = null

    override fun inject() {
        (applicationContext as ViewInjector).injectSearchGalleryViewActivity(this)
    }

    override fun onCreate(bundle: Bundle?) {
        // Injection and the job list come first because the retrieval started below uses the
        // injected retriever and adds its job to runningJobs.
        inject()
        runningJobs = ArrayList()
        callSuperOnCreate(bundle)
        logger.d(TAG, "onCreate()")
        if (exited) {
            return
        }
        setContentView(R.layout.gallery_view_activity)
        val intent = intent
        readIntentExtras(intent)
        preferences.putLong("detail_screen_last_visited_time", -1L)
        readQueryDtoFromIntent()
        runningJobs.add(pictureDescriptionRetriever.constructDescriptionItems(searchItemsIds, { items, scope ->
            val job = scope.coroutineContext[Job]
            GlobalScope.launch(contextPool.getContext()) {
                // The job is taken from the callback's scope; if onDestroy already cleared the
                // list, the items are ignored.
                if (runningJobs.contains(job)) {
                    runningJobs.remove(job)

                    // A single result leaves nothing to swipe to, so swiping is turned off.
                    if (items.size == 1) {
                        swipeEnabled = false
                    }

                    // searchItems is first assigned here; until then getCurrentDescriptionItem
                    // falls back to currentItem.
                    searchItems = items as MutableList<DescriptionItem>
                    initViews(bundle)
                }
            }
        }, { t ->
            logger.e(TAG, "retrieveSearchItems error: ", t)
            // On failure only the progress dialog is dismissed and searchItems stays unassigned.
            dialogFactory.postDismiss(this@SearchGalleryViewActivity, progressDialog)
        }))
    }

    override fun onDestroy() {
        super.onDestroy()
        runningJobs.forEach { it.cancel() }
        runningJobs.clear()
    }

    override fun isAtEnd(): Boolean {
        // True while at least one item follows position, e.g. position 3 of 5 items gives 3 < 4.
        return position < searchItems.size - 1
    }

    override fun showNextImage() {
        // Unsupported items are skipped by recursing, which advances again; running past the last
        // item requests the next page instead.
        position++
        if (position < searchItems.size) {
            val item = searchItems[position]
            if (item is NotSupportedDescriptionItem) {
                showNextImage()
            } else {
                val i = position
                val intent = Intent("repositioningAction")
                intent.putExtra("positionExtra", i)
                localBroadcastManager.sendBroadcast(intent)
                val n = mFlipperIndex + 1
                // Cycles the flipper slot, e.g. with 3 image views index 2 wraps to 0.
                mFlipperIndex = Math.abs(n % mImageViews.size)
                mIsFavorite = item.isFavorite
                isGalleryQuery()
                postDelayedRefresh(300)
                showNextItem(item)
            }
        } else {
            // position is left one past the end here; the paging listener steps it back, either
            // before showing the new page or when the search is cleared.
            pagingModel.searchFilesByPerson(this@SearchGalleryViewActivity, nextPage, searchPersonQuery, searchPersonName, pagingListener)
        }
    }

    override fun showPreviousImage() {
        // Stops at the first item; unsupported items are skipped by recursing backwards.
        if (position > 0) {
            position--
            val item = searchItems[position]
            if (item is NotSupportedDescriptionItem) {
                showPreviousImage()
            } else {
                val n = mFlipperIndex - 1
                // abs keeps the slot index non-negative when stepping back.
                mFlipperIndex = Math.abs(n % mImageViews.size)
                mIsFavorite = item.isFavorite
                isGalleryQuery()
                postDelayedRefresh(300)
                showPreviousItem(item)
                val i = position
                val intent = Intent("repositioningAction")
                intent.putExtra("positionExtra", i)
                localBroadcastManager.sendBroadcast(intent)
            }
        }
    }

    override fun getCurrentDescriptionItem(): DescriptionItem? {
        // Before the first retrieval completes, the item passed in the intent is returned.
        return if (this::searchItems.isInitialized) {
            searchItems[position]
        } else {
            currentItem
        }
    }

    override fun readIntentExtras(intent: Intent) {
        super.readIntentExtras(getIntent())
        val extras = intent.extras
        // Missing extras fall back to empty values, so every lateinit field read here is assigned.
        searchPersonQuery = extras?.getString("search_person_query") ?: ""
        searchPersonName = extras?.getString("search_person_name") ?: ""
        nextPage = extras?.getString("search_next_page") ?: ""
        searchItemsIds = extras?.getStringArrayList("search_items_ids") ?: emptyList()
        currentItem = extras?.getSerializable("search_item") as DescriptionItem?
    }

    /**
     * Opening an external viewer does nothing on this screen.
     */
    public override fun launchViewerIntent(item: DescriptionItem?) {}

    private val pagingListener: SearchResultsListener = object : SearchResultsListener {
        override fun onSearchResults(searchResults: ArrayList<SearchFile>, nextPage: String) {
            runningJobs.add(pictureDescriptionRetriever.constructDescriptionItems(searchResults.map { it.getId() }, { items, scope ->
                val job = scope.coroutineContext[Job]
                GlobalScope.launch(contextPool.getContext()) {
                    if (runningJobs.contains(job)) {
                        runningJobs.remove(job)
                        // New items are appended after the existing ones, so earlier positions
                        // stay valid.
                        searchItems.addAll(items)
                        this@SearchGalleryViewActivity.nextPage = nextPage
                        sendNewItemsBroadcast(this@SearchGalleryViewActivity, searchResults)
                        // showNextImage() advances the position again
                        position--
                        showNextImage()
                        dialogFactory.postDismiss(this@SearchGalleryViewActivity, progressDialog)
                    }
                }
            }, { t ->
                logger.e(TAG, "retrieveSearchItems error: ", t)
                dialogFactory.postDismiss(this@SearchGalleryViewActivity, progressDialog)
            }))
        }

        override fun onSearchCleared() {
            dialogFactory.postDismiss(this@SearchGalleryViewActivity, progressDialog)
            // No further results: undoes the advance made in showNextImage so position points at
            // the last item again.
            position--
        }
    }

    companion object {
        private const val TAG = "SearchGalleryViewActivity"

        /**
         * Tells listeners about the appended files and the new page token.
         */
        private fun sendNewItemsBroadcast(activity: SearchGalleryViewActivity, searchFiles: ArrayList<SearchFile>) {
            val intent = Intent("newDataAction")
            intent.putParcelableArrayListExtra("newItemsExtra", searchFiles)
            intent.putExtra("nextPageExtra", activity.nextPage)
            activity.localBroadcastManager.sendBroadcast(intent)
        }
    }
}
