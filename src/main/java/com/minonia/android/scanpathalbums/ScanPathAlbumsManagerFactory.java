package com.minonia.android.scanpathalbums;

import android.content.Context;

import app.config4.FeatureManager;

import app.config4.MemoryConfig;

import helpers.ContentHelper;

import com.bridato.syncdrive.android.model.util.DimensionResolver;

import com.minonia.android.thumbnails.ThumbnailLoader;

import com.minonia.mobilecomponents.android.clientsync.provider.VaultContract;

import concurrency.ContextPool;

/**
 * Builds a new ScanPathAlbumsManager per get(). All dependencies but the feature manager are
 * resolved here.
 */
public final class ScanPathAlbumsManagerFactory implements d10.d_2 {
    private final e10.a_2<Context> contextProvider;
    private final e10.a_2<ContextPool> contextPoolProvider;
    private final e10.a_2<DimensionResolver> dimensionResolverProvider;
    private final e10.a_2<FeatureManager> featureManagerProvider;
    private final e10.a_2<MemoryConfig> memoryConfigProvider;
    private final e10.a_2<ContentHelper> contentHelperProvider;
    private final e10.a_2<VaultContract.ScanPathAlbumsTable> scanPathAlbumsTableProvider;
    private final e10.a_2<ThumbnailLoader> thumbnailLoaderProvider;

    /**
     * Parameter order matches the ScanPathAlbumsManager constructor; keep it in step with that
     * constructor and with whatever calls this one.
     */
    public ScanPathAlbumsManagerFactory(e10.a_2<ContentHelper> contentHelperProvider,
            e10.a_2<VaultContract.ScanPathAlbumsTable> scanPathAlbumsTableProvider,
            e10.a_2<Context> contextProvider,
            e10.a_2<ThumbnailLoader> thumbnailLoaderProvider,
            e10.a_2<DimensionResolver> dimensionResolverProvider,
            e10.a_2<MemoryConfig> memoryConfigProvider,
            e10.a_2<ContextPool> contextPoolProvider,
            e10.a_2<FeatureManager> featureManagerProvider) {
        this.contentHelperProvider = contentHelperProvider;
        this.scanPathAlbumsTableProvider = scanPathAlbumsTableProvider;
        this.contextProvider = contextProvider;
        this.thumbnailLoaderProvider = thumbnailLoaderProvider;
        this.dimensionResolverProvider = dimensionResolverProvider;
        this.memoryConfigProvider = memoryConfigProvider;
        this.contextPoolProvider = contextPoolProvider;
        this.featureManagerProvider = featureManagerProvider;
    }

    @Override
    public Object get() {
        // The feature manager is handed over as the provider itself, not its value, so the manager
        // resolves it later, each time it asks.
        return new ScanPathAlbumsManager(this.contentHelperProvider.get(), this.scanPathAlbumsTableProvider.get(),
                this.contextProvider.get(), this.thumbnailLoaderProvider.get(),
                this.dimensionResolverProvider.get(), this.memoryConfigProvider.get(),
                this.contextPoolProvider.get(), this.featureManagerProvider);
    }
}
