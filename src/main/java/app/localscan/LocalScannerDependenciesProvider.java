package app.localscan;

import app.di.placeholder.Marker;

import app.mediaquery.MediaQueryHelper;

import com.minonia.android.util.Logger;

import com.minonia.mobilecomponents.android.storage.StorageLocator;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * get() returns a new MediaCursorMapper built from the four resolved dependencies each time it is
 * called.
 */
public final class LocalScannerDependenciesProvider implements d_2 {
    private final a_2<Logger> loggerProvider;
    private final a_2<Marker> preferencesProvider;
    private final a_2<StorageLocator> storageProvider;
    private final a_2<MediaQueryHelper> mediaStoreProvider;

    public LocalScannerDependenciesProvider(final a_2<Logger> loggerProvider, final a_2<Marker> preferencesProvider, final a_2<StorageLocator> storageProvider, final a_2<MediaQueryHelper> mediaStoreProvider) {
        this.loggerProvider = loggerProvider;
        this.preferencesProvider = preferencesProvider;
        this.storageProvider = storageProvider;
        this.mediaStoreProvider = mediaStoreProvider;
    }

    /**
     * Dependencies are resolved in constructor-argument order. The MediaCursorMapper arguments
     * must stay in logger, prefs, storage, mediaStore order.
     */
    @Override
    public Object get() {
        final Logger logger = loggerProvider.get();
        final Marker prefs = preferencesProvider.get();
        final StorageLocator storage = storageProvider.get();
        final MediaQueryHelper mediaStore = mediaStoreProvider.get();
        return new MediaCursorMapper(logger, prefs, storage, mediaStore);
    }
}
