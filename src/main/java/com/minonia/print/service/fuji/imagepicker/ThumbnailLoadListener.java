/*
 * Tracks one image load into a thumbnail cell. On start it resets the image view tag to -1, and on
 * success it stores the cell position there only when the thumbnail is active. On failure it
 * retries by loading the thumbnail's local file path, with a new listener whose retry count is one
 * higher, so a cell gets at most two retries.
 */
package com.minonia.print.service.fuji.imagepicker;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.assist.ImageSize;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.minonia.print.service.fuji.models.ThumbnailContent;

class ThumbnailLoadListener implements ImageLoadingListener {

    private int position;
    private ImageViewHolder viewHolder;
    private ThumbnailContent thumbnail;
    private ImageSize displayOptions;
    /**
     * Number of retries already made; 0 for the first load.
     */
    private int retryCount;

    public ThumbnailLoadListener(ImageViewHolder viewHolder, int position, ThumbnailContent thumbnail, ImageSize displayOptions) {
        this.viewHolder = viewHolder;
        this.position = position;
        this.thumbnail = thumbnail;
        this.displayOptions = displayOptions;
        this.retryCount = 0;
    }

    public ThumbnailLoadListener(ImageViewHolder viewHolder, int position, ThumbnailContent thumbnail, ImageSize displayOptions, int retryCount) {
        this.viewHolder = viewHolder;
        this.position = position;
        this.thumbnail = thumbnail;
        this.displayOptions = displayOptions;
        this.retryCount = retryCount;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
        viewHolder.imageView.setTag(-1);
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        if (thumbnail.getActive()) viewHolder.imageView.setTag(position);
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        // Retries happen at counts 0 and 1; at 2 the failure is left as is.
        if (retryCount < 2) {

            // Each retry uses a file URI built from the thumbnail path, whatever URI failed.
            String usedUri = String.format("file://%s", thumbnail.getThumbnail());
            ImageViewAware imageAware = new ImageViewAware(viewHolder.imageView, false);
            ImageLoadingListener loadListener = new ThumbnailLoadListener(viewHolder, position, thumbnail, displayOptions, retryCount + 1);
            ImageLoadingProgressListener progListener = new NoOpProgressListener();

            ImageLoader.getInstance().displayImage(usedUri, imageAware, null, displayOptions, loadListener, progListener);
        }
    }
}
