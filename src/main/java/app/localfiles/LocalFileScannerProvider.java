/*
 * Returns a new LocalDescriptionFactoryImpl on each get() call, built from seven injected
 * providers. Unlike the factory providers that pass providers along, this one resolves every
 * dependency when get() runs. It calls get() on all seven providers and passes the resulting
 * instances, so the returned object holds fixed instances rather than providers. The constructor
 * only stores the providers and does no other work.
 */
package app.localfiles;

import android.content.Context;

import app.localscan.MediaCursorMapper;
import app.localscan.UriHashFilter;
import app.mediaquery.MediaQueryHelper;
import app.mediaquery.MediaStoreHelper;

import com.minonia.android.util.Logger;
import com.minonia.mobilecomponents.android.storage.StorageLocator;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class LocalFileScannerProvider implements Factory {
    private final Provider<Context> contextProvider;
    private final Provider<UriHashFilter> uriHashFilterProvider;
    private final Provider<MediaQueryHelper> mediaQueryHelperProvider;
    private final Provider<Logger> loggerProvider;
    private final Provider<StorageLocator> storageLocatorProvider;
    private final Provider<MediaStoreHelper> mediaStoreHelperProvider;
    private final Provider<MediaCursorMapper> mediaCursorMapperProvider;

    /**
     * Providers are stored without being called, so building this object never triggers
     * construction of any dependency.
     */
    public LocalFileScannerProvider(Provider<Context> contextProvider,
                                    Provider<UriHashFilter> uriHashFilterProvider,
                                    Provider<MediaQueryHelper> mediaQueryHelperProvider,
                                    Provider<Logger> loggerProvider,
                                    Provider<StorageLocator> storageLocatorProvider,
                                    Provider<MediaStoreHelper> mediaStoreHelperProvider,
                                    Provider<MediaCursorMapper> mediaCursorMapperProvider) {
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
        // Arguments go in the order context, URI hash filter, media query helper, logger, storage
        // locator, media store helper, cursor mapper. If any provider throws, the exception
        // propagates and no object is returned.
        return new LocalDescriptionFactoryImpl(contextProvider.get(),
                uriHashFilterProvider.get(),
                mediaQueryHelperProvider.get(),
                loggerProvider.get(),
                storageLocatorProvider.get(),
                mediaStoreHelperProvider.get(),
                mediaCursorMapperProvider.get());
    }
}
