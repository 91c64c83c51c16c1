/*
 * Checks that ScrollStateListener pauses a PausableThreadPool when the grid starts dragging, keeps
 * it paused while the grid settles, and resumes it on idle. A task queued while paused must not
 * run within 300 ms, then must run within 5 seconds of the idle state.
 */
package com.minonia.print.service.fuji.imagepicker;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import thumbnail.PausableThreadPool;

/**
 * Print shop picker: once the user drags the photo grid, the thumbnail loads wait (also while the grid
 * still glides) and go on when the grid is idle again.
 */
@RunWith(RobolectricTestRunner.class)
public class ScrollStateListenerTest {

    @Test
    public void thumbnailsWaitWhileTheGridIsDragged() throws InterruptedException {
        ImageLoader imageLoader = ImageLoader.getInstance();
        // ImageLoader is a singleton, so it is set up here and destroyed in finally, and later
        // tests start fresh.
        imageLoader.init(ImageLoaderConfiguration.createDefault(RuntimeEnvironment.getApplication()));
        // 15 core and 15 maximum threads with an unbounded queue, so the task is never rejected
        // and any delay can only come from the pause.
        PausableThreadPool thumbnails = new PausableThreadPool(15, 15, 0L, TimeUnit.MILLISECONDS,
                new LinkedBlockingQueue<>());
        ScrollStateListener listener = new ScrollStateListener(imageLoader, thumbnails, true, true);
        RecyclerView grid = new RecyclerView(RuntimeEnvironment.getApplication());
        try {
            listener.onScrollStateChanged(grid, RecyclerView.SCROLL_STATE_DRAGGING);
            CountDownLatch loaded = new CountDownLatch(1);
            thumbnails.execute(loaded::countDown);
            listener.onScrollStateChanged(grid, RecyclerView.SCROLL_STATE_SETTLING);
            assertFalse(loaded.await(300, TimeUnit.MILLISECONDS));

            listener.onScrollStateChanged(grid, RecyclerView.SCROLL_STATE_IDLE);
            assertTrue(loaded.await(5, TimeUnit.SECONDS));
        } finally {
            thumbnails.shutdownNow();
            imageLoader.destroy();
        }
    }
}
