package com.minonia.mobilecomponents.android.assetscanner.manager;

import android.content.Context;

import javax.inject.Provider;
import app.localscan.LocalDocumentScanner;
import app.di.singleton2.ScannerObserverList;

/**
 * Creates a new PhotoVideoAssetScanner per get() call from the current provider values.
 */
public final class PhotoVideoAssetScannerProvider implements d10.d_2 {

    private final a_2<ScannerObserverList> firstProvider;
    private final a_2<Context> contextProvider;
    private final a_2<PhotoVideoScannerFactory> scannerFactoryProvider;
    private final a_2<LocalDocumentScanner> thirdProvider;

    public PhotoVideoAssetScannerProvider(a_2<ScannerObserverList> provider, a_2<Context> provider2, a_2<PhotoVideoScannerFactory> provider3, a_2<LocalDocumentScanner> provider4) {
        this.firstProvider = provider;
        this.contextProvider = provider2;
        this.scannerFactoryProvider = provider3;
        this.thirdProvider = provider4;
    }

    @Override
    public Object get() {
        return new PhotoVideoAssetScanner(firstProvider.get(), contextProvider.get(), scannerFactoryProvider.get(), thirdProvider.get());
    }

}
