/*
 * Relays the outcome of a thumbnail-cache request made for AdHocDownloader back to a download
 * listener. On success it logs the request's cache key and result through the downloader's logger.
 * It then hands the path and bundle to the listener, unless the bundle marks the request as
 * cancelled. On error it only logs, and the listener is not called.
 */
package com.bridato.syncdrive.android.model.transport;

import android.os.Bundle;

import com.minonia.mobilecomponents.android.ixvavio.repo.Path;
import com.minonia.mobilecomponents.android.thumbnailmanager.ThumbnailCacheManager;
import com.minonia.mobilecomponents.android.thumbnailmanager.ThumbnailCacheManagerImpl;

class AdHocDownloadCallback implements ThumbnailCacheManager.ThumbnailCallback {
    final Bundle bundle;
    final AdHocDownloader.DownloadCallback listener;
    final Path path;
    final com.bridato.syncdrive.android.model.transport.AdHocDownloader downloader;

    AdHocDownloadCallback(com.bridato.syncdrive.android.model.transport.AdHocDownloader adHocDownloader, AdHocDownloader.DownloadCallback downloadCallback, Bundle bundle,
                          Path path) {
        downloader = adHocDownloader;
        listener = downloadCallback;
        this.bundle = bundle;
        this.path = path;
    }

    @Override
    public void onSuccess(ThumbnailCacheManager.ThumbnailRequest request, String value) {
        // The request is cast to ThumbnailCacheManagerImpl.BaseRequest to read its cache key, so
        // any other request type throws ClassCastException here.
        downloader.logger.d("AdHocDownloader",
                "value operation successful, loadRequest.key: %s, value: %s", new Object[] {
                        ((ThumbnailCacheManagerImpl.BaseRequest) request).cacheKey, value });
        // The bundle is read only when a listener exists, and the cancelled flag counts as false
        // when it is absent.
        if (listener != null && !bundle.getBoolean("bundle_request_cancelled", false)) {
            listener.onResult(path, bundle);
        } else {
            downloader.logger.d("AdHocDownloader", "download get cancelled, path: %s", new Object[] { path });
        }
    }

    @Override
    public void onError(ThumbnailCacheManager.ThumbnailRequest request, Throwable th) {
        downloader.logger.d("AdHocDownloader", "operation failed loadRequest.key: %s, loadRequest: %s", new Object[] {
                ((ThumbnailCacheManagerImpl.BaseRequest) request).cacheKey, request });
    }
}
