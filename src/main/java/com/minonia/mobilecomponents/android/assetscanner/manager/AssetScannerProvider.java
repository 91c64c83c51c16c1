package com.minonia.mobilecomponents.android.assetscanner.manager;

import app.assets.LatestMediaStore;
import javax.inject.Provider;
import app.localscan.LocalDocumentScanner;
import app.di.singleton2.ScannerObserverList;

/**
 * Builds a new LocalAssetScanner on every get() call, pulling each dependency from its provider at
 * that moment, so nothing here is cached.
 */
public final class AssetScannerProvider implements d10.d_2 {
    private final a_2<ScannerObserverList> firstProvider;
    private final a_2<LocalDocumentScanner> secondProvider;
    private final a_2<LatestMediaStore> thirdProvider;

    public AssetScannerProvider(a_2<ScannerObserverList> provider, a_2<LocalDocumentScanner> provider2, a_2<LatestMediaStore> provider3) {
        this.firstProvider = provider;
        this.secondProvider = provider2;
        this.thirdProvider = provider3;
    }

    @Override
    public Object get() {
        // Argument order must match the LocalAssetScanner constructor: observer list, document
        // scanner, then media store.
        return new com.minonia.mobilecomponents.android.assetscanner.manager.LocalAssetScanner((ScannerObserverList) this.firstProvider.get(), (LocalDocumentScanner) this.secondProvider.get(), (LatestMediaStore) this.thirdProvider.get());
    }
}
