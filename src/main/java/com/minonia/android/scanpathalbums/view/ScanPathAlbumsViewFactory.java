package com.minonia.android.scanpathalbums.view;

import com.minonia.android.util.Logger;

import com.minonia.mobilecomponents.android.clientsync.provider.VaultContract;

import callbacks.ImageLoader;

import managers.MediaManager;

import concurrency.ContextPool;

/**
 * Builds a new ScanPathAlbumsSources per get(), despite the factory's name.
 */
public final class ScanPathAlbumsViewFactory implements d10.d_2 {
    private final e10.a_2<ContextPool> contextPoolProvider;
    private final e10.a_2<ImageLoader> imageLoaderProvider;
    private final e10.a_2<Logger> loggerProvider;
    private final e10.a_2<MediaManager> managerProvider;
    private final e10.a_2<VaultContract.ScanPathAlbumsTable> scanPathAlbumsTableProvider;

    public ScanPathAlbumsViewFactory(e10.a_2<Logger> loggerProvider,
            e10.a_2<VaultContract.ScanPathAlbumsTable> scanPathAlbumsTableProvider,
            e10.a_2<MediaManager> managerProvider,
            e10.a_2<ImageLoader> imageLoaderProvider,
            e10.a_2<ContextPool> contextPoolProvider) {
        this.loggerProvider = loggerProvider;
        this.scanPathAlbumsTableProvider = scanPathAlbumsTableProvider;
        this.managerProvider = managerProvider;
        this.imageLoaderProvider = imageLoaderProvider;
        this.contextPoolProvider = contextPoolProvider;
    }

    @Override
    public Object get() {
        // The media manager goes in as its provider, so it is resolved only when the sources
        // object asks for it; the other four are resolved now.
        return new ScanPathAlbumsSources(this.loggerProvider.get(), this.scanPathAlbumsTableProvider.get(),
                this.managerProvider, this.imageLoaderProvider.get(),
                this.contextPoolProvider.get());
    }
}
