/*
 * Pauses the image loader and the thumbnail executor while the user drags the picker grid, and
 * resumes both when the list goes idle.
 */
package com.minonia.print.service.fuji.imagepicker;

import androidx.recyclerview.widget.RecyclerView;

import com.nostra13.universalimageloader.core.ImageLoader;

import thumbnail.PausableThreadPool;

class ScrollStateListener extends RecyclerView.OnScrollListener {
    private final ImageLoader imageLoader;
    private final PausableThreadPool thumbnailExecutor;

    public ScrollStateListener(final ImageLoader imageLoader,
                               final PausableThreadPool thumbnailExecutor,
                               final boolean pauseOnScroll, final boolean pauseOnFling) {
        this.imageLoader = imageLoader;
        this.thumbnailExecutor = thumbnailExecutor;
    }

    @Override
    public void onScrollStateChanged(RecyclerView view, int newState) {
        switch (newState) {
            case RecyclerView.SCROLL_STATE_IDLE:
                this.imageLoader.resume();
                this.thumbnailExecutor.resume();
                break;

            case RecyclerView.SCROLL_STATE_DRAGGING:
                this.imageLoader.pause();
                this.thumbnailExecutor.pause();
                break;

            // Settling leaves both as they are, so after a drag becomes a fling the work stays
            // paused until the list stops, and a programmatic scroll that only settles never
            // pauses.
            case RecyclerView.SCROLL_STATE_SETTLING:
                break;
        }
    }

    @Override
    public void onScrolled(final RecyclerView view, final int dx, final int dy) {
    }
}
