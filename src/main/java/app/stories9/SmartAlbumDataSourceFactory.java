/*
 * Builds a new SmartAlbumDataSource on each get() call from a Logger, a DescriptionItemResolver
 * and a ModelHolder. All three are resolved from their providers at that moment, so none is held
 * by this factory.
 */
package app.stories9;

import app.lazy.ModelHolder;
import com.minonia.android.util.Logger;
import dagger.internal.Factory;
import javax.inject.Provider;
import app.storydescription.DescriptionItemResolver;

public final class SmartAlbumDataSourceFactory implements Factory {

    private final Provider<Logger> utilitiesProvider;
    private final Provider<DescriptionItemResolver> resolverProvider;
    private final Provider<ModelHolder> mapperProvider;

    public SmartAlbumDataSourceFactory(Provider<Logger> utilitiesProvider,
                                       Provider<DescriptionItemResolver> resolverProvider,
                                       Provider<ModelHolder> mapperProvider) {
        this.utilitiesProvider = utilitiesProvider;
        this.resolverProvider = resolverProvider;
        this.mapperProvider = mapperProvider;
    }

    @Override
    public Object get() {
        // Order is logger, resolver, mapper, as the data source constructor expects.
        return new SmartAlbumDataSource(utilitiesProvider.get(), resolverProvider.get(),
                mapperProvider.get());
    }
}
