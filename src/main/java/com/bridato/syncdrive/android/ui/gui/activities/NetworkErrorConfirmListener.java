package com.bridato.syncdrive.android.ui.gui.activities;

import android.view.View;

/**
 * "Yes" on the one-touch upload's Wi-Fi question (continue over mobile data): the shared
 * content is processed and uploaded.
 */
final class NetworkErrorConfirmListener implements View.OnClickListener {

    private final OneTouchUploadActivity activity;

    NetworkErrorConfirmListener(final OneTouchUploadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View view) {
        activity.processIncomingIntent();
    }
}
