package com.minonia.android.music.provider.spotify.search.model

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.minonia.android.util.Logger

/**
 * Calls onLoadMore once per page as the user nears the end of the list, then waits for the item
 * count to grow before it can fire again.
 */
internal abstract class InfiniteScrollListener(
    private val layoutManager: LinearLayoutManager,
    private val log: Logger
) : RecyclerView.OnScrollListener() {

    // The total number of items in the dataset after the last load
    private var previousTotal = 0
    // True if we are still waiting for the last set of data to load
    private var loading = true

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        val totalItemCount = layoutManager.itemCount
        val lastVisibleItem = layoutManager.findLastVisibleItemPosition()
        // Once the item count has grown, the previous load is finished
        if (loading && (totalItemCount > previousTotal)) {
            loading = false
            previousTotal = totalItemCount
        }
        log.debug("a", "loading %s, item count: %s/%s, itemPosition %s",
            loading, previousTotal, totalItemCount, lastVisibleItem
        )
        // If it isn't currently loading, the next page is requested when the
        // last visible item comes within 3 items of totalItemCount
        if (!loading && lastVisibleItem + 1 >= totalItemCount - 3) {
            // It's time to load more items!
            loading = true
            onLoadMore()
        }
    }

    /**
     * Lets the count-growth check pass again after a new search shrinks the list; loading itself
     * is not cleared here.
     */
    fun reset() {
        previousTotal = 0
    }

    /**
     * Load more data here.
     */
    abstract fun onLoadMore()
}
