/*
 * Queues thumbnail generation for images on a pool with a fixed number of worker threads. A flag
 * fixed at construction chooses between two task types. Every task gets the same callback, and
 * suspend, resume and cancelAll all act on the one executor that runs every enqueued task.
 */
package com.elsadex.libs.spa.utils;

import android.content.Context;
import android.util.Log;

import com.elsadex.libs.spa.FFImage;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class ThumbnailManager {

    private ThumbnailExecutor executor;
    private callbacks.ThumbnailCallback listener;
    private boolean useNewGenerator;

    public ThumbnailManager(int numThreads, boolean useNewGenerator, callbacks.ThumbnailCallback callback) {
        // Core and maximum size are both numThreads and the LinkedBlockingQueue is unbounded, so
        // extra tasks wait in the queue instead of adding threads; with 2 threads, a third image
        // waits.
        this.executor = new ThumbnailExecutor(numThreads, numThreads, 0, TimeUnit.MILLISECONDS, new LinkedBlockingQueue());
        this.useNewGenerator = useNewGenerator;
        this.listener = callback;
    }

    public void enqueue(Context context, FFImage image, boolean requestedFromViewPager) {
        Runnable task;
        Log.d("fujifilm.ThumbnailGen", String.format("Enqueueing image \"%s\" for thumbnail generation", new Object[]{image.getUniqueIdentifier()}));
        if (this.useNewGenerator) {
            task = new ThumbnailTask(context, image, this.listener, new ThumbnailRequestMetadata(requestedFromViewPager));
        } else {
            task = new SimpleThumbnailTask(context, image, this.listener, requestedFromViewPager);
        }
        this.executor.execute(task);
    }

    public void suspend() {
        Log.d("fujifilm.ThumbnailGen", "Suspending thumbnail generation");
        this.executor.pause();
    }

    public void resume() {
        Log.d("fujifilm.ThumbnailGen", "Resuming thumbnail generation");
        this.executor.resume();
    }

    public void cancelAll() {
        Log.d("fujifilm.ThumbnailGen", "Cancelling all thumbnail tasks");
        // The executor field is never replaced, so any later enqueue is handed to this same
        // shut-down executor.
        this.executor.shutdownNow();
    }
}
