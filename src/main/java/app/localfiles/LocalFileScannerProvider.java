package app.localfiles;

import android.content.Context;

import app.localscan.MediaCursorMapper;
import app.localscan.UriHashFilter;
import app.mediaquery.MediaQueryHelper;
import app.mediaquery.MediaStoreHelper;

import com.minonia.android.util.Logger;
import com.minonia.mobilecomponents.android.storage.StorageLocator;

import dagger.internal.Factory;

/**
 * Creates a LocalDescriptionFactoryImpl on every get() call. Each of the seven dependencies is
 * resolved from its provider at that moment.
 */
public final class LocalFileScannerProvider implements d_2 {
    private final e10.a_2<Context> contextProvider;
    private final e10.a_2<UriHashFilter> uriHashFilterProvider;
    private final e10.a_2<MediaQueryHelper> mediaQueryHelperProvider;
    private final e10.a_2<Logger> loggerProvider;
    private final e10.a_2<StorageLocator> storageLocatorProvider;
    private final e10.a_2<MediaStoreHelper> mediaStoreHelperProvider;
    private final e10.a_2<MediaCursorMapper> mediaCursorMapperProvider;

    /**
     * The constructor only stores the providers. None are resolved here, so building this provider
     * never triggers creation of the dependencies.
     */
    public LocalFileScannerProvider(e10.a_2<Context> contextProvider,
                                    e10.a_2<UriHashFilter> uriHashFilterProvider,
                                    e10.a_2<MediaQueryHelper> mediaQueryHelperProvider,
                                    e10.a_2<Logger> loggerProvider,
                                    e10.a_2<StorageLocator> storageLocatorProvider,
                                    e10.a_2<MediaStoreHelper> mediaStoreHelperProvider,
                                    e10.a_2<MediaCursorMapper> mediaCursorMapperProvider) {
        this.contextProvider = contextProvider;
        this.uriHashFilterProvider = uriHashFilterProvider;
        this.mediaQueryHelperProvider = mediaQueryHelperProvider;
        this.loggerProvider = loggerProvider;
        this.storageLocatorProvider = storageLocatorProvider;
        this.mediaStoreHelperProvider = mediaStoreHelperProvider;
        this.mediaCursorMapperProvider = mediaCursorMapperProvider;
    }

    @Override
    public Object get() {
        // The argument order must match the LocalDescriptionFactoryImpl constructor. Several
        // adjacent parameters could accept the same kind of value, so the compiler would not catch
        // a swap.
        return new LocalDescriptionFactoryImpl(contextProvider.get(),
                uriHashFilterProvider.get(),
                mediaQueryHelperProvider.get(),
                loggerProvider.get(),
                storageLocatorProvider.get(),
                mediaStoreHelperProvider.get(),
                mediaCursorMapperProvider.get());
    }
}
