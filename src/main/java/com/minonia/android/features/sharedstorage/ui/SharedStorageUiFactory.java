/*
 * Dagger factory that builds a new SharedStorageModel on each get() call from the current
 * ConfigurationFacade and SharedStorageAuthorization values, resolved in that order.
 */
package com.minonia.android.features.sharedstorage.ui;

import com.minonia.android.features.sharedstorage.SharedStorageAuthorization;
import com.minonia.mobilecomponents.android.snc.manager.ConfigurationFacade;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class SharedStorageUiFactory implements Factory {
    private final Provider<ConfigurationFacade> sncManagerProvider;
    private final Provider<SharedStorageAuthorization> sharedStorageProvider;

    /**
     * Only stores the providers; no dependency is created until get() is called.
     */
    public SharedStorageUiFactory(Provider<ConfigurationFacade> sncManagerProvider,
                                  Provider<SharedStorageAuthorization> sharedStorageProvider) {
        this.sncManagerProvider = sncManagerProvider;
        this.sharedStorageProvider = sharedStorageProvider;
    }

    @Override
    public Object get() {
        return new SharedStorageModel(sncManagerProvider.get(),
                sharedStorageProvider.get());
    }
}
