package com.minonia.android.screenshots;

import android.content.Context;

import app.analytics.AnalyticsTracker;

import app.config4.MemoryConfig;

import helpers.ContentHelper;

import managers.MediaManager;

import app.clientsync.query.VaultSyncManager;

import com.bridato.syncdrive.android.model.util.DimensionResolver;

import com.bridato.syncdrive.android.model.util.PreferenceManager2;

import com.minonia.android.thumbnails.ThumbnailLoader;

import com.minonia.android.util.Logger;

import com.minonia.mobilecomponents.android.clientsync.provider.VaultContract;

import com.minonia.syncdrive.android.image.util.FileContentMapper;

/**
 * Builds a new ScreenshotsAlbumManager per get() from twelve dependencies.
 */
public final class ScreenshotsManagerFactory implements d10.d_2 {
    private final e10.a_2<AnalyticsTracker> analyticsTrackerProvider;
    private final e10.a_2<Context> contextProvider;
    private final e10.a_2<DimensionResolver> dimensionResolverProvider;
    private final e10.a_2<FileContentMapper> fileContentMapperProvider;
    private final e10.a_2<Logger> loggerProvider;
    private final e10.a_2<MediaManager> managerProvider;
    private final e10.a_2<MemoryConfig> memoryConfigProvider;
    private final e10.a_2<ContentHelper> contentHelperProvider;
    private final e10.a_2<PreferenceManager2> preferenceManagerProvider;
    private final e10.a_2<VaultContract.ScreenshotsTable> screenshotsTableProvider;
    private final e10.a_2<ThumbnailLoader> thumbnailLoaderProvider;
    private final e10.a_2<VaultSyncManager> vaultSyncManagerProvider;

    /**
     * Parameter order is the ScreenshotsAlbumManager constructor order, which differs from the
     * alphabetical field order; both the caller and get() depend on it.
     */
    public ScreenshotsManagerFactory(e10.a_2<Logger> loggerProvider,
            e10.a_2<ContentHelper> contentHelperProvider,
            e10.a_2<MediaManager> managerProvider,
            e10.a_2<VaultContract.ScreenshotsTable> screenshotsTableProvider,
            e10.a_2<VaultSyncManager> vaultSyncManagerProvider,
            e10.a_2<Context> contextProvider,
            e10.a_2<ThumbnailLoader> thumbnailLoaderProvider,
            e10.a_2<PreferenceManager2> preferenceManagerProvider,
            e10.a_2<DimensionResolver> dimensionResolverProvider,
            e10.a_2<FileContentMapper> fileContentMapperProvider,
            e10.a_2<AnalyticsTracker> analyticsTrackerProvider,
            e10.a_2<MemoryConfig> memoryConfigProvider) {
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
        // The media manager is passed as its provider and resolved later by the album manager;
        // every other dependency is resolved at this call. Keep the argument order in step with
        // the constructor.
        return new ScreenshotsAlbumManager(this.loggerProvider.get(), this.contentHelperProvider.get(),
                this.managerProvider, this.screenshotsTableProvider.get(),
                this.vaultSyncManagerProvider.get(), this.contextProvider.get(),
                this.thumbnailLoaderProvider.get(), this.preferenceManagerProvider.get(),
                this.dimensionResolverProvider.get(), this.fileContentMapperProvider.get(),
                this.analyticsTrackerProvider.get(), this.memoryConfigProvider.get());
    }
}
