/*
 * Progress listener that ignores every progress update, passed where the image loader call expects
 * a progress listener.
 */
package com.minonia.print.service.fuji.imagepicker;

import android.view.View;

import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;

class NoOpProgressListener implements ImageLoadingProgressListener {

    @Override
    public void onProgressUpdate (String imageUri, View view, int current, int total) {
        // intentionally empty
    }

}
