/*
 * Watches scrolling of the thumbnail grid for two jobs: loading more thumbnails and keeping the
 * month label in sync. On each scroll it reads the first and last visible positions and compares
 * the item count with the count remembered from the last load. Once the view is within
 * visibleThreshold items of the end, it asks the owning fragment to load from the current count,
 * then waits for the count to grow before asking again. It then walks back to the nearest header
 * and writes that header's month and year into the adapter's count label.
 */
package com.minonia.print.service.fuji.imagepicker;

import android.util.Log;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.minonia.syncdrive.btcloud.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public abstract class EndlessScrollListener2 extends RecyclerView.OnScrollListener {

    /**
     * Counted in rows here; the constructor turns it into items by multiplying by the span count.
     */
    private int visibleThreshold = 5;
    private int page = 0;
    private int previousTotal = 0;
    /**
     * Starts true so that the first time items appear, their count is recorded as previousTotal
     * instead of triggering a load.
     */
    private boolean loading = true;
    RecyclerView.LayoutManager layoutManager;

    public EndlessScrollListener2(GridLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
        // For example, 5 rows times a span count of 4 gives a threshold of 20 items.
        visibleThreshold = visibleThreshold * layoutManager.getSpanCount();
    }

    @Override
    public void onScrolled(RecyclerView view, int dx, int dy) {
        int totalItemCount = layoutManager.getItemCount();
        int lastVisibleItemPosition = 0;
        int firstVisibleItemPosition = 0;
        if (layoutManager instanceof StaggeredGridLayoutManager) {
            int[] lastVisibleItemPositions = ((StaggeredGridLayoutManager) layoutManager).findLastVisibleItemPositions(null);
            // get maximum element within the list
            lastVisibleItemPosition = getLastVisibleItem(lastVisibleItemPositions);

        } else if (layoutManager instanceof LinearLayoutManager) {
            lastVisibleItemPosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        } else if (layoutManager instanceof GridLayoutManager) {
            lastVisibleItemPosition = ((GridLayoutManager) layoutManager).findLastVisibleItemPosition();
        }

        if (layoutManager instanceof StaggeredGridLayoutManager) {
            int[] firstVisibleItemPositions = ((StaggeredGridLayoutManager) layoutManager).findFirstVisibleItemPositions(null);
            firstVisibleItemPosition = getFirstVisibleItem(firstVisibleItemPositions);
        } else if (layoutManager instanceof LinearLayoutManager) {
            firstVisibleItemPosition = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
        } else if (layoutManager instanceof GridLayoutManager) {
            firstVisibleItemPosition = ((GridLayoutManager) layoutManager).findFirstVisibleItemPosition();
        }

        // If the total item count is zero and the previous isn't, assume the
        // list is invalidated and should be reset back to initial state
        if (totalItemCount < previousTotal) {
            // A shrunken list restarts paging from the new count; loading is only forced back to
            // true when the list is empty, so the next growth counts as a finished load.
            this.page = 0;
            this.previousTotal = totalItemCount;
            if (totalItemCount == 0) {
                this.loading = true;
            }
        }
        // If it's still loading, we check to see if the dataset count has
        // changed, if so we conclude it has finished loading and update the
        // total item count.
        if (loading && (totalItemCount > previousTotal)) {
            // Growth while loading means the requested page arrived; with previousTotal 100 and a
            // new count of 140, loading clears and 140 is recorded.
            loading = false;
            previousTotal = totalItemCount;
        }

        // If it isn't currently loading, we check to see if we have breached
        // the visibleThreshold and need to reload more data.
        // If we do need to reload some more data, we ask the owner to load more thumbnails.
        if (!loading && (lastVisibleItemPosition + visibleThreshold) > totalItemCount) {
            // With a threshold of 20, 100 items and the last visible position at 85, 85 + 20 >
            // 100, so a load starting at 100 is requested.
            page++;

            // This cast requires the listener to be an EndlessScrollListener, the subclass that
            // holds the owning fragment.
            EndlessScrollListener esl = (EndlessScrollListener) this;

            Log.d("ImagePicker", String.format("onLoadMore(page= %d, totalItemsLoadedCount = %d)", page, totalItemCount));

            esl.owner.loadThumbnailsFrom(totalItemCount);
            // Blocks further requests until onScrolled sees the item count rise above
            // previousTotal.
            loading = true;
        }

        // Steps back from the first visible position until it reaches view type 1 or position 0;
        // for example, first visible 7 with a header at 3 takes the date at 3.
        if(view.getAdapter().getItemCount() != 0) {
            int scrollPosition = firstVisibleItemPosition;
            while(true) {
                if (view.getAdapter().getItemViewType(scrollPosition) == 1 || scrollPosition <= 0) break;
                scrollPosition--;
            }
            if (scrollPosition < 0) scrollPosition = 0;
            // Reaching position 0 without a header there leaves the label unchanged.
            if (scrollPosition == 0 && !(((ThumbnailAdapter) view.getAdapter()).isHeader(0)))
                return;
            long milli = ((ThumbnailAdapter) view.getAdapter()).getDate2(scrollPosition);
            String monthAndYearString;
            // A date equal to this fixed value gets the unknown string rather than a formatted
            // month, matching the header text the adapter binds.
            if (milli == -65000000000000L) {
                monthAndYearString = view.getContext().getString(R.string.unknown);
            } else {
                Date itemDate = new Date(milli);
                monthAndYearString = "  " + new SimpleDateFormat("MMMM yyyy", Locale.getDefault()).format(itemDate);
            }
            ((ThumbnailAdapter) view.getAdapter()).setCountText(monthAndYearString);
        }
    }

    /**
     * Returns the largest per-span position, or 0 for an empty array.
     */
    private int getLastVisibleItem(int[] lastVisibleItemPositions) {
        int maxSize = 0;
        for (int i = 0; i < lastVisibleItemPositions.length; i++) {
            if (i == 0) {
                maxSize = lastVisibleItemPositions[i];
            } else if (lastVisibleItemPositions[i] > maxSize) {
                maxSize = lastVisibleItemPositions[i];
            }
        }
        return maxSize;
    }

    /**
     * Returns the smallest per-span position, or 0 for an empty array.
     */
    private int getFirstVisibleItem(int[] firstVisibleItemPositions) {
        int minSize = 0;
        for (int i = 0; i < firstVisibleItemPositions.length; i++) {
            if (i == 0) {
                minSize = firstVisibleItemPositions[i];
            } else if (firstVisibleItemPositions[i] < minSize) {
                minSize = firstVisibleItemPositions[i];
            }
        }
        return minSize;
    }

    /**
     * The threshold in items, after scaling by span count.
     */
    public int getVisibleThreshold() {
        return visibleThreshold;
    }
}
