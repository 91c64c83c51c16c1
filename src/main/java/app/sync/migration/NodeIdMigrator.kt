/*
 * Moves locally stored repositories from path-based to node-id-based syncing, behind a feature
 * flag and a minimum DV accept-header version. For each server repository that has a local record
 * with a syncVersion below NodeIdMigrationPerformed, migrate builds a syncer and stores its update
 * statement in a shared cached statement. It then fetches a node-id-only full sync, and
 * processStoreFiles writes the file entries of that sync into the database. A repository is marked
 * migrated only when its fetch succeeds. In-memory flags block a new run after a clean pass or
 * while one is running, and a preference records that the start and complete analytics events were
 * sent.
 */
package app.sync.migration

import android.content.SyncResult
import android.database.sqlite.SQLiteDatabase
import app.dv.config.ClientConfig
import app.ui.thumbnail.splitParentAndName
import com.bridato.syncdrive.android.model.util.PreferenceManager2
import com.minonia.android.util.ComparableVersion
import com.minonia.android.util.Logger
import com.minonia.mobilecomponents.android.clientsync.RepositorySyncHelper
import com.minonia.mobilecomponents.android.clientsync.RepositorySyncer
import com.minonia.mobilecomponents.android.clientsync.provider.SyncVersion
import com.minonia.mobilecomponents.android.clientsync.transport.xml.XmlFullSyncParser
import com.minonia.mobilecomponents.android.ixvavio.interfaces.dv.IxvaVio
import com.minonia.mobilecomponents.android.ixvavio.model.dv.repositories.Repository
import com.minonia.mobilecomponents.android.ixvavio.model.dv.sync.Commands
import com.minonia.mobilecomponents.android.ixvavio.model.dv.sync.StoreFile
import javax.inject.Provider
import content.ContentValuesBuilder
import org.xmlpull.v1.XmlPullParserException
import app.feature.FeatureKey
import app.config4.FeatureManager
import java.io.IOException

/**
 * Contains the functionality to migrate from path based repositories to node-id based repositories.
 */
