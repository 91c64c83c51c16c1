/*
 * Callbacks for a single image load: its start, its completion with the loaded Bitmap, its failure
 * with a FailReason, or its cancellation, each given the image URI and target view.
 */
package app.imageloading;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;

public interface ImageLoadingListener {
    void onLoadingCancelled(String imageUri, View view);

    void onLoadingComplete(String imageUri, View view, Bitmap bitmap);

    void onLoadingFailed(String imageUri, View view, FailReason failReason);

    void onLoadingStarted(String imageUri, View view);
}
