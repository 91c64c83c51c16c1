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

/**
 * Same shape as AssetScannerFactory but produces MediaObserverThread2; providers are kept so each
 * scanner gets dependencies resolved at creation.
 */
public final class PhotoVideoScannerFactory {
    private final a_2<Context> contextProvider;
    private final a_2<AssetQueryApi> queryApiProvider;
    private final a_2<MediaQueryHelper> mediaQueryHelperProvider;
    private final a_2<Logger> loggerProvider;
    private final a_2<MediaTableObserverFactory> mediaTableObserverFactoryProvider;
    private final a_2<MediaTableObserver.MediaTableCallback> mediaTableCallbackProvider;
    private final a_2<MediaStoreHelper> mediaStoreHelperProvider;
    private final a_2<StorageLocator> storageLocatorProvider;

    public PhotoVideoScannerFactory(a_2<Context> contextProvider,
                                    a_2<AssetQueryApi> queryApiProvider,
                                    a_2<MediaQueryHelper> mediaQueryHelperProvider,
                                    a_2<Logger> loggerProvider,
                                    a_2<MediaTableObserverFactory> mediaTableObserverFactoryProvider,
                                    a_2<MediaTableObserver.MediaTableCallback> mediaTableCallbackProvider,
                                    a_2<MediaStoreHelper> mediaStoreHelperProvider,
                                    a_2<StorageLocator> storageLocatorProvider) {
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
     * The callback stays a provider here as well; every other dependency is resolved once for this
     * scanner.
     */
    public MediaObserverThread2 createScanner(String scanName) {
        return new MediaObserverThread2(contextProvider.get(),
                queryApiProvider.get(), mediaQueryHelperProvider.get(), loggerProvider.get(),
                mediaTableObserverFactoryProvider.get(), mediaTableCallbackProvider,
                mediaStoreHelperProvider.get(), storageLocatorProvider.get(), scanName);
    }
}
