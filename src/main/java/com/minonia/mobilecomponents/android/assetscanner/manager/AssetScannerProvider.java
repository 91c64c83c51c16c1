/*
 * Dagger Factory that builds a LocalAssetScanner from a scanner observer list, a
 * LocalDocumentScanner and a LatestMediaStore.
 */
package com.minonia.mobilecomponents.android.assetscanner.manager;

import app.assets.LatestMediaStore;
import dagger.internal.Factory;
import javax.inject.Provider;
import app.localscan.LocalDocumentScanner;
import app.di.singleton2.ScannerObserverList;

public final class AssetScannerProvider implements Factory {
    private final Provider<ScannerObserverList> firstProvider;
    private final Provider<LocalDocumentScanner> secondProvider;
    private final Provider<LatestMediaStore> thirdProvider;

    public AssetScannerProvider(Provider<ScannerObserverList> provider, Provider<LocalDocumentScanner> provider2, Provider<LatestMediaStore> provider3) {
        this.firstProvider = provider;
        this.secondProvider = provider2;
        this.thirdProvider = provider3;
    }

    @Override
    public Object get() {
        // Each dependency is resolved with get() at this point, and a new LocalAssetScanner is
        // constructed on every call.
        return new com.minonia.mobilecomponents.android.assetscanner.manager.LocalAssetScanner(this.firstProvider.get(), this.secondProvider.get(), this.thirdProvider.get());
    }
}
