/*
 * A Dagger factory that creates a new PrivateFolderModelImpl on every get(). It resolves all four
 * providers at call time. The field names do not match their types: storageProvider yields a
 * ContextPool and modelUtilsProvider yields a PreferenceManager2.
 */
package com.minonia.mobilecomponents.android.privatefolder.model;

import com.bridato.syncdrive.android.model.util.PreferenceManager2;
import javax.inject.Provider;
import dagger.internal.Factory;
import com.minonia.android.util.Logger;

import concurrency.ContextPool;

public final class PrivateFolderModelProvider implements Factory {
    private final Provider<PrivateFolderRepository> folderProvider;
    private final Provider<PreferenceManager2> modelUtilsProvider;
    private final Provider<ContextPool> storageProvider;
    private final Provider<Logger> utilProvider;

    public PrivateFolderModelProvider(Provider<Logger> utilProvider, Provider<PreferenceManager2> modelUtilsProvider, Provider<PrivateFolderRepository> folderProvider, Provider<ContextPool> storageProvider) {
        this.utilProvider = utilProvider;
        this.modelUtilsProvider = modelUtilsProvider;
        this.folderProvider = folderProvider;
        this.storageProvider = storageProvider;
    }

    @Override
    public Object get() {
        // Values are fetched in the order logger, preferences, repository, context pool. This
        // follows the constructor's parameter order, not the field declaration order.
        return new PrivateFolderModelImpl(this.utilProvider.get(), this.modelUtilsProvider.get(), this.folderProvider.get(), this.storageProvider.get());
    }
}
