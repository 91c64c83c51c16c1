/*
 * Dagger Factory that hands out AssetScannerFactory instances. It keeps the eight providers it was
 * constructed with and passes them, unresolved, into each new AssetScannerFactory. As a result no
 * dependency is resolved until that factory's createScanner runs. Every get() call builds a fresh
 * AssetScannerFactory.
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

public final class AssetScannerFactoryProvider implements Factory {
    private final Provider<Context> contextProvider;
    /**
     * The numbered names follow constructor position after the context: the AssetQueryApi,
     * MediaQueryHelper, Logger, MediaTableObserverFactory, callback, MediaStoreHelper and
     * StorageLocator providers, in that order, matching AssetScannerFactory's parameters.
     */
    private final Provider<AssetQueryApi> firstProvider;
    private final Provider<MediaQueryHelper> secondProvider;
    private final Provider<Logger> thirdProvider;
    private final Provider<MediaTableObserverFactory> fourthProvider;
    private final Provider<MediaTableObserver.MediaTableCallback> fifthProvider;
    private final Provider<MediaStoreHelper> sixthProvider;
    private final Provider<StorageLocator> seventhProvider;

    public AssetScannerFactoryProvider(Provider<Context> contextProvider, Provider<AssetQueryApi> firstProvider, Provider<MediaQueryHelper> provider2, Provider<Logger> provider3, Provider<MediaTableObserverFactory> provider4, Provider<MediaTableObserver.MediaTableCallback> provider5, Provider<MediaStoreHelper> provider6, Provider<StorageLocator> provider7) {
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
        // Passes providers, not values, and the argument order here must stay aligned with
        // AssetScannerFactory's constructor.
        return new com.minonia.mobilecomponents.android.assetscanner.manager.AssetScannerFactory(this.contextProvider, this.firstProvider, this.secondProvider, this.thirdProvider, this.fourthProvider, this.fifthProvider, this.sixthProvider, this.seventhProvider);
    }
}
