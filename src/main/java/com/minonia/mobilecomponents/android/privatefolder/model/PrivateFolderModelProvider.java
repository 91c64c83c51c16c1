package com.minonia.mobilecomponents.android.privatefolder.model;

import com.bridato.syncdrive.android.model.util.PreferenceManager2;
import com.minonia.android.util.Logger;

import coroutine.CoroutineContextProvider2;

/**
 * Resolves all four providers on each get() and builds a new PrivateFolderModelImpl. No instance
 * is cached.
 */
public final class PrivateFolderModelProvider implements d10.d_2 {
    private final e10.a_2<PrivateFolderRepository> folderProvider;
    private final e10.a_2<PreferenceManager2> modelUtilsProvider;
    private final e10.a_2<CoroutineContextProvider2> storageProvider;
    private final e10.a_2<Logger> utilProvider;

    public PrivateFolderModelProvider(e10.a_2<Logger> utilProvider, e10.a_2<PreferenceManager2> modelUtilsProvider, e10.a_2<PrivateFolderRepository> folderProvider, e10.a_2<CoroutineContextProvider2> storageProvider) {
        this.utilProvider = utilProvider;
        this.modelUtilsProvider = modelUtilsProvider;
        this.folderProvider = folderProvider;
        this.storageProvider = storageProvider;
    }

    @Override
    public Object get() {
        // The order of these values must match the PrivateFolderModelImpl constructor: logger,
        // preferences, repository, coroutine context.
        return new PrivateFolderModelImpl(this.utilProvider.get(), this.modelUtilsProvider.get(), this.folderProvider.get(), this.storageProvider.get());
    }
}
