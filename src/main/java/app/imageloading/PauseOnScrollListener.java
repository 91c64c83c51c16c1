package app.imageloading;

import android.widget.AbsListView;

import com.nostra13.universalimageloader.core.ImageLoader;

public class PauseOnScrollListener implements AbsListView.OnScrollListener {
    private ImageLoader imageLoader;

    /**
     * The two boolean flags are ignored: touch scrolling and flinging always pause loading.
     */
    public PauseOnScrollListener(ImageLoader imageLoader, boolean pauseOnScroll, boolean pauseOnFling) {
        this.imageLoader = imageLoader;
    }

    // Idle resumes loading; touch scrolling and flinging pause it.
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // The states 0, 1 and 2 are the AbsListView idle, touch-scroll and fling constants; any
        // other value changes nothing.
        switch (scrollState) {
            case 0:
                this.imageLoader.resume();
                return;
            case 1:
            case 2:
                this.imageLoader.pause();
                return;
            default:
                return;
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
