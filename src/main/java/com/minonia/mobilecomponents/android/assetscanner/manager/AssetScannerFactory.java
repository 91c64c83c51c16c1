/*
 * Builds MediaObserverThread scanners on demand from a set of injected providers. The constructor
 * only stores the providers and resolves nothing. Each createScanner call then asks every provider
 * except the callback one for a value, so every scanner gets whatever those bindings supply at
 * that moment. The callback provider is handed over unresolved, leaving it to the thread to call
 * get() itself. The scanName string is passed through unchanged.
 */
package com.minonia.mobilecomponents.android.assetscanner.manager;

import android.content.Context;

import app.assets.AssetQueryApi;
import com.minonia.android.util.Logger;
import com.minonia.mobilecomponents.android.storage.StorageLocator;
import javax.inject.Provider;
import app.mediaquery.MediaQueryHelper;
import app.mediaquery.MediaStoreHelper;
import app.media2.MediaTableObserver;
import app.media2.MediaTableObserverFactory;

public final class AssetScannerFactory {
    /**
     * Providers rather than instances are held, so values are resolved once per createScanner call
     * and not when this factory is built.
     */
    private final Provider<Context> contextProvider;
    private final Provider<AssetQueryApi> queryApiProvider;
    private final Provider<MediaQueryHelper> mediaQueryHelperProvider;
    private final Provider<Logger> loggerProvider;
    private final Provider<MediaTableObserverFactory> mediaTableObserverFactoryProvider;
    private final Provider<MediaTableObserver.MediaTableCallback> mediaTableCallbackProvider;
    private final Provider<MediaStoreHelper> mediaStoreHelperProvider;
    private final Provider<StorageLocator> storageLocatorProvider;

    public AssetScannerFactory(Provider<Context> contextProvider,
                               Provider<AssetQueryApi> queryApiProvider,
                               Provider<MediaQueryHelper> mediaQueryHelperProvider,
                               Provider<Logger> loggerProvider,
                               Provider<MediaTableObserverFactory> mediaTableObserverFactoryProvider,
                               Provider<MediaTableObserver.MediaTableCallback> mediaTableCallbackProvider,
                               Provider<MediaStoreHelper> mediaStoreHelperProvider,
                               Provider<StorageLocator> storageLocatorProvider) {
        this.contextProvider = contextProvider;
        this.queryApiProvider = queryApiProvider;
        this.mediaQueryHelperProvider = mediaQueryHelperProvider;
        this.loggerProvider = loggerProvider;
        this.mediaTableObserverFactoryProvider = mediaTableObserverFactoryProvider;
        this.mediaTableCallbackProvider = mediaTableCallbackProvider;
        this.mediaStoreHelperProvider = mediaStoreHelperProvider;
        this.storageLocatorProvider = storageLocatorProvider;
    }

    /**
     * Argument order must match the MediaObserverThread constructor. mediaTableCallbackProvider is
     * the one dependency passed as a Provider rather than through get().
     */
    public MediaObserverThread createScanner(String scanName) {
        return new MediaObserverThread(contextProvider.get(),
                queryApiProvider.get(), mediaQueryHelperProvider.get(), loggerProvider.get(),
                mediaTableObserverFactoryProvider.get(), mediaTableCallbackProvider,
                mediaStoreHelperProvider.get(), storageLocatorProvider.get(),
                scanName);
    }
}
