/*
 * Receives thumbnails from a cloud thumbnail request, converts them with service.toFfImages, and
 * passes the result to the static sendInitialThumbnails helper, holding no state besides the
 * service.
 */
package com.minonia.print.service.fuji;

import com.minonia.print.service.fuji.models.ThumbnailContent;

import cloud.ThumbnailRequestListener;

import java.util.ArrayList;

/**
 * Converts the received thumbnails and hands them to the service.
 */
class PendingUidsCallback implements ThumbnailRequestListener {
    final FujiPhotoService service;

    PendingUidsCallback(FujiPhotoService service) {
        this.service = service;
    }

    @Override
    public void onThumbnailsLoaded(ArrayList<ThumbnailContent> contents) {
        ArrayList images = service.toFfImages(contents);
        FujiPhotoService.sendInitialThumbnails(service, images);
    }
}
