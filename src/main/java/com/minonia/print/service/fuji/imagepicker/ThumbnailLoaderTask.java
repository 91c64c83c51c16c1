/*
 * Fetches one thumbnail through the cloud service on an executor thread and shows it on the main
 * thread. run registers the task as a listener, requests the thumbnail, then blocks on a
 * zero-permit semaphore. When updateShareLink receives a matching token, it unregisters the task,
 * releases the semaphore and posts a Runnable that displays the image if the holder still shows
 * the same position. Each task holds its executor thread until its result arrives or the thread is
 * interrupted.
 */
package com.minonia.print.service.fuji.imagepicker;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import app.cloud.CloudCommService;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.assist.ImageSize;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.minonia.print.service.fuji.models.ThumbnailContent;

import java.util.concurrent.Semaphore;

import thumbnail.NoOpListener;

class ThumbnailLoaderTask extends NoOpListener implements Runnable {

    private CloudCommService thumbnailService;
    private ThumbnailContent thumbnail;
    private ImageViewHolder viewHolder;
    private int position;
    private ImageAware imageAware;
    private ImageSize displayOptions;
    private Semaphore semaphore;
    private Handler mainHandler;

    ThumbnailLoaderTask(Context context, CloudCommService thumbnailService, ThumbnailContent thumbnail, ImageViewHolder holder, int position, ImageAware imageAware, ImageSize displayOptions) {

        this.thumbnailService = thumbnailService;
        this.thumbnail = thumbnail;
        this.viewHolder = holder;
        this.position = position;
        this.imageAware = imageAware;
        this.displayOptions = displayOptions;
        // Zero permits, so acquire in run waits for the release in updateShareLink.
        this.semaphore = new Semaphore(0);
        this.mainHandler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void updateShareLink(String shareToken, String thumbnailPath) {
        // Results carrying another token are ignored, so each task reacts only to its own
        // thumbnail.
        if (shareToken == null || !shareToken.equals(thumbnail.getContentToken())) return;

        Log.d("fuji.ImageLoaderTask", String.format("onThumbnail called for element (%s)", thumbnailPath));
        thumbnailService.removeListener(this);
        semaphore.release();

        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // The holder may have been rebound to another position by now; in that case
                // nothing is drawn.
                if (viewHolder.getAdapterPosition() != position) return;

                if (thumbnail.getActive()) viewHolder.imageView.setTag(position);

                String usedUri = String.format("file://%s", thumbnailPath);
                // Paths starting with http are used as URLs; anything else is read as a local
                // file.
                if (thumbnailPath.startsWith("http")) usedUri = thumbnailPath;

                ImageLoadingListener loadListener = new ThumbnailLoadListener(viewHolder, position, thumbnail, displayOptions);
                ImageLoadingProgressListener progListener = new NoOpProgressListener();

                ImageLoader.getInstance().displayImage(usedUri, imageAware, null, displayOptions, loadListener, progListener);
            }
        });
    }

    @Override
    public void run() {
        // Skips the fetch when the holder was rebound before the executor reached this task.
        if (viewHolder.getAdapterPosition() != position) return;

        Log.d("fuji.ImageLoaderTask", String.format("Attempting to retrieve a thumbnail for element (%s)", thumbnail.toString()));
        // The listener is added before the request so that a result arriving right away is not
        // missed.
        thumbnailService.addListener(this);
        thumbnailService.getThumbnail(thumbnail.getContentToken(), thumbnail.getChecksum(), true);

        try {
            // Waits with no timeout until the matching result releases a permit.
            semaphore.acquire();
        } catch (InterruptedException e) {
            thumbnailService.removeListener(this);
            Log.e("fuji.ImageLoaderTask", "ERROR in run");
        }
    }
}
