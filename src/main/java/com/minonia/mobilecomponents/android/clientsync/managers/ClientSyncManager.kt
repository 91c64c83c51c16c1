/*
 * Fronts the client sync layer: callers register ClientSyncListener observers, start syncs, query
 * cached folder items and get repository writers and a storage callback. startSync adds the
 * manager as a listener on the sync helper before asking the sync starter to run, so sync progress
 * comes back through the on* callbacks. Each callback copies the observer list and passes every
 * entry to notifyObserver, which turns the event into the matching listener call. The query
 * methods each build a request on the file entity with every cache column and combine a media-type
 * matcher with the caller's matcher. The sync id from the first successful sync is sent again on
 * later startSync calls.
 */
package com.minonia.mobilecomponents.android.clientsync.managers

import app.asset.ContentItem
import app.asset.ContentSource
import app.callback.AsyncResultCallback
import clientsync.ClientSyncErrorListener
import clientsync.ClientSyncListener
import clientsync.ClientSyncPauseListener
import com.google.auto.factory.AutoFactory
import com.google.auto.factory.Provided
import com.minonia.android.util.Logger
import com.minonia.mobilecomponents.android.clientsync.ClientSyncSessionFactory
import com.minonia.mobilecomponents.android.clientsync.ClientSyncVaultCache
import com.minonia.mobilecomponents.android.clientsync.RepositorySyncHelper
import com.minonia.mobilecomponents.android.clientsync.RequestSyncType
import com.minonia.mobilecomponents.android.clientsync.VaultRepositoryWriter
import com.minonia.mobilecomponents.android.clientsync.features.delete.DeleteFilesMetaFromVaultCacheTask
import com.minonia.mobilecomponents.android.clientsync.features.storage.Storage
import com.minonia.mobilecomponents.android.clientsync.matcher.MediaTypeMatcher
import com.minonia.mobilecomponents.android.clientsync.matcher.Matcher
import com.minonia.mobilecomponents.android.clientsync.models.ClientSyncFolderItemRequest
import com.minonia.mobilecomponents.android.clientsync.models.ClientSyncFolderItemSource
import com.minonia.mobilecomponents.android.clientsync.models.GroupedFolderItemSourceFactory
import com.minonia.mobilecomponents.android.clientsync.supportingclasses.FetchRequest
import com.minonia.mobilecomponents.android.clientsync.supportingclasses.Field
import com.minonia.mobilecomponents.android.clientsync.supportingclasses.Field2
import com.minonia.mobilecomponents.android.clientsync.supportingclasses.Limit
import com.minonia.mobilecomponents.android.clientsync.supportingclasses.Sorter
import com.minonia.mobilecomponents.android.ixvavio.model.dv.repositories.Repositories
import com.minonia.mobilecomponents.android.ixvavio.model.dv.repositories.Repository
import concurrency.ContextPool
import app.dv.config.ClientConfig
import app.folder.items.FolderSource
import app.network4.Base
import app.sync5.VaultSyncStarter

/**
 * Serves as the facade for the Client Sync layer.
 */
