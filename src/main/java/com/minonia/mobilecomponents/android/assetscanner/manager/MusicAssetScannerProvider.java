/*
 * Dagger Factory that resolves five dependencies and builds a new MusicAssetScanner on each get()
 * call. One of those dependencies is an AssetScannerFactory, so the scanner receives a factory
 * rather than a ready-made observer thread.
 */
package com.minonia.mobilecomponents.android.assetscanner.manager;

import android.content.Context;
import dagger.internal.Factory;

import app.assets.LatestMediaStore;
import javax.inject.Provider;
import app.localscan.LocalDocumentScanner;
import app.di.singleton2.ScannerObserverList;

public final class MusicAssetScannerProvider implements Factory {
    private final Provider<Context> contextProvider;
    private final Provider<ScannerObserverList> firstProvider;
    private final Provider<LocalDocumentScanner> fourthProvider;
    private final Provider<LatestMediaStore> fifthProvider;
    private final Provider<AssetScannerFactory> scanQueryFactoryProvider;

    /**
     * The parameters arrive as observer list, context, scanner factory, document scanner and
     * latest media store. fourthProvider and fifthProvider are named for those positions, not for
     * field order.
     */
    public MusicAssetScannerProvider(Provider<ScannerObserverList> provider, Provider<Context> provider2, Provider<AssetScannerFactory> provider3, Provider<LocalDocumentScanner> provider4, Provider<LatestMediaStore> provider5) {
        this.firstProvider = provider;
        this.contextProvider = provider2;
        this.scanQueryFactoryProvider = provider3;
        this.fourthProvider = provider4;
        this.fifthProvider = provider5;
    }

    @Override
    public Object get() {
        // Arguments follow the constructor's parameter order, which the MusicAssetScanner
        // constructor must share.
        return new com.minonia.mobilecomponents.android.assetscanner.manager.MusicAssetScanner(this.firstProvider.get(), this.contextProvider.get(), this.scanQueryFactoryProvider.get(), this.fourthProvider.get(), this.fifthProvider.get());
    }
}
