package com.bridato.syncdrive.android.ui.gui.activities;

import android.os.Bundle;

import com.bridato.syncdrive.android.model.gui.description.dto.DescriptionContainer;
import com.bridato.syncdrive.android.model.gui.description.dto.DescriptionItem;

import java.util.ArrayList;

/**
 * Uploads the items shared to the one-touch upload screen: they go, marked as a user's manual
 * upload, into a description container that an upload action sends as a one-touch upload, with
 * the screen as its transfer callback. A null or empty list uploads nothing.
 */
final class UploadItemsRunnable implements Runnable {

    private final OneTouchUploadActivity activity;

    private final ArrayList<DescriptionItem> items;

    UploadItemsRunnable(final OneTouchUploadActivity activity, final ArrayList<DescriptionItem> items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public void run() {
        if (items == null || items.isEmpty()) {
            return;
        }
        for (DescriptionItem item : items) {
            item.setManualUpload(true);
        }
        final DescriptionContainer<DescriptionItem> container = new DescriptionContainer<DescriptionItem>();
        container.setResultList(items);
        final Bundle bundle = new Bundle();
        bundle.putSerializable("description_container", container);
        bundle.putBoolean("one_touch_upload", true);
        // The screen finishes right after posting this, so the action gets the application context.
        activity.videoScanHelper.createDefaultAction(activity.getApplicationContext()).perform2(bundle, activity);
    }
}
