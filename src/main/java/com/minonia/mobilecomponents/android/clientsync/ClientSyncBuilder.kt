/*
 * Collects the inputs for one repository sync through chained setters and turns them into a
 * RepositorySyncer in build. Injected collaborators arrive through the constructor, which the
 * AutoFactory-generated factory fills in. Per-sync values, such as the database, the repository,
 * the SyncResult and the cached insert and update statements, are set afterwards in any order, and
 * each call overwrites the previous value. build must come last: it checks each required value for
 * null, throws on the first one missing, and passes everything to the RepositorySyncer
 * constructor.
 */
package com.minonia.mobilecomponents.android.clientsync

import android.content.SyncResult
import android.database.sqlite.SQLiteDatabase
import com.google.auto.factory.AutoFactory
import com.google.auto.factory.Provided
import com.minonia.android.util.DateConverter
import com.minonia.android.util.Logger
import com.minonia.mobilecomponents.android.clientsync.RepositorySyncer.CachedStatement
import com.minonia.mobilecomponents.android.clientsync.RepositorySyncer.RepositoryRecord
import com.minonia.mobilecomponents.android.clientsync.features.delete.DeleteFilesMetaFromVaultCacheTask
import com.minonia.mobilecomponents.android.ixvavio.interfaces.dv.IxvaVio
import com.minonia.mobilecomponents.android.ixvavio.model.dv.repositories.Repository
import app.dv.config.ClientConfig
import json.JsonObjectFactory
import intents.IntentFactory
import broadcast.LocalBroadcastManager
import app.metadata.ErrorCodeParser as ResponseConverterUtil
import cyvelia.VaultManager as VaultDatabaseHelper
import app.elvotix.PrivateFolderUsageProvider
import app.provider.misc.SqliteBulkTransactionExecutorFactory
import javax.inject.Provider

/**
 * Every constructor parameter is marked Provided, so the generated factory injects all of them and
 * its create method takes no arguments. deleteFilesMetaFromVaultCacheTask is a var so that its
 * setter can replace the injected task.
 */
