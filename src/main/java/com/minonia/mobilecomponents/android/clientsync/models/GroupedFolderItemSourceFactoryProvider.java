package com.minonia.mobilecomponents.android.clientsync.models;

import com.minonia.android.util.Logger;
import com.minonia.mobilecomponents.android.clientsync.ClientSyncVaultCache;

import concurrency.ContextPool;

public final class GroupedFolderItemSourceFactoryProvider implements d10.d_2 {

    private final e10.a_2<Logger> utilProvider;
    private final e10.a_2<ClientSyncVaultCache> vaultCacheProvider;
    private final e10.a_2<ContextPool> settingsProvider;

    public GroupedFolderItemSourceFactoryProvider(
            e10.a_2<ClientSyncVaultCache> vaultCacheProvider,
            e10.a_2<Logger> utilProvider,
            e10.a_2<ContextPool> settingsProvider) {
        this.vaultCacheProvider = vaultCacheProvider;
        this.utilProvider = utilProvider;
        this.settingsProvider = settingsProvider;
    }

    @Override
    public Object get() {
        return new GroupedFolderItemSourceFactory(vaultCacheProvider, utilProvider, settingsProvider);
    }
}
