/*
 * Turns a list of gallery albums into one flat list of slide items on whatever thread runs it.
 * run() casts each album and hands its repository paths to SlideShowCastHelper.addItemsFromPaths,
 * which appends matches to a single shared list, then gives that list to the callback.
 */
package com.bridato.syncdrive.android.ui.cast;

import com.bridato.syncdrive.android.model.gui.description.dto.DescriptionItem;
import com.bridato.syncdrive.android.model.gui.description.dto.GalleryAlbumsDescriptionItem;

import app.callback5.TaskCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the items of gallery albums from their repository paths
 * on a separate thread and passes them to the callback.
 *
 */
class AlbumItemsTask implements Runnable {
    final SlideShowCastHelper helper;
    final List<DescriptionItem> items;
    final TaskCallback<List<DescriptionItem>> callback;

    AlbumItemsTask(SlideShowCastHelper helper, List<DescriptionItem> albums, TaskCallback<List<DescriptionItem>> listener) {
        this.helper = helper;
        items = albums;
        callback = listener;
    }

    @Override
    public void run() {
        ArrayList<DescriptionItem> slideItems = new ArrayList<>();
        for (int widgetCount = 0; widgetCount < items.size(); ++widgetCount) {
            // Every entry must be a GalleryAlbumsDescriptionItem; any other type throws
            // ClassCastException and the callback is never reached.
            GalleryAlbumsDescriptionItem album = (GalleryAlbumsDescriptionItem) items.get(widgetCount);
            List<String> reposPath = album.getReposPath();
            helper.addItemsFromPaths(reposPath, slideItems);
        }
        // Runs on the worker thread; when no album yields items the callback receives an empty
        // list.
        callback.onSuccess(slideItems);
    }
}