class NodeIdMigrator(private val featureManagerProvider: Provider<FeatureManager>,
                     private val clientSyncConfigurable: ClientConfig,
                     private val syncAdapterHelper: RepositorySyncHelper,
                     private val ixvaVioProvider: Provider<IxvaVio>,
                     private val preferenceManager: PreferenceManager2,
                     private val log: Logger) {

    /**
     * True while the repository loop runs. It is reset at the end, and also when an IOException
     * escapes a fetch, so a later call can retry.
     */
    private var migrationRunning = false
    /**
     * Set only after a pass in which no repository failed. It is held in memory, so it lasts only
     * as long as this instance.
     */
    private var migrationCompleted = false
    /**
     * Holds the update statement of the repository being migrated. processStoreFiles reads it, and
     * while it is null no node id is written.
     */
    private val nodeIdStatements = RepositorySyncer.CachedStatement(null)

    /**
     * Migrates the given repositories from path based to node-id based.
     *
     * @param repositories The list of server based repositories
     */

    @Synchronized
    @Throws(IOException::class)
    fun migrate(syncResult: SyncResult, database: SQLiteDatabase, repositories: List<Repository>) {
        // Guards are checked in this order: feature flag, DV version, already-migrated database
        // state, then the in-memory completed and running flags.
        if(!featureManagerProvider.get().isFeatureEnabled(FeatureKey("repositoryNodeIdMigration").key)) {
            log.d(TAG, "migrate, migration not enabled")
            return
        }

        if (!isDvVersionSupported(clientSyncConfigurable.headerAcceptValueDv)) {
            log.d(TAG, "dv header ${clientSyncConfigurable.headerAcceptValueDv} doesn't support nodeId migration, should be greater than application/vnd.example.dv-1.23+xml")
            return
        }

        // When every local record is already migrated, nothing else runs. The start and complete
        // events are sent once, as a pair, unless the preference shows they were already sent.
        if (allRepositoriesMigrated(database, repositories)) {
            log.d(TAG, "migrate, migration of repositories done already")
            if (preferenceManager.getGeneralPreferences().getBoolean(NODE_ID_MIGRATION_STATUS_EVENTS_SENT, false)) {
                log.d(TAG, "migrate, nodeId migration analytics event has been sent already ")
            } else {
                syncAdapterHelper.onNodeIdMigrationStarted()
                syncAdapterHelper.onNodeIdMigrationCompleted()
                log.d(TAG, "migrate, sending nodeId migration analytics events ")
                val generalPreferencesEditor = preferenceManager.getGeneralPreferences().edit()
                generalPreferencesEditor.putBoolean(NODE_ID_MIGRATION_STATUS_EVENTS_SENT, true)
                generalPreferencesEditor.apply()
            }
            return
        }

        if (migrationCompleted) {
            log.d(TAG, "migrate, migration is already done")
            return
        }
        if (migrationRunning) {
            log.d(TAG, "migrate, a migration is already ongoing")
            return
        }
        log.d(TAG, "migrate begin")
        migrationRunning = true
        var hasErrors = false
        var repositoryFound = false
        var migrationEventStarted = false
        // Server repositories with no local record are skipped. For example, with repositories A
        // and B where only B has a record below the migrated version, only B is fetched and
        // repositoryFound becomes true.
        for (repository in repositories) {
            val record = syncAdapterHelper.findLocalRepository(database, repository.name)
            if (record != null) {
                repositoryFound = true
                if (record.syncVersion < SyncVersion.NodeIdMigrationPerformed.value) {
                    // The start event is sent at most once per run, just before the first
                    // repository that needs migrating.
                    if (!migrationEventStarted) {
                        syncAdapterHelper.onNodeIdMigrationStarted()
                        migrationEventStarted = true
                    }
                    val syncer = syncAdapterHelper.buildRepositorySync(repository, record, syncResult, database, null)
                    // This must be set before fetching, because processStoreFiles binds node ids
                    // into whatever statement is cached here.
                    nodeIdStatements.statement = syncer.getUpdateNodeIdStatement()
                    val fetched = try {
                        fetchNodeIdCommands(syncer)
                    } catch (e: IOException) {
                        migrationRunning = false
                        throw e
                    }
                    // A failed repository keeps its old syncVersion and is tried again on the next
                    // run, while successful ones are marked and skipped from then on.
                    if (!fetched) {
                        log.w(TAG, "${record.name} migration failed")
                        hasErrors = true
                    } else {
                        markRepositoryMigrated(database, record.id)
                    }
                } else {
                    log.d(TAG, "${record.name} already migrated")
                }
            }
        }
        log.d(TAG, "migrate end")
        // If any repository failed, migrationCompleted stays false. With no errors but no local
        // repository found, the run counts as completed, but no complete event is sent and no
        // preference is written.
        if (!hasErrors) {
            migrationCompleted = true
            if (repositoryFound) {
                syncAdapterHelper.onNodeIdMigrationCompleted()
                val generalPreferencesEditor = preferenceManager.getGeneralPreferences().edit()
                generalPreferencesEditor.putBoolean(NODE_ID_MIGRATION_STATUS_EVENTS_SENT, true)
                generalPreferencesEditor.apply()
            }
        }
        migrationRunning = false
    }

    /**
     * Checks whether all the server repositories have been migrated already.
     *
     * @param repositories The list of server based repositories
     *
     * @return true if all the repositories have been migrated
     */
    private fun allRepositoriesMigrated(database: SQLiteDatabase, repositories: List<Repository>): Boolean {
        // Repositories without a local record are not counted, so an empty list, or one with no
        // local records, yields true.
        for (repository in repositories) {
            val record = syncAdapterHelper.findLocalRepository(database, repository.name)
            if (record != null) {
                if (record.syncVersion < SyncVersion.NodeIdMigrationPerformed.value) {
                    // At least one of the repositories has not been migrated yet.
                    return false
                } else {
                    log.d(TAG, "${record.name} already migrated")
                }
            }
        }
        return true
    }

    /**
     * Checks whether the given DV version supports nodeId based syncing.
     *
     * @param headerAcceptDvValue The DV accept header value; the version is taken between its last '-' and the following '+'
     *
     * @return true if the version is 1.23 or newer
     */
    private fun isDvVersionSupported(headerAcceptDvValue: String): Boolean {
        // Example with application/vnd.example.dv-1.23+xml: the text after the last dash is
        // 1.23+xml, the part before the plus is 1.23, and that compares equal to 1.23, so the
        // result is true.
        val dashIndex = headerAcceptDvValue.lastIndexOf('-')
        val versionStr = headerAcceptDvValue.substring(dashIndex + 1)
        val plusIndex = versionStr.indexOf('+')
        val dvVersion = versionStr.substring(0, plusIndex)
        val currentDvVersion = ComparableVersion(dvVersion)
        val minimumUnsupportedDvVersion = ComparableVersion("1.23")
        return currentDvVersion >= minimumUnsupportedDvVersion
    }


    /**
     * Runs a node-id-only full sync for the repository and stores the received node ids.
     *
     * @return false if the server request was not successful
     */
    @Throws(IOException::class)
    private fun fetchNodeIdCommands(syncer: RepositorySyncer): Boolean {
        var result = false
        // The parser is given this callback. Each command batch it reports has its store files
        // written through processStoreFiles and is answered with PROCESSED.
        val processCommandCallback = object : XmlFullSyncParser.ProcessCommandsCallback {
            override fun process(commands: Commands): XmlFullSyncParser.ProcessCommandsCallback.Result {
                val countOfDirectoriesToDelete = INITIAL_COUNT
                log.d(TAG, "processCommands(deletes: %d, files: %d, folders: %d)", commands.deleteList.size, commands.storeFileList.size, commands.storeFolderList.size)
                val files = commands.storeFileList
                processStoreFiles(files)
                return XmlFullSyncParser.ProcessCommandsCallback.Result.PROCESSED
            }
        }
        val ixvaVio = ixvaVioProvider.get()
        // The full-sync URL carries view=NodeIdOnly. An IOException from the request reaches
        // migrate, which rethrows it.
        val urlParams = mapOf("view" to "NodeIdOnly")
        val fullSyncUrl = syncer.buildUrl(true, urlParams)
        val headers = syncer.buildHeaders(true)
        val dvResponse = ixvaVio.fullSyncGet(fullSyncUrl, headers).execute()
        // The result is true when the server answers successfully and the XML is parsed. An XML
        // parse error below is logged, and the repository is left for a later run.
        if (dvResponse.isSuccessful) {
            result = true
            try {
                val inputStream = dvResponse.body()?.byteStream()
                val parser = syncer.createXmlParser(inputStream, processCommandCallback)
                // Besides the batches passed to the callback, the commands returned by
                // parseCommands also go through processStoreFiles.
                val commands = parser.parseCommands()
                val files = commands.storeFileList
                processStoreFiles(files)
            } catch (xmlException: XmlPullParserException) {
                log.e(TAG, "parseException ", xmlException)
                result = false
            } finally {
                // The response body is closed on both the success path and the parse-error path.
                dvResponse.body()?.close()
            }

        } else {
            // An unsuccessful response closes its error body and reports false, which leaves the
            // repository unmarked.
            dvResponse.errorBody()?.close()
            result = false
        }
        return result
    }

    /**
     * Writes the node id of each file into the local database, matched by parent path and name.
     */
    private fun processStoreFiles(storeFiles: List<StoreFile>?) {
        // A null or empty list writes nothing.
        if (storeFiles != null && storeFiles.isNotEmpty()) {
            log.d(TAG, "processStoreFiles: %d", storeFiles.size)
            for (storeFile in storeFiles) {
                log.d(TAG, "storeNodeIds, path=${storeFile.path}, nodeId=${storeFile.nodeId}")
                val updateNodeId = nodeIdStatements.statement
                // Each file binds its node id as parameter 1. Parameters 2 and 3 take the first
                // and second parts that splitParentAndName returns for the file's path, and then
                // one update runs.
                if (updateNodeId != null) {
                    updateNodeId.clearBindings()
                    updateNodeId.bindString(1, storeFile.nodeId)
                    val (first) = splitParentAndName(storeFile.path)
                    updateNodeId.bindString(2, first)
                    val (_, second) = splitParentAndName(storeFile.path)
                    updateNodeId.bindString(3, second)
                    updateNodeId.executeUpdateDelete()
                }
            }
        }
    }

    /**
     * Marks the repository as node-id migrated in the local database.
     */
    private fun markRepositoryMigrated(database: SQLiteDatabase, repositoryId: Long) {
        val values = ContentValuesBuilder()
        values.put("syncVersion", SyncVersion.NodeIdMigrationPerformed.value)
        // migrate and allRepositoriesMigrated compare syncVersion with the
        // NodeIdMigrationPerformed value, so once this is written the row is skipped from then on.
        database.update("repository", values.build(), "_id=" + repositoryId, null)
    }

    companion object {
        private const val TAG = "a"
        /**
         * Preference key, set to true once the start and complete events have been sent, either by
         * the loop or by the already-migrated branch.
         */
        private const val NODE_ID_MIGRATION_STATUS_EVENTS_SENT = "NODE_ID_MIGRATION_STATUS_EVENTS_SENT"
        val INITIAL_COUNT = 0
    }
}
