package com.bridato.syncdrive.android.ui.gui.activities;

import android.view.View;

/**
 * Listens on the viewer's play indicators: a click plays the current item (on the cast device
 * while casting).
 */
class GalleryViewClickListener implements View.OnClickListener {
    final GalleryViewActivity<?> activity;

    GalleryViewClickListener(GalleryViewActivity<?> activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.onPlayClick2();
    }
}
