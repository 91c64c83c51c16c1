package com.minonia.android.dradavo.model;

import app.mediaquery.MediaStoreHelper;

import com.minonia.android.util.Logger;

import com.minonia.mobilecomponents.android.assetscanner.manager.PhotoVideoAssetScanner;

import com.minonia.mobilecomponents.android.clientsync.managers.ClientSyncManagerFactory;

import dagger.internal.Factory;

import javax.inject.Provider;

import backup2.LocalFileBackupStateProvider;

import uri.UriUtils;

import concurrency.ContextPool;

/**
 * Creates a new DradaVoModelImpl on each get(). Every one of the seven providers is resolved at
 * call time.
 */
public final class DradaVoModelFactory implements Factory {
    private final Provider<ClientSyncManagerFactory> clientSyncManagerFactoryProvider;
    private final Provider<PhotoVideoAssetScanner> photoVideoAssetScannerProvider;
    private final Provider<ContextPool> contextPoolProvider;
    private final Provider<Logger> loggerProvider;
    private final Provider<LocalFileBackupStateProvider> localFileBackupStateProvider;
    private final Provider<MediaStoreHelper> mediaStoreHelperProvider;
    private final Provider<UriUtils> uriUtilsProvider;

    public DradaVoModelFactory(Provider<ClientSyncManagerFactory> provider, Provider<PhotoVideoAssetScanner> provider2, Provider<ContextPool> provider3, Provider<Logger> provider4, Provider<LocalFileBackupStateProvider> provider5, Provider<MediaStoreHelper> provider6, Provider<UriUtils> provider7) {
        this.clientSyncManagerFactoryProvider = provider;
        this.photoVideoAssetScannerProvider = provider2;
        this.contextPoolProvider = provider3;
        this.loggerProvider = provider4;
        this.localFileBackupStateProvider = provider5;
        this.mediaStoreHelperProvider = provider6;
        this.uriUtilsProvider = provider7;
    }

    @Override
    public Object get() {
        // The argument order must match the DradaVoModelImpl constructor: client sync factory,
        // asset scanner, context pool, logger, backup state provider, media store helper, then URI
        // utils. The types are all distinct, but reordering would still fail to compile only where
        // the types differ.
        return new DradaVoModelImpl(this.clientSyncManagerFactoryProvider.get(), this.photoVideoAssetScannerProvider.get(), this.contextPoolProvider.get(), this.loggerProvider.get(), this.localFileBackupStateProvider.get(), this.mediaStoreHelperProvider.get(), this.uriUtilsProvider.get());
    }
}
