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

/**
 * Builds a DefaultThumbnailManager from twelve providers, each resolved anew on every get() call,
 * so no instance is cached here.
 */
public final class ThumbnailManagerFactory implements d10.d_2 {
    private final e10.a_2<FeatureConfig> storageProvider;
    private final e10.a_2<ThumbnailCacheManager> cacheManagerProvider;
    private final e10.a_2<ThumbnailLocalFileDao> networkProvider;
    private final e10.a_2<Logger> utilProvider;
    private final e10.a_2<images.ImageManager> syncProvider;
    private final e10.a_2<Context> contextProvider;
    private final e10.a_2<datastore.DataStore> dataProvider;
    private final e10.a_2<LocalThumbnailsFactory> helperProvider;
    private final e10.a_2<ThumbnailUrlBuilder> dispatcherProvider;
    private final e10.a_2<Log> logProvider;
    private final e10.a_2<FileContentMapper> mapperProvider;
    private final e10.a_2<ThumbnailRetryHash> retryHashProvider;

    /**
     * Each parameter is stored as given with no null check; a null provider only fails later, when
     * get() dereferences it.
     */
    public ThumbnailManagerFactory(e10.a_2<FeatureConfig> storageProvider, e10.a_2<ThumbnailCacheManager> cacheManagerProvider, e10.a_2<ThumbnailLocalFileDao> networkProvider, e10.a_2<Logger> utilProvider, e10.a_2<images.ImageManager> syncProvider, e10.a_2<Context> contextProvider, e10.a_2<datastore.DataStore> dataProvider, e10.a_2<LocalThumbnailsFactory> helperProvider, e10.a_2<ThumbnailUrlBuilder> dispatcherProvider, e10.a_2<Log> logProvider, e10.a_2<FileContentMapper> mapperProvider, e10.a_2<ThumbnailRetryHash> retryHashProvider) {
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

    /**
     * The providers are read in the same order as the DefaultThumbnailManager constructor
     * parameters; the field names differ from the types they carry, so match by type, not by name,
     * when reordering.
     */
    @Override
    public Object get() {
        FeatureConfig storage = storageProvider.get();
        ThumbnailCacheManager cacheManager = cacheManagerProvider.get();
        ThumbnailLocalFileDao network = networkProvider.get();
        Logger util = utilProvider.get();
        images.ImageManager sync = syncProvider.get();
        Context context = contextProvider.get();
        datastore.DataStore data = dataProvider.get();
        LocalThumbnailsFactory helper = helperProvider.get();
        ThumbnailUrlBuilder dispatcher = dispatcherProvider.get();
        Log log = logProvider.get();
        FileContentMapper mapper = mapperProvider.get();
        ThumbnailRetryHash retryHash = retryHashProvider.get();
        // The argument order must match the DefaultThumbnailManager constructor exactly, because
        // several parameters could be swapped without a type error if the constructor takes
        // compatible types.
        return new DefaultThumbnailManager(storage, cacheManager, network, util, sync, context, data, helper, dispatcher, log, mapper, retryHash);
    }
}
