/*
 * Dagger Factory that hands out PhotoVideoScannerFactory instances. It stores eight providers and
 * passes them on unresolved, so nothing is created until the resulting factory's createScanner
 * runs. Every get() call returns a new PhotoVideoScannerFactory.
 */
package com.minonia.mobilecomponents.android.assetscanner.manager;

import android.content.Context;
import dagger.internal.Factory;

import app.assets.AssetQueryApi;
import com.minonia.android.util.Logger;
import com.minonia.mobilecomponents.android.storage.StorageLocator;
import javax.inject.Provider;
import app.mediaquery.MediaQueryHelper;
import app.mediaquery.MediaStoreHelper;
import app.media2.MediaTableObserver;
import app.media2.MediaTableObserverFactory;

public final class PhotoVideoScannerFactoryProvider implements Factory {
    private final Provider<Context> contextProvider;
    /**
     * The numbered names follow position after the context: AssetQueryApi, MediaQueryHelper,
     * Logger, MediaTableObserverFactory, callback, MediaStoreHelper, then StorageLocator, the same
     * order PhotoVideoScannerFactory takes.
     */
    private final Provider<AssetQueryApi> firstProvider;
    private final Provider<MediaQueryHelper> secondProvider;
    private final Provider<Logger> thirdProvider;
    private final Provider<MediaTableObserverFactory> fourthProvider;
    private final Provider<MediaTableObserver.MediaTableCallback> fifthProvider;
    private final Provider<MediaStoreHelper> sixthProvider;
    private final Provider<StorageLocator> seventhProvider;

    public PhotoVideoScannerFactoryProvider(Provider<Context> contextProvider, Provider<AssetQueryApi> firstProvider, Provider<MediaQueryHelper> provider2, Provider<Logger> provider3, Provider<MediaTableObserverFactory> provider4, Provider<MediaTableObserver.MediaTableCallback> provider5, Provider<MediaStoreHelper> provider6, Provider<StorageLocator> provider7) {
        this.contextProvider = contextProvider;
        this.firstProvider = firstProvider;
        this.secondProvider = provider2;
        this.thirdProvider = provider3;
        this.fourthProvider = provider4;
        this.fifthProvider = provider5;
        this.sixthProvider = provider6;
        this.seventhProvider = provider7;
    }

    @Override
    public Object get() {
        // Providers are forwarded as-is, and their order must stay aligned with
        // PhotoVideoScannerFactory's constructor.
        return new PhotoVideoScannerFactory(contextProvider,
                firstProvider,
                secondProvider,
                thirdProvider,
                fourthProvider,
                fifthProvider,
                sixthProvider,
                seventhProvider);
    }
}