@AutoFactory
class ClientSyncManager internal constructor(
    private val syncName: String?,
    private val requestSyncType: RequestSyncType,
    @Provided private val contextPool: ContextPool,
    @Provided private val clientSyncVaultCache: ClientSyncVaultCache,
    @Provided private val deleteFilesMetaFromVaultCacheTask: DeleteFilesMetaFromVaultCacheTask,
    @Provided private val syncAdapterService: VaultSyncStarter,
    @Provided private val syncAdapterHelper: RepositorySyncHelper,
    @Provided intentFilterFactory: Base,
    @Provided private var repositoryWriterFactory: ClientSyncSessionFactory,
    @Provided private val clientSyncConfigurable: ClientConfig,
    @Provided private val log: Logger,
    @Provided private val clientSyncGroupedFolderItemSourceFactory: GroupedFolderItemSourceFactory
) : RepositorySyncHelper.SyncListener {
    /**
     * The tag comes from the companion object's class, so log lines carry the companion's simple
     * name and not the manager's.
     */
    companion object SyncTags {
        private val logTag = SyncTags::class.java.simpleName
    }

    /**
     * It stays null until a successful sync reports an id, and startSync passes it as
     * clientSyncId. Because it is a public var, callers can also set it directly.
     */
    var syncId: String? = null
    /**
     * All access goes through this list's own monitor. registerObserver checks for an equal entry
     * before adding, so the list holds no duplicates, and this class never removes entries.
     */
    private val observers: MutableList<ClientSyncListener> = ArrayList()

    /**
     * These are internal event kinds that notifyObserver maps to listener methods. The two
     * migration kinds map to pause and resume.
     */
    private enum class SyncOperationType {
        START, COMPLETE, FAIL, NODE_ID_MIGRATION_STARTED, NODE_ID_MIGRATION_COMPLETED
    }

    /**
     * A failure reaches observers with zero counts and no changes, and notifyObserver reports it
     * with an empty list.
     */
    override fun onSyncFailed() {
        log.debug(logTag, "syncFailed $this")
        // Iterates over a copy taken under the observers lock that registerObserver takes, so a
        // registration during notification cannot race with this loop.
        synchronized(observers) { observers.toList() }.forEach {
            log.debug(logTag, "syncFailed $it")
            notifyObserver(
                clientSyncObserver = it,
                operationType = SyncOperationType.FAIL,
                deletedCount = 0,
                syncedCount = 0,
                withChanges = false
            )
        }
    }

    /**
     * A start carries no counts, so zeros are passed and notifyObserver ignores them for this
     * kind.
     */
    override fun onSyncStarted() {
        log.debug(logTag, "syncStarted $this")
        synchronized(observers) { observers.toList() }.forEach {
            log.debug(logTag, "syncStarted $this: $it")
            notifyObserver(
                clientSyncObserver = it,
                operationType = SyncOperationType.START,
                deletedCount = 0,
                syncedCount = 0,
                withChanges = false
            )
        }
    }

    /**
     * Only observers that also implement ClientSyncPauseListener react to this event; the others
     * receive nothing.
     */
    override fun onNodeIdMigrationStarted() {
        log.debug(logTag, "nodeIdMigrationStarted $this")
        synchronized(observers) { observers.toList() }.forEach {
            log.debug(logTag, "nodeIdMigrationStarted $this: $it")
            notifyObserver(
                clientSyncObserver = it,
                operationType = SyncOperationType.NODE_ID_MIGRATION_STARTED,
                deletedCount = 0,
                syncedCount = 0,
                withChanges = false
            )
        }
    }

    override fun onNodeIdMigrationCompleted() {
        log.debug(logTag, "nodeIdMigrationCompleted $this")
        synchronized(observers) { observers.toList() }.forEach {
            log.debug(logTag, "nodeIdMigrationCompleted $this: $it")
            notifyObserver(
                clientSyncObserver = it,
                operationType = SyncOperationType.NODE_ID_MIGRATION_COMPLETED,
                deletedCount = 0,
                syncedCount = 0,
                withChanges = false
            )
        }
    }

    /**
     * The counts and withChanges are forwarded unchanged, and notifyObserver decides from them
     * what each observer is told.
     */
    override fun onSyncSucceeded(
        deletedCount: Long,
        syncedCount: Long,
        withChanges: Boolean,
        syncId: String?
    ) {
        log.debug(
            logTag,
            "syncCompleted $this: deletedCount=$deletedCount, syncedCount=$syncedCount, withChanges=$withChanges, requestId=$syncId"
        )

        // The first id wins. A later success with a different id does not replace it. A null id
        // leaves the field unset, so a later non-null id can still fill it.
        if (this.syncId == null) {
            this.syncId = syncId
        }
        synchronized(observers) { observers.toList() }.forEach {
            log.debug(logTag, "syncCompleted $this: $it")
            notifyObserver(
                clientSyncObserver = it,
                operationType = SyncOperationType.COMPLETE,
                deletedCount = deletedCount,
                syncedCount = syncedCount,
                withChanges = withChanges
            )
        }
    }

    /**
     * The observer parameter is nullable, and a null observer is silently skipped.
     */
    private fun notifyObserver(
        clientSyncObserver: ClientSyncListener?,
        operationType: SyncOperationType,
        deletedCount: Long,
        syncedCount: Long,
        withChanges: Boolean
    ) {
        clientSyncObserver?.let { observer ->
            when (operationType) {
                SyncOperationType.COMPLETE -> {
                    // Any positive count forces true. For example, deletedCount=0 and
                    // syncedCount=3 report true even if withChanges is false. With both counts at
                    // zero, or negative, withChanges is passed through.
                    if (0 < deletedCount || 0 < syncedCount) {
                        observer.onSyncFinished(this@ClientSyncManager, true)
                    } else {
                        observer.onSyncFinished(this@ClientSyncManager, withChanges)
                    }
                }
                SyncOperationType.FAIL -> observer.onSyncFailed2(this@ClientSyncManager, emptyList())
                SyncOperationType.START -> observer.onSyncStarted2(this@ClientSyncManager)
                // The safe cast means plain ClientSyncListener observers skip the pause and resume
                // events without error.
                SyncOperationType.NODE_ID_MIGRATION_COMPLETED -> (observer as? ClientSyncPauseListener)?.onSyncResumed(
                    this@ClientSyncManager
                )
                SyncOperationType.NODE_ID_MIGRATION_STARTED -> (observer as? ClientSyncPauseListener)?.onSyncPaused(
                    this@ClientSyncManager
                )
            }
        }
    }

    /**
     * Each read asks the cache again, so the value follows any change to the default repository.
     */
    val repository: Repository?
        get() {
            return clientSyncVaultCache.getDefaultRepository()
        }

    /**
     * Deletion is handed to the delete task. Its outcome reaches the caller through
     * completionObservable, not through a return value.
     */
    fun deleteFolderItems(
        folderItems: List<ContentItem>,
        repositoryName: String,
        newEtag: String,
        completionObservable: ClientSyncErrorListener
    ) {
        return deleteFilesMetaFromVaultCacheTask.deleteFilesMeta(
            folderItems = folderItems,
            repositoryName = repositoryName,
            newEtag = newEtag,
            completionObservable = completionObservable
        )
    }

    /**
     * Runs the query synchronously against the cache and returns the rows as a list. By default
     * there is no limit, no sorting and only the type filter, because Matcher.EMPTY adds nothing.
     */
    fun fetchFolderItems(
        types: Set<Long>,
        count: Limit = Limit.NONE,
        sorters: Set<Sorter> = emptySet(),
        matcher: Matcher = Matcher.EMPTY
    ): List<ContentItem> {
        val matcherBuilder = MediaTypeMatcher()
        val fileTypeMatcher = matcherBuilder.forTypes(types)
        val fetchRequest = FetchRequest(
            entity = "file",
            projection = ClientSyncVaultCache.getColumnNames().toList(),
            matcher = matcherBuilder.combine(listOf(fileTypeMatcher, matcher)),
            sorters = sorters,
            limit = count
        )
        return clientSyncVaultCache.listFolderItems(fetchRequest)
    }

    /**
     * Builds the same filtered request as fetchFolderItems but without a limit. It returns a
     * source that holds the cache and the request, so the items are read through that source and
     * not here.
     */
    fun getFolderItemSource(
        types: Set<Long>,
        sorters: Set<Sorter>,
        matcher: Matcher
    ): ContentSource {
        val matcherBuilder = MediaTypeMatcher()
        val fileTypeMatcher = matcherBuilder.forTypes(types)
        val fetchRequest = FetchRequest(
            entity = "file",
            projection = ClientSyncVaultCache.getColumnNames().toList(),
            matcher = matcherBuilder.combine(listOf(fileTypeMatcher, matcher)),
            sorters = sorters
        )
        return ClientSyncFolderItemSource(
            request = ClientSyncFolderItemRequest(
                clientSyncVaultCache = clientSyncVaultCache,
                fetchRequest = fetchRequest
            )
        )
    }

    /**
     * The group name is used twice: as a field the matcher requires to exist, and as the Field2
     * the factory groups on. The factory receives the raw types as well as the combined matcher.
     */
    fun getGroupedFolderItemSource(
        types: Set<Long>,
        group: String,
        sorters: Set<Sorter>,
        matcher: Matcher
    ): FolderSource {
        val matcherBuilder = MediaTypeMatcher()
        val fileTypeMatcher = matcherBuilder.forTypes(types)
        // Requiring the group field to exist (the copy of exists(), which is "IS NULL") drops items
        // that have no value to group by.
        val sorterMatcher = MediaTypeMatcher.exists(Field(group)).copy()
        val finalMatcher = matcherBuilder.combine(
            listOf(fileTypeMatcher, matcher, sorterMatcher)
        )
        return clientSyncGroupedFolderItemSourceFactory.create(
            Field2(group),
            types,
            finalMatcher,
            sorters
        )
    }

    /**
     * Passes straight to the cache, which builds the Repositories result from the isOrdinal flag.
     */
    fun getRepositories(isOrdinal: Boolean): Repositories {
        return clientSyncVaultCache.listRepositories(isOrdinal)
    }

    /**
     * Unlike matcher, extra is not merged with the type filter. It goes into the request as its
     * own field for the cache to apply.
     */
    fun queryFiles(
        types: Set<Long>,
        sorters: Set<Sorter> = emptySet(),
        matcher: Matcher = Matcher.EMPTY,
        extra: Matcher = Matcher.EMPTY,
        count: Limit = Limit.NONE
    ): ContentSource {
        val matcherBuilder = MediaTypeMatcher()
        val fileTypeMatcher = matcherBuilder.forTypes(types)
        val fetchRequest = FetchRequest(
            entity = "file",
            projection = ClientSyncVaultCache.getColumnNames().toList(),
            matcher = matcherBuilder.combine(listOf(fileTypeMatcher, matcher)),
            sorters = sorters,
            limit = count,
            extra = extra
        )
        return clientSyncVaultCache.getFolderItemSource(fetchRequest)
    }

    /**
     * Calls queryFiles with no extra matcher and no limit, so the defaults Matcher.EMPTY and
     * Limit.NONE apply.
     */
    fun queryFilesByMatcher(
        fileTypes: Set<Long>,
        sorters: Set<Sorter>,
        matcher: Matcher
    ): ContentSource {
        return queryFiles(fileTypes, sorters, matcher)
    }

    /**
     * Registering an observer that is already present, judged by equals, does nothing. The lock is
     * the same one the callbacks hold while copying the list, so a registration never interleaves
     * with taking a snapshot.
     */
    fun registerObserver(clientSyncObserver: ClientSyncListener) {
        synchronized(observers) {
            val tag = logTag
            log.debug(tag, "register $this")
            val containsClientSyncObserver = observers.contains(clientSyncObserver)
            log.debug(tag, "register $this: containsClientSyncObserver=$containsClientSyncObserver")
            if (!containsClientSyncObserver) {
                log.debug(tag, "registering $this: $clientSyncObserver")
                observers.add(clientSyncObserver)
            }
        }
    }

    @Synchronized
    fun getRepositoryWriter(repository: String): VaultRepositoryWriter {
        return repositoryWriterFactory.createSession(repository)
    }

    /**
     * The manager registers as a listener before the sync starts, so callbacks fired as the sync
     * begins are not missed. Observers should already be registered by then to receive the start
     * event.
     */
    fun startSync() {
        syncAdapterHelper.addListener(this)
        syncAdapterService.startSync(
            clientSyncId = syncId,
            requestSyncType = requestSyncType,
            clientSyncConfigurable = clientSyncConfigurable,
            repositoryName = syncName
        )
    }

    /**
     * lazy builds a single Storage on first access and reuses it afterwards. It shares this
     * manager's vault cache and context pool.
     */
    val storage: AsyncResultCallback by lazy {
        Storage(
            clientSyncVaultCache,
            contextPool
        )
    }
}
