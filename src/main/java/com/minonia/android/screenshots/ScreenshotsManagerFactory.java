/*
 * Constructs a ScreenshotsAlbumManager with twelve dependencies: logging, intent creation, a
 * remote data endpoint, the screenshots table, vault sync, context, thumbnails, preferences,
 * dimensions, file content mapping, analytics and memory settings. The constructor only stores the
 * providers. Each get() creates a new manager, resolving eleven providers and passing the remote
 * endpoint provider as is.
 */
package com.minonia.android.screenshots;

import android.content.Context;

import app.analytics.AnalyticsTracker;

import app.config4.MemoryConfig;

import intents.IntentFactory;

import endpoint.RemoteDataEndPoint;

import app.clientsync.query.VaultSyncManager;

import com.bridato.syncdrive.android.model.util.DimensionResolver;

import com.bridato.syncdrive.android.model.util.PreferenceManager2;

import com.minonia.android.thumbnails.ThumbnailLoader;

import com.minonia.android.util.Logger;

import com.minonia.mobilecomponents.android.clientsync.provider.VaultContract;

import com.minonia.syncdrive.android.image.util.FileContentMapper;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class ScreenshotsManagerFactory implements Factory {
    private final Provider<AnalyticsTracker> analyticsTrackerProvider;
    private final Provider<Context> contextProvider;
    private final Provider<DimensionResolver> dimensionResolverProvider;
    private final Provider<FileContentMapper> fileContentMapperProvider;
    private final Provider<Logger> loggerProvider;
    /**
     * Kept as a provider and forwarded unresolved, so the manager decides when the
     * RemoteDataEndPoint is obtained.
     */
    private final Provider<RemoteDataEndPoint> managerProvider;
    private final Provider<MemoryConfig> memoryConfigProvider;
    /**
     * Supplies the IntentFactory given as the manager's second argument.
     */
    private final Provider<IntentFactory> contentHelperProvider;
    private final Provider<PreferenceManager2> preferenceManagerProvider;
    private final Provider<VaultContract.ScreenshotsTable> screenshotsTableProvider;
    private final Provider<ThumbnailLoader> thumbnailLoaderProvider;
    private final Provider<VaultSyncManager> vaultSyncManagerProvider;

    /**
     * The twelve parameters are positional, and get() passes them on in the same order. Changing
     * this list means changing that call too, so each value stays at the index
     * ScreenshotsAlbumManager expects.
     */
    public ScreenshotsManagerFactory(Provider<Logger> loggerProvider,
            Provider<IntentFactory> contentHelperProvider,
            Provider<RemoteDataEndPoint> managerProvider,
            Provider<VaultContract.ScreenshotsTable> screenshotsTableProvider,
            Provider<VaultSyncManager> vaultSyncManagerProvider,
            Provider<Context> contextProvider,
            Provider<ThumbnailLoader> thumbnailLoaderProvider,
            Provider<PreferenceManager2> preferenceManagerProvider,
            Provider<DimensionResolver> dimensionResolverProvider,
            Provider<FileContentMapper> fileContentMapperProvider,
            Provider<AnalyticsTracker> analyticsTrackerProvider,
            Provider<MemoryConfig> memoryConfigProvider) {
        this.loggerProvider = loggerProvider;
        this.contentHelperProvider = contentHelperProvider;
        this.managerProvider = managerProvider;
        this.screenshotsTableProvider = screenshotsTableProvider;
        this.vaultSyncManagerProvider = vaultSyncManagerProvider;
        this.contextProvider = contextProvider;
        this.thumbnailLoaderProvider = thumbnailLoaderProvider;
        this.preferenceManagerProvider = preferenceManagerProvider;
        this.dimensionResolverProvider = dimensionResolverProvider;
        this.fileContentMapperProvider = fileContentMapperProvider;
        this.analyticsTrackerProvider = analyticsTrackerProvider;
        this.memoryConfigProvider = memoryConfigProvider;
    }

    @Override
    public Object get() {
        // Every provider except managerProvider is resolved here, in argument order from logger to
        // memory config. If any of them throws, no manager is created and the exception reaches
        // the caller of get().
        return new ScreenshotsAlbumManager(this.loggerProvider.get(), this.contentHelperProvider.get(),
                this.managerProvider, this.screenshotsTableProvider.get(),
                this.vaultSyncManagerProvider.get(), this.contextProvider.get(),
                this.thumbnailLoaderProvider.get(), this.preferenceManagerProvider.get(),
                this.dimensionResolverProvider.get(), this.fileContentMapperProvider.get(),
                this.analyticsTrackerProvider.get(), this.memoryConfigProvider.get());
    }
}
