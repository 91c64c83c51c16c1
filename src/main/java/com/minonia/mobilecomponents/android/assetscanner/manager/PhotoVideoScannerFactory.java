/*
 * Builds MediaObserverThread2 scanners on demand from a set of injected providers. The constructor
 * only stores the providers. Each createScanner call resolves every provider except the callback
 * one, so each new thread receives the values the bindings supply at that moment. The callback
 * provider is passed through unresolved, so the thread decides when to fetch the callback. The
 * scanName string goes to the thread unchanged.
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

public final class PhotoVideoScannerFactory {
    private final Provider<Context> contextProvider;
    private final Provider<AssetQueryApi> queryApiProvider;
    private final Provider<MediaQueryHelper> mediaQueryHelperProvider;
    private final Provider<Logger> loggerProvider;
    private final Provider<MediaTableObserverFactory> mediaTableObserverFactoryProvider;
    /**
     * Kept as a Provider all the way into the thread, unlike the other fields, which are resolved
     * in createScanner.
     */
    private final Provider<MediaTableObserver.MediaTableCallback> mediaTableCallbackProvider;
    private final Provider<MediaStoreHelper> mediaStoreHelperProvider;
    private final Provider<StorageLocator> storageLocatorProvider;

    public PhotoVideoScannerFactory(Provider<Context> contextProvider,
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
     * Argument order must match the MediaObserverThread2 constructor. Repeated calls produce
     * separate threads, each with freshly resolved dependencies.
     */
    public MediaObserverThread2 createScanner(String scanName) {
        return new MediaObserverThread2(contextProvider.get(),
                queryApiProvider.get(), mediaQueryHelperProvider.get(), loggerProvider.get(),
                mediaTableObserverFactoryProvider.get(), mediaTableCallbackProvider,
                mediaStoreHelperProvider.get(), storageLocatorProvider.get(), scanName);
    }
}
