package com.minonia.mobilecomponents.android.clientsync.managers;

import com.minonia.android.util.Logger;
import com.minonia.mobilecomponents.android.clientsync.ClientSyncSessionFactory;
import com.minonia.mobilecomponents.android.clientsync.ClientSyncVaultCache;
import com.minonia.mobilecomponents.android.clientsync.features.delete.DeleteFilesMetaFromVaultCacheTask;
import com.minonia.mobilecomponents.android.clientsync.RepositorySyncHelper;
import com.minonia.mobilecomponents.android.clientsync.models.GroupedFolderItemSourceFactory;

import app.network4.Base;
import app.dv.config.ClientConfig;
import dagger.internal.Factory;
import concurrency.ContextPool;
import app.sync5.VaultSyncStarter;

public final class ClientSyncManagerFactory2 implements d_2 {
    private final e10.a_2<Logger> utilProvider;
    private final e10.a_2<GroupedFolderItemSourceFactory> groupedFolderItemSourceFactory;
    private final e10.a_2<ClientSyncSessionFactory> clientSyncFactoryProvider;

    private final e10.a_2<GroupedFolderItemSourceFactory> folderItemSourceFactoryProvider;

    private final e10.a_2<ContextPool> settingsProvider;

    private final e10.a_2<ClientSyncVaultCache> vaultCacheProvider;

    private final e10.a_2<DeleteFilesMetaFromVaultCacheTask> deleteFilesTaskProvider;

    private final e10.a_2<Base> networkProvider;

    private final e10.a_2<ClientSyncSessionFactory> clientSyncProvider;

    private final e10.a_2<ClientConfig> nodeIdProvider;

    private final e10.a_2<VaultSyncStarter> syncStatusProvider;
    private final e10.a_2<RepositorySyncHelper> syncHelperProvider;

    public ClientSyncManagerFactory2(
        e10.a_2<ContextPool> settingsProvider,
        e10.a_2<ClientSyncVaultCache> vaultCacheProvider,
        e10.a_2<DeleteFilesMetaFromVaultCacheTask> deleteFilesTaskProvider,
        e10.a_2<VaultSyncStarter> syncStatusProvider,
        e10.a_2<RepositorySyncHelper> syncHelperProvider,
        e10.a_2<Base> networkProvider,
        e10.a_2<ClientSyncSessionFactory> clientSyncProvider,
        e10.a_2<ClientConfig> nodeIdProvider,
        e10.a_2<Logger> utilProvider,
        e10.a_2<GroupedFolderItemSourceFactory> groupedFolderItemSourceFactory,
        e10.a_2<ClientSyncSessionFactory> clientSyncFactoryProvider,
        e10.a_2<GroupedFolderItemSourceFactory> folderItemSourceFactoryProvider) {
        this.settingsProvider = settingsProvider;
        this.vaultCacheProvider = vaultCacheProvider;
        this.deleteFilesTaskProvider = deleteFilesTaskProvider;
        this.syncStatusProvider = syncStatusProvider;
        this.syncHelperProvider = syncHelperProvider;
        this.networkProvider = networkProvider;
        this.clientSyncProvider = clientSyncProvider;
        this.nodeIdProvider = nodeIdProvider;
        this.utilProvider = utilProvider;
        this.groupedFolderItemSourceFactory = groupedFolderItemSourceFactory;
        this.clientSyncFactoryProvider = clientSyncFactoryProvider;
        this.folderItemSourceFactoryProvider = folderItemSourceFactoryProvider;
    }

    @Override
    public Object get() {
        return new ClientSyncManagerFactory(
            this.settingsProvider,
            this.vaultCacheProvider,
                this.deleteFilesTaskProvider,
                this.syncStatusProvider,
                this.syncHelperProvider,
                this.networkProvider,
                this.clientSyncProvider,
                this.nodeIdProvider,
                this.utilProvider,
                this.groupedFolderItemSourceFactory,
                this.clientSyncFactoryProvider,
                this.folderItemSourceFactoryProvider);
    }
}
