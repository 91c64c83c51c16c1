/*
 * Dagger factory that assembles a DefaultThumbnailManager from twelve injected dependencies. Each
 * get() resolves every provider in turn and passes the results to the constructor by position. The
 * field order, the local variable order and the constructor's parameter order must therefore stay
 * aligned when a dependency is added or removed.
 */
package app.thumbnail;

import android.content.Context;

import app.settings.FeatureConfig;

import com.minonia.android.util.Logger;
import com.minonia.mobilecomponents.android.thumbnailmanager.LocalThumbnailsFactory;
import com.minonia.mobilecomponents.android.thumbnailmanager.ThumbnailCacheManager;
import com.minonia.mobilecomponents.android.thumbnailmanager.ThumbnailLocalFileDao;
import com.minonia.mobilecomponents.android.thumbnailmanager.ThumbnailRetryHash;
import com.minonia.mobilecomponents.android.thumbnailmanager.ThumbnailUrlBuilder;
import com.minonia.salt.util.Log;
import com.minonia.syncdrive.android.image.util.FileContentMapper;

public final class ThumbnailManagerFactory implements dagger.internal.Factory {
    /**
     * Several field names differ from their types: networkProvider holds a ThumbnailLocalFileDao
     * and utilProvider a Logger. Go by the type when wiring.
     */
    private final javax.inject.Provider<FeatureConfig> storageProvider;
    private final javax.inject.Provider<ThumbnailCacheManager> cacheManagerProvider;
    private final javax.inject.Provider<ThumbnailLocalFileDao> networkProvider;
    private final javax.inject.Provider<Logger> utilProvider;
    private final javax.inject.Provider<imaging.ImageManager> syncProvider;
    private final javax.inject.Provider<Context> contextProvider;
    private final javax.inject.Provider<app.cache.di.ThumbnailCacheHolder> dataProvider;
    private final javax.inject.Provider<LocalThumbnailsFactory> helperProvider;
    private final javax.inject.Provider<ThumbnailUrlBuilder> dispatcherProvider;
    private final javax.inject.Provider<Log> logProvider;
    private final javax.inject.Provider<FileContentMapper> mapperProvider;
    private final javax.inject.Provider<ThumbnailRetryHash> retryHashProvider;

    /**
     * Stores all twelve providers without null checks, so a null provider throws only when get()
     * runs.
     */
    public ThumbnailManagerFactory(javax.inject.Provider<FeatureConfig> storageProvider, javax.inject.Provider<ThumbnailCacheManager> cacheManagerProvider, javax.inject.Provider<ThumbnailLocalFileDao> networkProvider, javax.inject.Provider<Logger> utilProvider, javax.inject.Provider<imaging.ImageManager> syncProvider, javax.inject.Provider<Context> contextProvider, javax.inject.Provider<app.cache.di.ThumbnailCacheHolder> dataProvider, javax.inject.Provider<LocalThumbnailsFactory> helperProvider, javax.inject.Provider<ThumbnailUrlBuilder> dispatcherProvider, javax.inject.Provider<Log> logProvider, javax.inject.Provider<FileContentMapper> mapperProvider, javax.inject.Provider<ThumbnailRetryHash> retryHashProvider) {
       this.storageProvider = storageProvider;
       this.cacheManagerProvider = cacheManagerProvider;
       this.networkProvider = networkProvider;
       this.utilProvider = utilProvider;
       this.syncProvider = syncProvider;
       this.contextProvider = contextProvider;
       this.dataProvider = dataProvider;
       this.helperProvider = helperProvider;
       this.dispatcherProvider = dispatcherProvider;
       this.logProvider = logProvider;
       this.mapperProvider = mapperProvider;
       this.retryHashProvider = retryHashProvider;
    }

    @Override
    public Object get() {
        // All twelve providers resolve on every call, so any unscoped dependency is new for each
        // manager.
        FeatureConfig storage = storageProvider.get();
        ThumbnailCacheManager cacheManager = cacheManagerProvider.get();
        ThumbnailLocalFileDao network = networkProvider.get();
        // Logger and Log are separate dependencies, passed with util before log.
        Logger util = utilProvider.get();
        imaging.ImageManager sync = syncProvider.get();
        Context context = contextProvider.get();
        app.cache.di.ThumbnailCacheHolder data = dataProvider.get();
        LocalThumbnailsFactory helper = helperProvider.get();
        ThumbnailUrlBuilder dispatcher = dispatcherProvider.get();
        Log log = logProvider.get();
        FileContentMapper mapper = mapperProvider.get();
        ThumbnailRetryHash retryHash = retryHashProvider.get();
        // Each call constructs a new DefaultThumbnailManager, and this factory caches nothing
        // between calls.
        return new DefaultThumbnailManager(storage, cacheManager, network, util, sync, context, data, helper, dispatcher, log, mapper, retryHash);
    }
}
