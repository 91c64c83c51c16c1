/*
 * Progress listener that ignores every update, passed where the image loader needs one.
 */
package ixmerio;

import android.view.View;

import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;

class EmptyProgressListener implements ImageLoadingProgressListener {
    @Override
    public void onProgressUpdate(String imageUri, View view, int current, int total) {
    }
}
