/*
 * Dagger Factory that resolves its four providers and builds a new PhotoVideoAssetScanner on each
 * get() call. It hands the scanner a PhotoVideoScannerFactory, which is what creates
 * MediaObserverThread2 instances.
 */
package com.minonia.mobilecomponents.android.assetscanner.manager;

import android.content.Context;
import dagger.internal.Factory;

import javax.inject.Provider;
import app.localscan.LocalDocumentScanner;
import app.di.singleton2.ScannerObserverList;

public final class PhotoVideoAssetScannerProvider implements Factory {

    private final Provider<ScannerObserverList> firstProvider;
    private final Provider<Context> contextProvider;
    private final Provider<PhotoVideoScannerFactory> scannerFactoryProvider;
    /**
     * Despite its name, this holds the fourth constructor argument, the LocalDocumentScanner
     * provider.
     */
    private final Provider<LocalDocumentScanner> thirdProvider;

    public PhotoVideoAssetScannerProvider(Provider<ScannerObserverList> provider, Provider<Context> provider2, Provider<PhotoVideoScannerFactory> provider3, Provider<LocalDocumentScanner> provider4) {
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