@AutoFactory
class ClientSyncBuilder(
    @param:Provided private val log: Logger,
    @param:Provided private val clientSyncConfigurable: ClientConfig,
    @param:Provided private val converter: DateConverter,
    @param:Provided private val jsonObjectFactory: JsonObjectFactory,
    @param:Provided private val intentFactory: IntentFactory,
    @param:Provided private val localBroadcastManager: LocalBroadcastManager,
    @param:Provided private var deleteFilesMetaFromVaultCacheTask: DeleteFilesMetaFromVaultCacheTask,
    @param:Provided private val responseConverterUtil: ResponseConverterUtil,
    @param:Provided private val vaultDatabaseHelper: VaultDatabaseHelper,
    @param:Provided private val sqliteBulkTransactionExecutorFactory: SqliteBulkTransactionExecutorFactory
) {
    /**
     * Per-sync state. Every field starts null, each setter stores its argument as given, and build
     * decides which fields may stay null.
     */
    private var repository: Repository? = null
    /**
     * Optional: it is passed to RepositorySyncer even when null.
     */
    private var repositoryRecord: RepositoryRecord? = null
    /**
     * Required: build also creates the bulk transaction executor from this database.
     */
    private var database: SQLiteDatabase? = null
    private var syncResult: SyncResult? = null
    /**
     * The cached statements come in insert and update pairs, plus updateNodeIdStatement, and build
     * requires all thirteen.
     */
    private var insertFileStatement: CachedStatement? = null
    private var updateFileStatement: CachedStatement? = null
    private var insertSelveTroStatement: CachedStatement? = null
    private var updateSelveTroStatement: CachedStatement? = null
    private var insertScreenshotsStatement: CachedStatement? = null
    private var updateScreenshotsStatement: CachedStatement? = null
    private var insertScanPathAlbumsStatement: CachedStatement? = null
    private var updateScanPathAlbumsStatement: CachedStatement? = null
    private var insertUserDetailsStatement: CachedStatement? = null
    private var updateUserDetailsStatement: CachedStatement? = null
    private var insertRepositoryClientAttributesStatement: CachedStatement? = null
    private var updateRepositoryClientAttributesStatement: CachedStatement? = null
    private var updateNodeIdStatement: CachedStatement? = null
    /**
     * Optional: it is handed to RepositorySyncer as its recoveryListener.
     */
    private var listener: ClientSyncListener? = null
    /**
     * Required, together with userUid. Only null is rejected, so an empty string passes build.
     */
    private var dvAddress: String? = null
    private var userUid: String? = null
    /**
     * Required. It is held as a Provider, so RepositorySyncer obtains an IxvaVio through get
     * rather than receiving one here.
     */
    private var ixvaVioProvider: Provider<IxvaVio>? = null
    /**
     * Optional: build does not check it, so a null reaches RepositorySyncer unchanged.
     */
    private var clientName: String? = null
    /**
     * Required. It is held as a Provider rather than a String, so the builder never reads the
     * token itself.
     */
    private var authorizationToken: Provider<String>? = null
    /**
     * Optional: it is passed through even when null.
     */
    private var usageProvider: PrivateFolderUsageProvider? = null

    /**
     * Like the other setters, this accepts null and returns this for chaining. A null for a
     * required value only shows up when build runs.
     */
    fun authorizationToken(authorizationToken: Provider<String>?): ClientSyncBuilder {
        this.authorizationToken = authorizationToken
        return this
    }

    fun clientName(clientName: String?): ClientSyncBuilder {
        this.clientName = clientName
        return this
    }

    /**
     * Checks the required values in the order written and throws ExceptionInInitializerError
     * naming the first missing one. For example, with repository and database set but syncResult
     * unset, it fails at syncResult. ExceptionInInitializerError is an Error, so a catch of
     * Exception does not intercept it. The builder keeps its state, so calling build again yields
     * another RepositorySyncer over the same database and statements.
     */
    fun build(): RepositorySyncer {
        val repositoryTmp = repository ?: throw ExceptionInInitializerError("repository can't be null.")
        val databaseTmp = database ?: throw ExceptionInInitializerError("database can't be null.")
        // This runs right after the database check and before the remaining checks, so the factory
        // is called even when a later check throws.
        val sqliteBulkTransactionExecutor = sqliteBulkTransactionExecutorFactory.create(databaseTmp)
        val syncResultTmp = syncResult ?: throw ExceptionInInitializerError("syncResult can't be null.")
        // The statements are checked one by one from here. The error texts say SQLiteStatement,
        // while the setters are named only Statement.
        val insertFileSQLiteStatementTmp =
            insertFileStatement ?: throw ExceptionInInitializerError("insertFileSQLiteStatement can't be null.")
        val updateFileSQLiteStatementTmp =
            updateFileStatement ?: throw ExceptionInInitializerError("updateFileSQLiteStatement can't be null.")
        val insertSelveTroSQLiteStatementTmp = insertSelveTroStatement
            ?: throw ExceptionInInitializerError("insertSelveTroSQLiteStatement can't be null.")
        val updateSelveTroSQLiteStatementTmp = updateSelveTroStatement
            ?: throw ExceptionInInitializerError("updateSelveTroSQLiteStatement can't be null.")
        val insertScreenshotsSQLiteStatementTmp = insertScreenshotsStatement
            ?: throw ExceptionInInitializerError("insertScreenshotsSQLiteStatement can't be null.")
        val updateScreenshotsSQLiteStatementTmp = updateScreenshotsStatement
            ?: throw ExceptionInInitializerError("updateScreenshotsSQLiteStatement can't be null.")
        val insertScanPathAlbumsSQLiteStatementTmp = insertScanPathAlbumsStatement
            ?: throw ExceptionInInitializerError("insertScanPathAlbumsSQLiteStatement can't be null.")
        val updateScanPathAlbumsSQLiteStatementTmp = updateScanPathAlbumsStatement
            ?: throw ExceptionInInitializerError("updateScanPathAlbumsSQLiteStatement can't be null.")
        val insertUserDetailsSQLiteStatementTmp = insertUserDetailsStatement
            ?: throw ExceptionInInitializerError("insertUserDetailsSQLiteStatement can't be null.")
        val updateUserDetailsSQLiteStatementTmp = updateUserDetailsStatement
            ?: throw ExceptionInInitializerError("updateUserDetailsSQLiteStatement can't be null.")
        val insertRepositoryClientAttributesSQLiteStatementTmp = insertRepositoryClientAttributesStatement
            ?: throw ExceptionInInitializerError("insertRepositoryClientAttributesSQLiteStatement can't be null.")
        val updateRepositoryClientAttributesSQLiteStatementTmp = updateRepositoryClientAttributesStatement
            ?: throw ExceptionInInitializerError("updateRepositoryClientAttributesSQLiteStatement can't be null.")
        val updateNodeIdSQLiteStatementTmp =
            updateNodeIdStatement ?: throw ExceptionInInitializerError("updateNodeIdSQLiteStatement can't be null.")
        // After the statements, build checks the connection values and the IxvaVio provider.
        val dvAddressTmp = dvAddress ?: throw ExceptionInInitializerError("dvAddress can't be null.")
        val userUidTmp = userUid ?: throw ExceptionInInitializerError("userUid can't be null.")
        val ixvaVioProviderTmp = ixvaVioProvider ?: throw ExceptionInInitializerError("ixvaVioProvider can't be null.")
        // Required here, even though its setter accepts null.
        val authorizationTokenTmp =
            authorizationToken ?: throw ExceptionInInitializerError("authorizationToken can't be null.")
        val deleteFilesMetaFromVaultCacheTaskTmp = deleteFilesMetaFromVaultCacheTask
            ?: throw ExceptionInInitializerError("deleteFilesMetaFromVaultCacheTask can't be null.")
        val responseConverterUtilTmp =
            responseConverterUtil ?: throw ExceptionInInitializerError("responseConverterUtil can't be null.")
        // Named arguments are used, so this order need not match RepositorySyncer's parameters.
        // The injected collaborators, such as vaultDatabaseHelper, go in without checks.
        return RepositorySyncer(
            logger = log,
            database = databaseTmp,
            clientSyncConfigurable = clientSyncConfigurable,
            converter = converter,
            jsonObjectFactory = jsonObjectFactory,
            intentFactory = intentFactory,
            localBroadcastManager = localBroadcastManager,
            clientName = clientName,
            ixvaVioProvider = ixvaVioProviderTmp,
            repository = repositoryTmp,
            repositoryRecord = repositoryRecord,
            syncResult = syncResultTmp,
            recoveryListener = listener,
            insertFileStatement = insertFileSQLiteStatementTmp,
            updateFileStatement = updateFileSQLiteStatementTmp,
            insertSelveTroStatement = insertSelveTroSQLiteStatementTmp,
            updateSelveTroStatement = updateSelveTroSQLiteStatementTmp,
            insertScreenshotsStatement = insertScreenshotsSQLiteStatementTmp,
            updateScreenshotsStatement = updateScreenshotsSQLiteStatementTmp,
            insertScanPathAlbumsStatement = insertScanPathAlbumsSQLiteStatementTmp,
            updateScanPathAlbumsStatement = updateScanPathAlbumsSQLiteStatementTmp,
            insertUserDetailsStatement = insertUserDetailsSQLiteStatementTmp,
            updateUserDetailsStatement = updateUserDetailsSQLiteStatementTmp,
            insertRepositoryClientAttributesStatement = insertRepositoryClientAttributesSQLiteStatementTmp,
            updateRepositoryClientAttributesStatement = updateRepositoryClientAttributesSQLiteStatementTmp,
            updateNodeIdStatement = updateNodeIdSQLiteStatementTmp,
            dvAddress = dvAddressTmp,
            userUid = userUidTmp,
            authorizationToken = authorizationTokenTmp,
            usageProvider = usageProvider,
            responseConverterUtil = responseConverterUtilTmp,
            deleteFilesMetaFromVaultCacheTask = deleteFilesMetaFromVaultCacheTaskTmp,
            vaultDatabaseHelper = vaultDatabaseHelper,
            sqliteBulkTransactionExecutor = sqliteBulkTransactionExecutor
        )
    }

    /**
     * Must be set before build, which creates the bulk transaction executor from it.
     */
    fun database(database: SQLiteDatabase?): ClientSyncBuilder {
        this.database = database
        return this
    }

    /**
     * Replaces the task injected through the constructor. Unlike the other setters, this one does
     * not accept null.
     */
    fun deleteFilesMetaFromVaultCacheTask(task: DeleteFilesMetaFromVaultCacheTask): ClientSyncBuilder {
        deleteFilesMetaFromVaultCacheTask = task
        return this
    }

    fun dvAddress(dvAddress: String?): ClientSyncBuilder {
        this.dvAddress = dvAddress
        return this
    }

    /**
     * The provider itself is stored, and get is never called here.
     */
    fun ixvaVioProvider(ixvaVioProvider: Provider<IxvaVio>?): ClientSyncBuilder {
        this.ixvaVioProvider = ixvaVioProvider
        return this
    }

    /**
     * The insert and update statement setters only store the reference; build rejects any of them
     * left null.
     */
    fun insertFileStatement(statement: CachedStatement?): ClientSyncBuilder {
        insertFileStatement = statement
        return this
    }

    fun insertSelveTroStatement(statement: CachedStatement?): ClientSyncBuilder {
        insertSelveTroStatement = statement
        return this
    }

    fun insertRepositoryClientAttributesStatement(statement: CachedStatement?): ClientSyncBuilder {
        insertRepositoryClientAttributesStatement = statement
        return this
    }

    fun insertScanPathAlbumsStatement(statement: CachedStatement?): ClientSyncBuilder {
        insertScanPathAlbumsStatement = statement
        return this
    }

    fun insertScreenshotsStatement(statement: CachedStatement?): ClientSyncBuilder {
        insertScreenshotsStatement = statement
        return this
    }

    fun insertUserDetailsStatement(statement: CachedStatement?): ClientSyncBuilder {
        insertUserDetailsStatement = statement
        return this
    }

    /**
     * May stay null, because build passes it through unchecked.
     */
    fun repositoryRecord(repositoryRecord: RepositoryRecord?): ClientSyncBuilder {
        this.repositoryRecord = repositoryRecord
        return this
    }

    /**
     * May stay null, because build passes it through unchecked.
     */
    fun usageProvider(usageProvider: PrivateFolderUsageProvider?): ClientSyncBuilder {
        this.usageProvider = usageProvider
        return this
    }

    /**
     * Required: build checks this first, so a missing repository is reported before anything else.
     */
    fun repository(repository: Repository?): ClientSyncBuilder {
        this.repository = repository
        return this
    }

    /**
     * Required: it is checked after the executor has been created.
     */
    fun syncResult(syncResult: SyncResult?): ClientSyncBuilder {
        this.syncResult = syncResult
        return this
    }

    fun updateFileStatement(statement: CachedStatement?): ClientSyncBuilder {
        updateFileStatement = statement
        return this
    }

    /**
     * Required, like the paired insert and update statements.
     */
    fun updateNodeIdStatement(statement: CachedStatement?): ClientSyncBuilder {
        updateNodeIdStatement = statement
        return this
    }

    fun updateSelveTroStatement(statement: CachedStatement?): ClientSyncBuilder {
        updateSelveTroStatement = statement
        return this
    }

    fun updateRepositoryClientAttributesStatement(statement: CachedStatement?): ClientSyncBuilder {
        updateRepositoryClientAttributesStatement = statement
        return this
    }

    fun updateScanPathAlbumsStatement(statement: CachedStatement?): ClientSyncBuilder {
        updateScanPathAlbumsStatement = statement
        return this
    }

    fun updateScreenshotsStatement(statement: CachedStatement?): ClientSyncBuilder {
        updateScreenshotsStatement = statement
        return this
    }

    fun updateUserDetailsStatement(statement: CachedStatement?): ClientSyncBuilder {
        updateUserDetailsStatement = statement
        return this
    }

    /**
     * Required. A later call replaces the earlier value, as with every setter.
     */
    fun userUid(userUid: String?): ClientSyncBuilder {
        this.userUid = userUid
        return this
    }

    /**
     * May stay null. It reaches RepositorySyncer under the name recoveryListener.
     */
    fun listener(listener: ClientSyncListener?): ClientSyncBuilder {
        this.listener = listener
        return this
    }
}
