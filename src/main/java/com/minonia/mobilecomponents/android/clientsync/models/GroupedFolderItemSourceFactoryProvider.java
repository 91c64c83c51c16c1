/*
 * Dagger factory that hands out a new GroupedFolderItemSourceFactory on each get() call, passing
 * on its three stored providers unchanged.
 */
package com.minonia.mobilecomponents.android.clientsync.models;

import com.minonia.android.util.Logger;
import javax.inject.Provider;
import dagger.internal.Factory;
import com.minonia.mobilecomponents.android.clientsync.ClientSyncVaultCache;

import concurrency.ContextPool;

public final class GroupedFolderItemSourceFactoryProvider implements Factory {

    private final Provider<Logger> utilProvider;
    private final Provider<ClientSyncVaultCache> vaultCacheProvider;
    private final Provider<ContextPool> settingsProvider;

    public GroupedFolderItemSourceFactoryProvider(
            Provider<ClientSyncVaultCache> vaultCacheProvider,
            Provider<Logger> utilProvider,
            Provider<ContextPool> settingsProvider) {
        this.vaultCacheProvider = vaultCacheProvider;
        this.utilProvider = utilProvider;
        this.settingsProvider = settingsProvider;
    }

    @Override
    public Object get() {
        // The providers go in vault cache, logger, context order to match that constructor, which
        // throws NullPointerException if any of them is null, so a missing binding shows up on
        // get() rather than when this object is built.
        return new GroupedFolderItemSourceFactory(vaultCacheProvider, utilProvider, settingsProvider);
    }
}
