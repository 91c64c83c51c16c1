/*
 * Runs on the UI thread to hide the activity's progress bar when progress is exactly 100 and show
 * it for any other value, logging the value.
 */
package com.minonia.auth.wl.activities;

import android.view.View;

class ProgressRunnable implements Runnable {
    final AuthWebUiActivity activity;
    final int progress;

    ProgressRunnable(AuthWebUiActivity activity, int progress) {
        this.activity = activity;
        this.progress = progress;
    }

    @Override
    public void run() {
        activity.progressBar.setVisibility(progress == 100 ? View.GONE : View.VISIBLE);
        activity.logger.d("AuthWebUiActivity", "handleProgressChanged: %d", progress);
    }
}
