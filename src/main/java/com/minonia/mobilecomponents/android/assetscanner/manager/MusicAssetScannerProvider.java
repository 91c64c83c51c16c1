package com.minonia.mobilecomponents.android.assetscanner.manager;

import android.content.Context;

import app.assets.LatestMediaStore;
import javax.inject.Provider;
import app.localscan.LocalDocumentScanner;
import app.di.singleton2.ScannerObserverList;

/**
 * Builds a new MusicAssetScanner per get() call; the constructor takes its providers in a
 * different order than they are passed on below.
 */
public final class MusicAssetScannerProvider implements d10.d_2 {
    private final a_2<Context> contextProvider;
    private final a_2<ScannerObserverList> firstProvider;
    private final a_2<LocalDocumentScanner> fourthProvider;
    private final a_2<LatestMediaStore> fifthProvider;
    private final a_2<AssetScannerFactory> scanQueryFactoryProvider;

    public MusicAssetScannerProvider(a_2<ScannerObserverList> provider, a_2<Context> provider2, a_2<AssetScannerFactory> provider3, a_2<LocalDocumentScanner> provider4, a_2<LatestMediaStore> provider5) {
        this.firstProvider = provider;
        this.contextProvider = provider2;
        this.scanQueryFactoryProvider = provider3;
        this.fourthProvider = provider4;
        this.fifthProvider = provider5;
    }

    @Override
    public Object get() {
        // Context comes second here although the observer list provider was the first constructor
        // argument; keep this order in step with the MusicAssetScanner constructor.
        return new com.minonia.mobilecomponents.android.assetscanner.manager.MusicAssetScanner((ScannerObserverList) this.firstProvider.get(), (Context) this.contextProvider.get(), (com.minonia.mobilecomponents.android.assetscanner.manager.AssetScannerFactory) this.scanQueryFactoryProvider.get(), (LocalDocumentScanner) this.fourthProvider.get(), (LatestMediaStore) this.fifthProvider.get());
    }
}
