package com.bridato.syncdrive.android.ui.gui.activities;

import android.view.View;

/**
 * Listens on the action view of the viewer's print shop menu item: a click opens the print shop
 * (its popup first, when that is enabled).
 */
class GalleryViewViewClickListener implements View.OnClickListener {
    final GalleryViewActivity<?> activity;

    GalleryViewViewClickListener(GalleryViewActivity<?> activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.launchPrintShopFromView(view);
    }
}
