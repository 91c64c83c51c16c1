/*
 * Builds a ScanPathAlbumsSources from a logger, the scan path albums table, a remote data
 * endpoint, an image loader and a context pool. The constructor stores the providers, and get()
 * reads them to create a new instance on every call.
 */
package com.minonia.android.scanpathalbums.view;

import com.minonia.android.util.Logger;

import com.minonia.mobilecomponents.android.clientsync.provider.VaultContract;

import callbacks.ImageLoader;

import endpoint.RemoteDataEndPoint;

import concurrency.ContextPool;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class ScanPathAlbumsViewFactory implements Factory {
    private final Provider<ContextPool> contextPoolProvider;
    private final Provider<ImageLoader> imageLoaderProvider;
    private final Provider<Logger> loggerProvider;
    private final Provider<RemoteDataEndPoint> managerProvider;
    private final Provider<VaultContract.ScanPathAlbumsTable> scanPathAlbumsTableProvider;

    public ScanPathAlbumsViewFactory(Provider<Logger> loggerProvider,
            Provider<VaultContract.ScanPathAlbumsTable> scanPathAlbumsTableProvider,
            Provider<RemoteDataEndPoint> managerProvider,
            Provider<ImageLoader> imageLoaderProvider,
            Provider<ContextPool> contextPoolProvider) {
        this.loggerProvider = loggerProvider;
        this.scanPathAlbumsTableProvider = scanPathAlbumsTableProvider;
        this.managerProvider = managerProvider;
        this.imageLoaderProvider = imageLoaderProvider;
        this.contextPoolProvider = contextPoolProvider;
    }

    @Override
    public Object get() {
        // managerProvider is handed over as a provider rather than resolved here. The sources
        // object obtains the RemoteDataEndPoint whenever it calls get() on it, while the other
        // four values are resolved now.
        return new ScanPathAlbumsSources(this.loggerProvider.get(), this.scanPathAlbumsTableProvider.get(),
                this.managerProvider, this.imageLoaderProvider.get(),
                this.contextPoolProvider.get());
    }
}
