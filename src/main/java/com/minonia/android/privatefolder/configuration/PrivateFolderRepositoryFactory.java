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

/**
 * Builds a new PrivateFolderRepositoryImpl per get(); every one of the ten dependencies is
 * resolved eagerly, so each provider is queried once per call.
 */
public final class PrivateFolderRepositoryFactory implements d10.d_2 {
    private final e10.a_2<AndroidClassesProvider> androidClassesProvider;
    private final e10.a_2<ContextPool> contextPoolProvider;
    private final e10.a_2<Context> contextProvider;
    private final e10.a_2<CopyThenDeleteOperationFactory> copyThenDeleteOperationFactoryProvider;
    private final e10.a_2<DvFileService> dvFileServiceProvider;
    private final e10.a_2<ItemsVisibilityUpdateListenerWrapperFactory> listenerWrapperFactoryProvider;
    private final e10.a_2<Logger> loggerProvider;
    private final e10.a_2<PrivateFolderMapper> privateFolderMapperProvider;
    private final e10.a_2<UploadActionFactory> uploadActionFactoryProvider;
    private final e10.a_2<VaultSyncRequesterFactory> vaultSyncRequesterFactoryProvider;

    /**
     * The parameter order is the order the constructor of PrivateFolderRepositoryImpl expects; the
     * fields are declared alphabetically, so the two orders differ.
     */
    public PrivateFolderRepositoryFactory(e10.a_2<Context> contextProvider,
            e10.a_2<CopyThenDeleteOperationFactory> copyThenDeleteOperationFactoryProvider,
            e10.a_2<ItemsVisibilityUpdateListenerWrapperFactory> listenerWrapperFactoryProvider,
            e10.a_2<VaultSyncRequesterFactory> vaultSyncRequesterFactoryProvider,
            e10.a_2<UploadActionFactory> uploadActionFactoryProvider,
            e10.a_2<DvFileService> dvFileServiceProvider,
            e10.a_2<PrivateFolderMapper> privateFolderMapperProvider,
            e10.a_2<Logger> loggerProvider,
            e10.a_2<ContextPool> contextPoolProvider,
            e10.a_2<AndroidClassesProvider> androidClassesProvider) {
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
        // The arguments must stay in the constructor's order, context first and Android classes
        // provider last; several share no type check that would catch a swap between providers of
        // the same kind.
        return new PrivateFolderRepositoryImpl(this.contextProvider.get(),
                this.copyThenDeleteOperationFactoryProvider.get(),
                this.listenerWrapperFactoryProvider.get(), this.vaultSyncRequesterFactoryProvider.get(),
                this.uploadActionFactoryProvider.get(), this.dvFileServiceProvider.get(),
                this.privateFolderMapperProvider.get(), this.loggerProvider.get(),
                this.contextPoolProvider.get(), this.androidClassesProvider.get());
    }
}
