/*
 * Callback that reports an image's load progress as current out of total.
 */
package app.imageloading;

import android.view.View;

public interface ImageLoadingProgressListener {
    void onProgressUpdate(String imageUri, View view, int current, int total);
}
