/*
 * Scroll listener for an AbsListView that pauses the ImageLoader while the list is being dragged
 * or flung and resumes it once the list comes to rest, so image loads wait until scrolling stops.
 */
package app.imageloading;

import android.widget.AbsListView;

import com.nostra13.universalimageloader.core.ImageLoader;

public class PauseOnScrollListener implements AbsListView.OnScrollListener {
    private ImageLoader imageLoader;

    public PauseOnScrollListener(ImageLoader imageLoader, boolean pauseOnScroll, boolean pauseOnFling) {
        this.imageLoader = imageLoader;
    }

    // Idle resumes loading; touch scrolling and flinging pause it.
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Any other state changes nothing.
        switch (scrollState) {
            case SCROLL_STATE_IDLE:
                this.imageLoader.resume();
                return;
            case SCROLL_STATE_TOUCH_SCROLL:
            case SCROLL_STATE_FLING:
                this.imageLoader.pause();
                return;
            default:
                return;
        }
    }

    /**
     * Per-frame scroll positions are not needed here, because pausing is driven only by changes in
     * scroll state.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
