/*
 * Supplies ObtaZoThumbnailUrlBuilder objects through Dagger's Factory interface by combining a
 * FileContentMapper, an ObtaZoMediaImageFactory and a SaltConfigurable.
 */
package app.thumbnail;

import com.minonia.android.features.obtazo.thumbnails.ObtaZoMediaImageFactory;
import com.minonia.syncdrive.android.image.util.FileContentMapper;

/**
 * Builds a ObtaZoThumbnailUrlBuilder and resolves all three providers on each get(), so every
 * call yields a new builder.
 */
public final class ObtaZoImageFactory implements dagger.internal.Factory {
    private final javax.inject.Provider<FileContentMapper> mapperProvider;
    private final javax.inject.Provider<ObtaZoMediaImageFactory> factoryProvider;
    private final javax.inject.Provider<saltconfig.SaltConfigurable> imageProvider;

    /**
     * Providers are stored without checks, so a null provider fails only when get() calls it.
     */
    public ObtaZoImageFactory(javax.inject.Provider<FileContentMapper> mapperProvider, javax.inject.Provider<ObtaZoMediaImageFactory> factoryProvider, javax.inject.Provider<saltconfig.SaltConfigurable> imageProvider) {
       this.mapperProvider = mapperProvider;
       this.factoryProvider = factoryProvider;
       this.imageProvider = imageProvider;
    }

    @Override
    public Object get() {
        // Providers resolve in constructor-argument order, with the mapper first.
        FileContentMapper mapper = mapperProvider.get();
        ObtaZoMediaImageFactory factory = factoryProvider.get();
        saltconfig.SaltConfigurable image = imageProvider.get();
        // Arguments reach the builder in the same order they were resolved.
        return new ObtaZoThumbnailUrlBuilder(mapper, factory, image);
    }
}
