package com.bridato.syncdrive.android.ui.gui.activities;

/**
 * Shows the placeholder thumbnail in the viewer's current flipper view. Posted to the UI thread
 * when the item for the current position is not available.
 */
class GalleryViewRunnable implements Runnable {
    final GalleryViewActivity<?> activity;

    GalleryViewRunnable(GalleryViewActivity<?> activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.setDefaultThumbnailToFlipperView();
    }
}
