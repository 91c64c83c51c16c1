/*
 * Supplies ClientSyncManagerFactory instances to a Dagger graph. It is built once with twelve
 * providers. On each get() call it constructs a new ClientSyncManagerFactory and hands over the
 * providers themselves, not values taken from them. Nothing is resolved here, so each dependency
 * is produced only when the created factory calls get() on it. The only state is the set of final
 * provider fields fixed at construction.
 */
package com.minonia.mobilecomponents.android.clientsync.managers;

import com.minonia.android.util.Logger;
import javax.inject.Provider;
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

public final class ClientSyncManagerFactory2 implements Factory {
    private final Provider<Logger> utilProvider;
    /**
     * This field and folderItemSourceFactoryProvider have the same type, as do
     * clientSyncFactoryProvider and clientSyncProvider, so the compiler cannot catch a swap
     * between them; only their argument positions keep each one in its slot.
     */
    private final Provider<GroupedFolderItemSourceFactory> groupedFolderItemSourceFactory;
    private final Provider<ClientSyncSessionFactory> clientSyncFactoryProvider;

    private final Provider<GroupedFolderItemSourceFactory> folderItemSourceFactoryProvider;

    private final Provider<ContextPool> settingsProvider;

    private final Provider<ClientSyncVaultCache> vaultCacheProvider;

    private final Provider<DeleteFilesMetaFromVaultCacheTask> deleteFilesTaskProvider;

    private final Provider<Base> networkProvider;

    private final Provider<ClientSyncSessionFactory> clientSyncProvider;

    private final Provider<ClientConfig> nodeIdProvider;

    private final Provider<VaultSyncStarter> syncStatusProvider;
    private final Provider<RepositorySyncHelper> syncHelperProvider;

    /**
     * The argument order differs from the field declaration order: each argument is stored in the
     * field of the same name, and get() passes the fields on in this same argument order.
     */
    public ClientSyncManagerFactory2(
        Provider<ContextPool> settingsProvider,
        Provider<ClientSyncVaultCache> vaultCacheProvider,
        Provider<DeleteFilesMetaFromVaultCacheTask> deleteFilesTaskProvider,
        Provider<VaultSyncStarter> syncStatusProvider,
        Provider<RepositorySyncHelper> syncHelperProvider,
        Provider<Base> networkProvider,
        Provider<ClientSyncSessionFactory> clientSyncProvider,
        Provider<ClientConfig> nodeIdProvider,
        Provider<Logger> utilProvider,
        Provider<GroupedFolderItemSourceFactory> groupedFolderItemSourceFactory,
        Provider<ClientSyncSessionFactory> clientSyncFactoryProvider,
        Provider<GroupedFolderItemSourceFactory> folderItemSourceFactoryProvider) {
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
        // A new factory is created on every call, and its constructor must take the twelve
        // providers in exactly this order; the result is typed Object through the raw Factory
        // interface, so callers must cast it.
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
