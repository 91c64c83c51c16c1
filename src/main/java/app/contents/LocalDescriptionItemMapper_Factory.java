/*
 * Dagger factory that builds a new LocalDescriptionItemMapper on every get call, pulling one
 * instance from each of nine providers. The providers are stored at construction and resolved only
 * inside get, so each mapper receives whatever its providers return at that moment, whether shared
 * or freshly made. The constructor's parameter order follows the mapper's constructor rather than
 * the field declaration order, and only the argument order matters for correctness.
 */
package app.contents;

import android.content.Context;

import com.minonia.android.features.screenshotsalbum.PictureScreenshotClassifier;
import com.minonia.android.thumbnails.ThumbnailLoader;
import com.minonia.android.util.Logger;

import cache.ItemCache;
import app.config4.ConfigManager;
import app.description.MimeTypeHelper;
import app.mediastore.MediaStoreHelper;
import app.di.placeholder.Marker;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class LocalDescriptionItemMapper_Factory implements Factory {
    private final Provider<Context> contextProvider;
    private final Provider<ItemCache> itemCacheProvider;
    private final Provider<ConfigManager> configManagerProvider;
    private final Provider<Marker> folderHelperProvider;
    private final Provider<Logger> loggerProvider;
    private final Provider<PictureScreenshotClassifier> screenshotAlbumProvider;
    private final Provider<ThumbnailLoader> thumbnailLoaderProvider;
    private final Provider<MediaStoreHelper> uriResolverProvider;
    private final Provider<MimeTypeHelper> storageHelperProvider;

    /**
     * Stores providers without resolving them, so building this factory creates no dependencies. A
     * null provider only fails later, when get is called on it.
     */
    public LocalDescriptionItemMapper_Factory(Provider<Logger> loggerProvider,
                                              Provider<Marker> folderHelperProvider,
                                              Provider<PictureScreenshotClassifier> screenshotAlbumProvider,
                                              Provider<ItemCache> itemCacheProvider,
                                              Provider<MediaStoreHelper> uriResolverProvider,
                                              Provider<ConfigManager> configManagerProvider,
                                              Provider<ThumbnailLoader> thumbnailLoaderProvider,
                                              Provider<Context> contextProvider,
                                              Provider<MimeTypeHelper> storageHelperProvider) {
        this.loggerProvider = loggerProvider;
        this.folderHelperProvider = folderHelperProvider;
        this.screenshotAlbumProvider = screenshotAlbumProvider;
        this.itemCacheProvider = itemCacheProvider;
        this.uriResolverProvider = uriResolverProvider;
        this.configManagerProvider = configManagerProvider;
        this.thumbnailLoaderProvider = thumbnailLoaderProvider;
        this.contextProvider = contextProvider;
        this.storageHelperProvider = storageHelperProvider;
    }

    @Override
    public LocalDescriptionItemMapper get() {
        // Arguments go in the mapper's constructor order: logger, marker, classifier, cache, media
        // store helper, config, thumbnail loader, context and MIME helper. Reordering two of them
        // breaks the call, because every type differs.
        return new LocalDescriptionItemMapper(loggerProvider.get(),
                folderHelperProvider.get(),
                screenshotAlbumProvider.get(),
                itemCacheProvider.get(),
                uriResolverProvider.get(),
                configManagerProvider.get(),
                thumbnailLoaderProvider.get(),
                contextProvider.get(),
                storageHelperProvider.get());
    }
}
