package com.bridato.syncdrive.android.ui.gui.activities;

import android.view.View;

/**
 * "No" on the one-touch upload's Wi-Fi question: nothing is uploaded and the screen closes.
 */
final class NetworkErrorCancelListener implements View.OnClickListener {

    private final OneTouchUploadActivity activity;

    NetworkErrorCancelListener(final OneTouchUploadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View view) {
        activity.finish();
    }
}
