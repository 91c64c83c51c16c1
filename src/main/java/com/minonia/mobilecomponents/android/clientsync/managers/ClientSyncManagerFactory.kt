/*
 * Creates ClientSyncManager instances by calling get() on each injected provider at every create
 * call and passing the results to the constructor. A provider that yields null makes creation fail
 * with a NullPointerException carrying an argument index. The no-argument overload fixes an empty
 * sync name and RequestSyncType.NORMAL and draws from the default session-factory and
 * grouped-folder-source providers. The other overload takes the caller's request id and type and
 * draws from the non-default pair.
 */
package com.minonia.mobilecomponents.android.clientsync.managers

import com.minonia.android.util.Logger
import com.minonia.mobilecomponents.android.clientsync.ClientSyncSessionFactory
import com.minonia.mobilecomponents.android.clientsync.ClientSyncVaultCache
import com.minonia.mobilecomponents.android.clientsync.RepositorySyncHelper
import com.minonia.mobilecomponents.android.clientsync.RequestSyncType
import com.minonia.mobilecomponents.android.clientsync.features.delete.DeleteFilesMetaFromVaultCacheTask
import com.minonia.mobilecomponents.android.clientsync.models.GroupedFolderItemSourceFactory
import app.dv.config.ClientConfig
import app.network4.Base
import app.sync5.VaultSyncStarter
import javax.inject.Provider
import concurrency.ContextPool

/**
 * The session factory and the grouped folder item source factory each come as two providers: the
 * plain ones feed only create(requestId, requestSyncType), the default-prefixed ones feed only
 * create(), and the other eight providers are shared by both overloads.
 */
class ClientSyncManagerFactory(
    private val contextPool: Provider<ContextPool>,
    private val clientSyncVaultCache: Provider<ClientSyncVaultCache>,
    private val deleteFilesMetaFromVaultCacheTask: Provider<DeleteFilesMetaFromVaultCacheTask>,
    private val syncAdapterService: Provider<VaultSyncStarter>,
    private val syncAdapterHelper: Provider<RepositorySyncHelper>,
    private val intentFilterFactory: Provider<Base>,
    private val repositoryWriterFactory: Provider<ClientSyncSessionFactory>,
    private val clientSyncConfigurable: Provider<ClientConfig>,
    private val log: Provider<Logger>,
    private val clientSyncGroupedFolderItemSourceFactory: Provider<GroupedFolderItemSourceFactory>,
    private val defaultRepositoryWriterFactory: Provider<ClientSyncSessionFactory>,
    private val defaultClientSyncGroupedFolderItemSourceFactory: Provider<GroupedFolderItemSourceFactory>
) {

    /**
     * Returns the reference unchanged when it is non-null; a null throws with argumentIndex in the
     * message, and that index is the only hint of which provider failed.
     */
    private fun <T> checkNotNull(reference: T?, argumentIndex: Int): T {
        if (reference == null) {
            throw NullPointerException(
                "@AutoFactory method argument is null but is not marked @Nullable. Argument index: $argumentIndex"
            )
        }
        return reference
    }

    /**
     * Indices count from 1 at contextPool because this overload takes no arguments, so the same
     * provider reports a different index than in the other overload.
     */
    fun create(): ClientSyncManager =
        ClientSyncManager(
            syncName = "",
            requestSyncType = RequestSyncType.NORMAL,
            contextPool = checkNotNull(contextPool.get(), 1),
            clientSyncVaultCache = checkNotNull(clientSyncVaultCache.get(), 2),
            deleteFilesMetaFromVaultCacheTask = checkNotNull(deleteFilesMetaFromVaultCacheTask.get(), 3),
            syncAdapterService = checkNotNull(syncAdapterService.get(), 4),
            syncAdapterHelper = checkNotNull(syncAdapterHelper.get(), 5),
            intentFilterFactory = checkNotNull(intentFilterFactory.get(), 6),
            repositoryWriterFactory = checkNotNull(defaultRepositoryWriterFactory.get(), 7),
            clientSyncConfigurable = checkNotNull(clientSyncConfigurable.get(), 8),
            log = checkNotNull(log.get(), 9),
            clientSyncGroupedFolderItemSourceFactory = checkNotNull(defaultClientSyncGroupedFolderItemSourceFactory.get(), 10)
        )

    /**
     * Index 1 stands for requestId, which is passed through unchecked, so numbering starts at 2
     * with requestSyncType and runs to 12; for example a null from log reports 11 here but 9 from
     * create().
     */
    fun create(
        requestId: String,
        requestSyncType: RequestSyncType
    ): ClientSyncManager =
        ClientSyncManager(
            syncName = requestId,
            requestSyncType = checkNotNull(requestSyncType, 2),
            contextPool = checkNotNull(contextPool.get(), 3),
            clientSyncVaultCache = checkNotNull(clientSyncVaultCache.get(), 4),
            deleteFilesMetaFromVaultCacheTask = checkNotNull(deleteFilesMetaFromVaultCacheTask.get(), 5),
            syncAdapterService = checkNotNull(syncAdapterService.get(), 6),
            syncAdapterHelper = checkNotNull(syncAdapterHelper.get(), 7),
            intentFilterFactory = checkNotNull(intentFilterFactory.get(), 8),
            repositoryWriterFactory = checkNotNull(repositoryWriterFactory.get(), 9),
            clientSyncConfigurable = checkNotNull(clientSyncConfigurable.get(), 10),
            log = checkNotNull(log.get(), 11),
            clientSyncGroupedFolderItemSourceFactory = checkNotNull(clientSyncGroupedFolderItemSourceFactory.get(), 12)
        )
}
