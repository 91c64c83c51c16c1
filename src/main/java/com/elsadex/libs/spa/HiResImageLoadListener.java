/*
 * Receives a finished image load and passes the image to the web page. The bitmap is
 * Base64-encoded by ImageUtils and placed in a call to fromAppGetHiResImageData. That call also
 * carries the image key, the FFImage's width and height, the highRes flag, the request id and the
 * callback id. Start, failure and cancel events do nothing, so the page gets no call for those.
 */
package com.elsadex.libs.spa;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import com.elsadex.libs.spa.utils.ImageUtils;
import com.nostra13.universalimageloader.core.assist.FailReason;

import java.util.Locale;

class HiResImageLoadListener implements ImageLoadingListener {
    private final FujifilmSPASDKActivity activity;
    private final String imageKey;
    private final FFImage image;
    private final boolean highRes;
    private final int requestId;
    private final String callbackId;

    HiResImageLoadListener(final FujifilmSPASDKActivity activity, final String imageKey,
                           final FFImage image, final boolean highRes,
                           final int requestId, final String callbackId) {
        this.activity = activity;
        this.imageKey = imageKey;
        this.image = image;
        this.highRes = highRes;
        this.requestId = requestId;
        this.callbackId = callbackId;
    }

    @Override
    public void onLoadingStarted(final String imageUri, final View view) {

    }

    @Override
    public void onLoadingFailed(final String imageUri, final View view, final FailReason failReason) {

    }

    @Override
    public void onLoadingComplete(final String imageUri, final View view, final Bitmap loadedImage) {
        final String imageDataUrl = ImageUtils.toBase64(loadedImage);

        // Locale.US keeps the %d numbers in ASCII digits, the boolean is written bare as true or
        // false, and the second argument is always an empty string. For example, width 800, height
        // 600, highRes true and request 7 give "..., 800, 600, true, 7, ...".
        final String callbackFunction = String.format(Locale.US, "fromAppGetHiResImageData('%s','%s','%s', %d, %d, %s, %d, '%s')", imageKey, "", imageDataUrl, image.imageWidth, image.imageHeight, highRes, requestId, callbackId);

        activity.evaluateJavascript(callbackFunction);
    }

    @Override
    public void onLoadingCancelled(final String imageUri, final View view) {

    }
}
