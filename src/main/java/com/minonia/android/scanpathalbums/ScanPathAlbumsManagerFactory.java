/*
 * Creates a ScanPathAlbumsManager on each get() from eight injected dependencies. The constructor
 * just stores the providers. get() resolves seven of them and hands the manager the feature
 * manager provider itself, so the manager can look up the FeatureManager when it needs it rather
 * than at construction.
 */
package com.minonia.android.scanpathalbums;

import android.content.Context;

import app.config4.FeatureManager;

import app.config4.MemoryConfig;

import intents.IntentFactory;

import com.bridato.syncdrive.android.model.util.DimensionResolver;

import com.minonia.android.thumbnails.ThumbnailLoader;

import com.minonia.mobilecomponents.android.clientsync.provider.VaultContract;

import concurrency.ContextPool;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class ScanPathAlbumsManagerFactory implements Factory {
    private final Provider<Context> contextProvider;
    private final Provider<ContextPool> contextPoolProvider;
    private final Provider<DimensionResolver> dimensionResolverProvider;
    private final Provider<FeatureManager> featureManagerProvider;
    private final Provider<MemoryConfig> memoryConfigProvider;
    /**
     * Supplies the IntentFactory that becomes the manager's first constructor argument.
     */
    private final Provider<IntentFactory> contentHelperProvider;
    private final Provider<VaultContract.ScanPathAlbumsTable> scanPathAlbumsTableProvider;
    private final Provider<ThumbnailLoader> thumbnailLoaderProvider;

    /**
     * Parameter order here matches the order get() uses when calling the manager's constructor, so
     * a change to one list must be made in the other.
     */
    public ScanPathAlbumsManagerFactory(Provider<IntentFactory> contentHelperProvider,
            Provider<VaultContract.ScanPathAlbumsTable> scanPathAlbumsTableProvider,
            Provider<Context> contextProvider,
            Provider<ThumbnailLoader> thumbnailLoaderProvider,
            Provider<DimensionResolver> dimensionResolverProvider,
            Provider<MemoryConfig> memoryConfigProvider,
            Provider<ContextPool> contextPoolProvider,
            Provider<FeatureManager> featureManagerProvider) {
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
        // featureManagerProvider is passed without get(), unlike the others. Resolving it here
        // would change the argument type the manager receives, from a Provider to a
        // FeatureManager.
        return new ScanPathAlbumsManager(this.contentHelperProvider.get(), this.scanPathAlbumsTableProvider.get(),
                this.contextProvider.get(), this.thumbnailLoaderProvider.get(),
                this.dimensionResolverProvider.get(), this.memoryConfigProvider.get(),
                this.contextPoolProvider.get(), this.featureManagerProvider);
    }
}
