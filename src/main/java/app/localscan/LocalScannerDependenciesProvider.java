/*
 * Dagger factory that creates a new MediaCursorMapper on every get() call. It passes the mapper a
 * Logger, a Marker, a StorageLocator and a MediaStoreHelper, taken from its four providers in that
 * order.
 */
package app.localscan;

import app.di.placeholder.Marker;

import app.mediaquery.MediaStoreHelper;

import com.minonia.android.util.Logger;

import com.minonia.mobilecomponents.android.storage.StorageLocator;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LocalScannerDependenciesProvider implements Factory {
    private final Provider<Logger> loggerProvider;
    private final Provider<Marker> preferencesProvider;
    private final Provider<StorageLocator> storageProvider;
    private final Provider<MediaStoreHelper> mediaStoreProvider;

    public LocalScannerDependenciesProvider(final Provider<Logger> loggerProvider, final Provider<Marker> preferencesProvider, final Provider<StorageLocator> storageProvider, final Provider<MediaStoreHelper> mediaStoreProvider) {
        this.loggerProvider = loggerProvider;
        this.preferencesProvider = preferencesProvider;
        this.storageProvider = storageProvider;
        this.mediaStoreProvider = mediaStoreProvider;
    }

    @Override
    public Object get() {
        // The raw Factory type makes this method return Object, so callers must cast the result to
        // MediaCursorMapper. Each call fetches fresh values from all four providers, so sharing
        // between mappers depends on how those providers are scoped.
        final Logger logger = loggerProvider.get();
        final Marker prefs = preferencesProvider.get();
        final StorageLocator storage = storageProvider.get();
        final MediaStoreHelper mediaStore = mediaStoreProvider.get();
        return new MediaCursorMapper(logger, prefs, storage, mediaStore);
    }
}
