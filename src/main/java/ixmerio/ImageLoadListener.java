/*
 * Follows one image load into a holder's ImageView through the image loader's callbacks, and
 * records in the view's tag which image index is shown. The tag is -1 while loading or after a
 * failure, and the image's index once loading completes. On failure it starts a fresh load of the
 * image's thumbnail URL into the same view target, with the same options and size, and with a new
 * listener whose retry count is one higher.
 */
package ixmerio;

import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;

import com.elsadex.libs.spa.FFImage;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import com.minonia.print.service.fuji.imagepicker.ImageViewHolder;

class ImageLoadListener implements ImageLoadingListener {

    /**
     * Number of earlier failed attempts in this chain; the public constructor starts it at 0.
     */
    private final int retryCount;
    private final ImageViewHolder holder;
    private final FFImage image;
    private final ImageAware imageAware;
    private final DisplayImageOptions options;
    private final ImageSize imageSize;

    public ImageLoadListener(ImageViewHolder holder, FFImage image, ImageAware imageAware,
                             DisplayImageOptions options, ImageSize imageSize) {
        this(0, holder, image, imageAware, options, imageSize);
    }

    private ImageLoadListener(int retryCount, ImageViewHolder holder, FFImage image, ImageAware imageAware,
                             DisplayImageOptions options, ImageSize imageSize) {
        this.retryCount = retryCount;
        this.holder = holder;
        this.image = image;
        this.imageAware = imageAware;
        this.options = options;
        this.imageSize = imageSize;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
        holder.imageView.setTag(-1);
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        // Retry with the image's thumbnail URL, at most twice.
        if (retryCount < 2) {
            String thumbUrl = image.getThumbnailUrl();
            if (thumbUrl != null) {
                if (!thumbUrl.startsWith("http")) {
                    thumbUrl = String.format("file://%s", thumbUrl);
                }
                ImageLoader.getInstance().displayImage(thumbUrl, imageAware, options, imageSize,
                        new ImageLoadListener(retryCount + 1, holder, image, imageAware, options, imageSize),
                        new EmptyProgressListener());
            } else {
                Log.d("fujifilm.IxmeRio", String.format("onLoadingFailed: failed to load thumbnail: %s", failReason.getCause()));
            }
        }
        // Runs even right after a retry is started, so the view counts as holding no loaded image
        // until that retry completes.
        holder.imageView.setTag(-1);
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        // The image's index in the tag marks which image the view now shows.
        holder.imageView.setTag(image.getIndex());
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
    }
}
