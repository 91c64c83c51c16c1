/*
 * Builds the private folder repository, PrivateFolderRepositoryImpl, from ten injected
 * dependencies. The constructor only keeps the providers, so building the factory creates none of
 * those dependencies. On each call, get() resolves all ten in a fixed order and passes the
 * resulting objects to a new repository. The repository therefore receives plain instances and
 * never sees a provider.
 */
package com.minonia.android.privatefolder.configuration;

import android.content.Context;

import com.minonia.android.features.privatefolder.CopyThenDeleteOperationFactory;

import com.minonia.android.util.Logger;

import app.dv.repo.DvFileService;

import app.ui.session.PrivateFolderMapper;

import singleton.provider.AndroidClassesProvider;

import concurrency.ContextPool;

import app.upload.di.UploadActionFactory;

import app.clientsync.query.VaultSyncRequesterFactory;

import app.privatefolder.callbacks.ItemsVisibilityUpdateListenerWrapperFactory;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * The provider fields are sorted by name. The constructor and get() follow a different, fixed
 * argument order instead.
 */
public final class PrivateFolderRepositoryFactory implements Factory {
    private final Provider<AndroidClassesProvider> androidClassesProvider;
    private final Provider<ContextPool> contextPoolProvider;
    private final Provider<Context> contextProvider;
    private final Provider<CopyThenDeleteOperationFactory> copyThenDeleteOperationFactoryProvider;
    private final Provider<DvFileService> dvFileServiceProvider;
    private final Provider<ItemsVisibilityUpdateListenerWrapperFactory> listenerWrapperFactoryProvider;
    private final Provider<Logger> loggerProvider;
    private final Provider<PrivateFolderMapper> privateFolderMapperProvider;
    private final Provider<UploadActionFactory> uploadActionFactoryProvider;
    private final Provider<VaultSyncRequesterFactory> vaultSyncRequesterFactoryProvider;

    /**
     * The ten parameters are positional, so callers must pass the providers in exactly this order.
     * get() forwards the resolved values in the same sequence, from context through
     * androidClassesProvider.
     */
    public PrivateFolderRepositoryFactory(Provider<Context> contextProvider,
            Provider<CopyThenDeleteOperationFactory> copyThenDeleteOperationFactoryProvider,
            Provider<ItemsVisibilityUpdateListenerWrapperFactory> listenerWrapperFactoryProvider,
            Provider<VaultSyncRequesterFactory> vaultSyncRequesterFactoryProvider,
            Provider<UploadActionFactory> uploadActionFactoryProvider,
            Provider<DvFileService> dvFileServiceProvider,
            Provider<PrivateFolderMapper> privateFolderMapperProvider,
            Provider<Logger> loggerProvider,
            Provider<ContextPool> contextPoolProvider,
            Provider<AndroidClassesProvider> androidClassesProvider) {
        this.contextProvider = contextProvider;
        this.copyThenDeleteOperationFactoryProvider = copyThenDeleteOperationFactoryProvider;
        this.listenerWrapperFactoryProvider = listenerWrapperFactoryProvider;
        this.vaultSyncRequesterFactoryProvider = vaultSyncRequesterFactoryProvider;
        this.uploadActionFactoryProvider = uploadActionFactoryProvider;
        this.dvFileServiceProvider = dvFileServiceProvider;
        this.privateFolderMapperProvider = privateFolderMapperProvider;
        this.loggerProvider = loggerProvider;
        this.contextPoolProvider = contextPoolProvider;
        this.androidClassesProvider = androidClassesProvider;
    }

    @Override
    public Object get() {
        // Each call resolves every provider anew. Whether two repositories share a dependency
        // depends on how that provider is bound, not on this factory.
        return new PrivateFolderRepositoryImpl(this.contextProvider.get(),
                this.copyThenDeleteOperationFactoryProvider.get(),
                this.listenerWrapperFactoryProvider.get(), this.vaultSyncRequesterFactoryProvider.get(),
                this.uploadActionFactoryProvider.get(), this.dvFileServiceProvider.get(),
                this.privateFolderMapperProvider.get(), this.loggerProvider.get(),
                this.contextPoolProvider.get(), this.androidClassesProvider.get());
    }
}
