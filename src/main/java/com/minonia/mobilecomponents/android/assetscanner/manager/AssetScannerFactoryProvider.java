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
 * Passes its providers straight through without calling get(), so dependencies are resolved later
 * by AssetScannerFactory, not when the factory is built.
 */
public final class AssetScannerFactoryProvider implements d10.d_2 {
    private final a_2<Context> contextProvider;
    private final a_2<AssetQueryApi> firstProvider;
    private final a_2<MediaQueryHelper> secondProvider;
    private final a_2<Logger> thirdProvider;
    private final a_2<MediaTableObserverFactory> fourthProvider;
    private final a_2<MediaTableObserver.MediaTableCallback> fifthProvider;
    private final a_2<MediaStoreHelper> sixthProvider;
    private final a_2<StorageLocator> seventhProvider;

    public AssetScannerFactoryProvider(a_2<Context> contextProvider, a_2<AssetQueryApi> firstProvider, a_2<MediaQueryHelper> provider2, a_2<Logger> provider3, a_2<MediaTableObserverFactory> provider4, a_2<MediaTableObserver.MediaTableCallback> provider5, a_2<MediaStoreHelper> provider6, a_2<StorageLocator> provider7) {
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
        // Argument order mirrors the AssetScannerFactory constructor; swapping two providers of
        // the same type would compile unnoticed only where the generic types agree.
        return new com.minonia.mobilecomponents.android.assetscanner.manager.AssetScannerFactory(this.contextProvider, this.firstProvider, this.secondProvider, this.thirdProvider, this.fourthProvider, this.fifthProvider, this.sixthProvider, this.seventhProvider);
    }
}
