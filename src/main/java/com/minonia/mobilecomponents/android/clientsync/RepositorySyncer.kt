/*
 * Mirrors one remote repository into the local SQLite cache. deltaSync asks the server for the
 * changes since the locally stored version and applies them. It falls back to
 * deleteLocalRepository and then fullSync when no version is stored or the change request yields
 * no command set. Both paths build the URL and headers here, obtain a Commands set (from a
 * streamed XML body on full sync) and hand it to processCommands, which applies deletes, folders,
 * files and attributes in one runInTransaction call. Statements are compiled lazily into the
 * CachedStatement holders passed in and reused with clearBindings before each use, while insert,
 * update and delete counts accumulate in the shared SyncResult.
 */
package com.minonia.mobilecomponents.android.clientsync

import android.content.ContentValues
import android.content.SyncResult
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteStatement
import app.dv.config.ClientConfig
import app.model3.ItemList
import intents.IntentFactory
import app.elvotix.PrivateFolderUsageProvider
import app.provider.misc.TransactionBody
import app.provider.misc.TransactionRunner
import json.JsonObjectFactory
import com.minonia.android.util.DateConverter
import com.minonia.android.util.Logger
import com.minonia.mobilecomponents.android.clientsync.exception.ClientSyncException
import com.minonia.mobilecomponents.android.clientsync.features.delete.DeleteFilesMetaFromVaultCacheTask
import com.minonia.mobilecomponents.android.clientsync.models.ClientSyncFolderItem
import com.minonia.mobilecomponents.android.clientsync.provider.SyncVersion
import com.minonia.mobilecomponents.android.clientsync.transport.xml.XmlFullSyncParser
import com.minonia.mobilecomponents.android.ixvavio.interfaces.dv.IxvaVio
import com.minonia.mobilecomponents.android.ixvavio.model.dv.repositories.Repository
import com.minonia.mobilecomponents.android.ixvavio.model.dv.sync.Command
import com.minonia.mobilecomponents.android.ixvavio.model.dv.sync.Commands
import com.minonia.mobilecomponents.android.ixvavio.model.dv.sync.Delete
import com.minonia.mobilecomponents.android.ixvavio.model.dv.sync.StoreAttribute
import com.minonia.mobilecomponents.android.ixvavio.model.dv.sync.StoreFile
import com.minonia.mobilecomponents.android.ixvavio.model.dv.sync.StoreFolder
import javax.inject.Provider
import kotlin.Pair as LongRangePair
import content.ContentValuesBuilder
import app.metadata.ErrorCodeParser as ResponseConverterUtil
import okhttp3.ResponseBody
import org.json.JSONException
import org.json.JSONObject
import org.xmlpull.v1.XmlPullParserException
import retrofit2.Response
import broadcast.LocalBroadcastManager
import java.io.IOException
import java.io.InputStream
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.Objects
import java.util.TimeZone
import cloud.dalvetec.ClientSyncHeaders
import cyvelia.VaultManager
import java.net.HttpURLConnection

/**
 * Syncs a single vault repository into the local cache database.
 *
 * A delta sync is done when a version (etag) of the repository is known locally;
 * otherwise, or when the delta sync yields nothing to apply, the local repository
 * is deleted and a full sync is done.
 */
public class RepositorySyncer(
    internal val logger: Logger,
    private val database: SQLiteDatabase,
    private val clientSyncConfigurable: ClientConfig,
    private val converter: DateConverter,
    private val jsonObjectFactory: JsonObjectFactory,
    internal val intentFactory: IntentFactory,
    internal val localBroadcastManager: LocalBroadcastManager,
    internal val clientName: String?,
    private val ixvaVioProvider: Provider<IxvaVio>,
    private val repository: Repository,
    private var repositoryRecord: RepositoryRecord?,
    private val syncResult: SyncResult,
    private val recoveryListener: ClientSyncListener?,
    private val insertFileStatement: CachedStatement,
    private val updateFileStatement: CachedStatement,
    private val insertSelveTroStatement: CachedStatement,
    private val updateSelveTroStatement: CachedStatement,
    private val insertScreenshotsStatement: CachedStatement,
    private val updateScreenshotsStatement: CachedStatement,
    private val insertScanPathAlbumsStatement: CachedStatement,
    private val updateScanPathAlbumsStatement: CachedStatement,
    private val insertUserDetailsStatement: CachedStatement,
    private val updateUserDetailsStatement: CachedStatement,
    private val insertRepositoryClientAttributesStatement: CachedStatement,
    private val updateRepositoryClientAttributesStatement: CachedStatement,
    private val updateNodeIdStatement: CachedStatement,
    private val dvAddress: String,
    private val userUid: String,
    private val authorizationToken: Provider<String>,
    private val usageProvider: PrivateFolderUsageProvider?,
    private val responseConverterUtil: ResponseConverterUtil,
    private val deleteFilesMetaFromVaultCacheTask: DeleteFilesMetaFromVaultCacheTask,
    private val vaultDatabaseHelper: VaultManager,
    private val sqliteBulkTransactionExecutor: TransactionRunner
) {

    // Value stored as timelineDate when a date is missing, unparsable or not after the epoch. It
    // is read from the config once, when the syncer is constructed.
    private val fallbackTime: Long = clientSyncConfigurable.getCacheDuration()


    internal val logTag = RepositorySyncer::class.java.name

    // parseTimelineDate tries these patterns in this order and keeps the first one that parses. A
    // pattern ending in a literal 'Z' fails on text without it, so control moves on to the next
    // pattern. Each instance has its own formatters; SimpleDateFormat keeps mutable parse state.
    private val dateFormats = mutableListOf<SimpleDateFormat>().apply {
        add(SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'.'SSS'Z'", Locale.US))
        add(SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'.'SSS", Locale.US))
        add(SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'.'SS'Z'", Locale.US))
        add(SimpleDateFormat("yyyy-MM-dd' 'HH:mm:ss", Locale.US))
        add(SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US))
        add(SimpleDateFormat("MM/dd/yyyy", Locale.US))
        forEach {
            // Every pattern reads its input as UTC, so strings with a trailing 'Z' and strings
            // without a zone map to the same epoch millis.
            it.timeZone = TimeZone.getTimeZone("UTC")
        }
    }

    /**
     * Update the local Repository record (i.e., version) for the
     * future delta sync.
     */
    public fun updateRepositoryRecord(id: Long?, repositoryName: String, nodeIdMigrationPerformed: Boolean, usageNeeded: Boolean) {
        // Only the columns put here are changed. version always takes repository.eTag, even when
        // it is null. usage is set only when requested and a value comes back. syncVersion is set
        // only when the flag is true, which fullSync passes and deltaSync does not.
        val cvb = ContentValuesBuilder()
        cvb.put("version", repository.eTag)
        if (usageNeeded) {
            // A null provider or a null usage leaves the stored usage column unchanged.
            val usage = usageProvider?.getRepositoryUsage(repositoryName)
            if (usage != null) {
                cvb.put("usage", usage)
            }
        }

        if (nodeIdMigrationPerformed) {
            cvb.put("syncVersion", SyncVersion.NodeIdMigrationPerformed.value)
        }

        val cv = cvb.build()

        // The id is concatenated into the where clause. A null id gives "_id=null", which matches
        // no row in SQL, so nothing is updated or counted.
        val where = "_id=" + id
        val updatedRows = database.update("repository", cv, where, null)
        // The update is counted only when exactly one row changed.
        if (1 == updatedRows) {
            syncResult.stats.numUpdates += 1
        }
    }

    /**
     * Retrieve the row id for the named file.
     *
     *
     * If no record exists in the cache, -1 is returned.
     *
     */
    public fun findFileId(command: Command): Long {
        // Looks up the same repository, parentPath and name triple that processStoreFile binds.
        // The result stays -1 when there is no row, and callers treat any value of 0 or below as
        // absent.
        var fileId = -1L
        val columns = arrayOf("_id")

        // For a command path "/a/b/c.jpg" this gives the repository name, "/a/b" and "c.jpg"; for
        // "/c.jpg" the parent is "/".
        val path = splitPath(command)
        val repository = path[0]
        val filePath = path[1]
        val fileName = path[2]
        val whereArgs = arrayOf(repository, filePath, fileName)

        var cursor: Cursor? = null
        try {
            cursor = database.query(
                "file",
                columns,
                "repository = ? AND parentPath = ? AND name = ?",
                whereArgs,
                null,
                null,
                null
            )

            // When several rows match, the id of the first returned row is used.
            if (cursor != null && cursor.count > 0) {
                cursor.moveToFirst()
                fileId = cursor.getLong(0)
            }
        } finally {
            cursor?.close()
        }

        logger.debug(logTag, "fileId for rec is %d", fileId)
        return fileId
    }

    // Returns the first successful parse. Each pattern that fails logs an error, so text matching
    // only the last pattern logs five errors before it succeeds. parse(String) may stop before the
    // end of the text, so trailing characters do not stop an earlier pattern from matching. When
    // nothing matches, the ParseException thrown here becomes fallbackTime in toTimeMillis.
    @Throws(ParseException::class)
    public fun parseTimelineDate(timelineDate: String): Date {
        for (dateFormat in dateFormats) {
            try {
                return dateFormat.parse(timelineDate)
            } catch (e: ParseException) {
                logger.error(logTag, "Failed to parse timeline date: %s", timelineDate)
            }
        }
        throw ParseException("Date parse exception", 1)
    }

    /**
     * Process the repository in the cloud looking for delta changes to apply locally.
     */
    @Throws(ClientSyncException::class, IOException::class)
    public fun deltaSync() {
        // With no stored version there is nothing to send as If-None-Match, so control drops
        // straight to the delete and full sync at the end.
        if (repositoryRecord?.version != null) {
            var result = true
            logger.debug(logTag, "deltaSync: %s", repository.name)
            // Delta requests go to the /changes endpoint, and buildHeaders(false) adds the stored
            // version as X-Vault-Repository-If-None-Match.
            val url = buildUrl(false, emptyMap())
            val headers = buildHeaders(false)
            // Holds the commands to apply and the etag to store. If it is still null after the
            // response is handled, the delta counts as failed and a full sync follows.
            val command: LongRangePair<Commands?, String?>?

            val response: Response<Commands>? = ixvaVioProvider.get().getChanges(url, headers).execute()
            // A successful response supplies the changes. An HTTP 205 response leaves command
            // null, which sends control to delete and full sync.
            if (response != null && response.isSuccessful) {
                if (HttpURLConnection.HTTP_RESET != response.code()) {
                    val commands = response.body()
                    // The new version comes from the x-vault-repository-etag response header; a
                    // missing header gives null, and null is what gets stored.
                    val etag = response.headers()["x-vault-repository-etag"]
                    command = LongRangePair(commands, etag)
                } else {
                    command = null
                }
            } else {
                // A null or unsuccessful response gets an empty Commands, so processCommands below
                // applies nothing unless recovery is flagged.
                val errorCode = response?.code()
                val etag = response?.headers()?.get("x-vault-repository-etag")
                val currentETag = repositoryRecord?.version
                val commands = Commands()
                // An HTTP 412 response applies nothing and stores the version unchanged, so the
                // next delta sends the same If-None-Match value.
                if (HttpURLConnection.HTTP_PRECON_FAILED == errorCode) {
                    // If the etag did not change, keep the current one.
                    command = LongRangePair(commands, currentETag)
                } else {
                    // recovery code
                    if (errorCode != null && HttpURLConnection.HTTP_GONE == errorCode) {
                        // Only HTTP 410 flags recovery. Any other error code, or a null response,
                        // still yields an empty set paired with the header etag, and that etag is
                        // then stored.
                        commands.setRecoveryNeeded(true)
                    }
                    command = LongRangePair(commands, etag)
                }
            }

            // A non-null pair means the delta counts as done, even for an error response, so no
            // full sync follows.
            if (command != null) {
                val commands = command.first

                // Always pick the latest etag from the server, even if the client is "behind".
                repository.eTag = command.second

                if (commands != null) {
                    // In recovery no commands are applied. The listener gets an ItemList whose id
                    // is the repository name and whose title is the repository type. The listener
                    // must be a RepositorySyncHelper, because the cast below throws
                    // ClassCastException for any other ClientSyncListener. With no listener, only
                    // the version update below happens.
                    if (commands.isRecoveryNeeded) {
                        if (recoveryListener != null) {
                            val mediaList = ItemList()
                            mediaList.id = repository.name
                            mediaList.title = repository.type

                            (recoveryListener as RepositorySyncHelper).startClientRecovery(mediaList)
                        }
                    } else {
                        processCommands(commands)
                    }
                    // The version is stored after the commands are applied. If processCommands
                    // throws, the old version stays and the next delta asks for the same changes.
                    updateRepositoryRecord(repositoryRecord?.id, repository.name, false, false)
                } else {
                    // A successful response with a null body also ends in delete and full sync.
                    result = false
                }
            } else {
                result = false
            }
            if (result) return
        }
        // Reached when no version is stored or the delta produced no command set. The delete is
        // skipped for a protected repository, but fullSync runs either way.
        deleteLocalRepository()
        fullSync()
    }

    // Upserts each repository attribute into repository_client_attributes, keyed by repositoryId
    // and attributeName, and writes only when the stored content differs. A null attribute list
    // and null entries are skipped.
    public fun syncClientAttributes(repositoryId: Long) {
        val clientAttributes = repository.attributes
        if (clientAttributes != null) {
            for (clientAttribute in clientAttributes) {
                if (clientAttribute != null) {
                    val attributeName = clientAttribute.name
                    val attributeValue = clientAttribute.content

                    val columns = arrayOf("_id", "content")
                    val selectionArgs = arrayOf(repositoryId.toString(), attributeName)

                    logger.debug(logTag, "retrieveClientAttributes repositoryId %d", repositoryId)

                    // Starts as "not found", with id -1 and null content, and is filled from the
                    // first matching row if there is one.
                    val record = ClientAttributeRecord(-1, repositoryId, attributeName, null as String?)
                    var cursor: Cursor? = null
                    try {
                        cursor = database.query(
                            "repository_client_attributes", columns,
                            "repositoryId = ? AND attributeName = ?",
                            selectionArgs,
                            null, null, null
                        )
                        if (cursor != null && cursor.count > 0) {
                            cursor.moveToFirst()
                            record.id = cursor.getLong(0)
                            record.content = cursor.getString(1)
                        }
                    } finally {
                        cursor?.close()
                    }

                    logger.debug(logTag, "retrieved clientAttribute record id is %d for repositoryId %d", record.id, repositoryId)

                    // Values are compared by value. A new attribute whose value is null equals the
                    // initial null content, so no row is written for it.
                    if (attributeValue != record.content) {
                        logger.debug(logTag, "%s not in sync, hence updating to %s", attributeName, attributeValue)

                        val statement: SQLiteStatement

                        // Both statements are compiled on first use and kept in the shared
                        // holders, so later calls and later syncs reuse them.
                        if (record.id < 0) {
                            logger.debug(logTag, "inserting client attribute into database")
                            if (insertRepositoryClientAttributesStatement.statement == null) {
                                insertRepositoryClientAttributesStatement.statement = database.compileStatement("INSERT INTO repository_client_attributes(repositoryId,attributeName,content) VALUES (?, ?, ?);")
                            }
                            statement = insertRepositoryClientAttributesStatement.statement!!
                        } else {
                            logger.debug(logTag, "updating client attribute")
                            if (updateRepositoryClientAttributesStatement.statement == null) {
                                updateRepositoryClientAttributesStatement.statement = database.compileStatement("UPDATE repository_client_attributes set repositoryId= ? ,attributeName= ? ,content= ? WHERE _id = ?")
                            }
                            statement = updateRepositoryClientAttributesStatement.statement!!
                        }

                        // The statement is reused, so old bindings are cleared; any parameter left
                        // unbound then reads as NULL instead of a previous value.
                        statement.clearBindings()

                        val repositoryId = record.repositoryId
                        val attributeName = record.attributeName
                        statement.bindLong(1, repositoryId)
                        statement.bindString(2, attributeName)

                        // A null value leaves parameter 3 unbound, so NULL content is written.
                        attributeValue?.let {
                            statement.bindString(3, it)
                        }

                        logger.debug(logTag, "Client attribute name is %s and value is %s for %d", attributeName, attributeValue, repositoryId)

                        // The update binds the row id as the fourth parameter; the insert
                        // statement has only three.
                        if (record.id > 0) {
                            statement.bindLong(4, record.id)
                            statement.executeUpdateDelete()
                        } else {
                            statement.executeInsert()
                        }
                    }
                }
            }
        }
    }

    // A missing key binds 0.0 rather than NULL. A non-numeric value throws NumberFormatException
    // out to the caller.
    public fun bindDoubleAttribute(statement: SQLiteStatement, attrMap: Map<String, String>, key: String, index: Int) {
        val stringDoubleValue = attrMap[key]
        val doubleValue = stringDoubleValue?.toDouble() ?: 0.0
        statement.bindDouble(index, doubleValue)
    }

    // Unlike the double variant, a missing key leaves the parameter unbound, which is NULL after
    // clearBindings. A non-numeric value throws NumberFormatException.
    public fun bindLongAttribute(statement: SQLiteStatement, attrMap: Map<String, String>, key: String, index: Int) {
        val longValue = attrMap[key]
        if (longValue != null) {
            statement.bindLong(index, longValue.toLong())
        }
    }

    // A missing key leaves the parameter unbound, so NULL is written.
    public fun bindStringAttribute(statement: SQLiteStatement, attrMap: Map<String, String>, key: String, index: Int) {
        val stringValue = attrMap[key]
        if (stringValue != null) {
            statement.bindString(index, stringValue)
        }
    }

    // Builds the streaming parser that fullSync reads commands from. The converter, logger,
    // QUERY_LIMIT and the callback are passed straight through.
    public fun createXmlParser(
        inputStream: InputStream?,
        processCommandsCallback: XmlFullSyncParser.ProcessCommandsCallback
    ): XmlFullSyncParser {
        return XmlFullSyncParser(
            converter,
            logger,
            inputStream,
            QUERY_LIMIT,
            processCommandsCallback
        )
        }

    /**
     * Delete the named local repository, unless it is protected.
     */
        public fun deleteLocalRepository() {
            // Skips the delete when the current repository's name is among the rows whose
            // isProtected column equals the string "true". Otherwise it delegates to
            // DeleteFilesMetaFromVaultCacheTask with the record's name and id.
            logger.debug(logTag, "deleteLocalRepository: %s", repositoryRecord?.name)

        val protectedRepositories = ArrayList<RepositoryRecord>()
        // Full records are loaded for the protected repositories, but only their names are used
        // below.
        val cursor = database.query(
            "repository",
            arrayOf(
                "_id",
                "name",
                "version",
                "usage",
                "syncVersion"
            ),
            "isProtected=?",
            arrayOf("true"),
            null, null, null
        )
        if (cursor != null) {
            cursor.use {
                while (it.moveToNext()) {
                    val id = it.getLong(0)
                    val name = it.getString(1)
                    val version = it.getString(2)
                    // usage and syncVersion are read by column name; id, name and version are read
                    // by their position in the projection.
                    val usage = cursor.getLong(cursor.getColumnIndex("usage"))
                    val syncVersion = cursor.getInt(cursor.getColumnIndex("syncVersion"))
                    protectedRepositories.add(RepositoryRecord(id, name, version, usage, syncVersion))
                }
            }
        }

        val protectedRepositoryNames = protectedRepositories.map { it.name }

        // With no repositoryRecord the name check cannot match, and the task is called with a null
        // name and a null id.
        if (protectedRepositoryNames.contains(repositoryRecord?.name)) {
            logger.debug(logTag, "Repository: %s is protected", repositoryRecord?.name)
            return
        }

        // A ClientSyncException from the task is logged and swallowed, so deltaSync still goes on
        // to fullSync.
        try {
            deleteFilesMetaFromVaultCacheTask.deleteLocalRepository(repositoryRecord?.name, repositoryRecord?.id)
        } catch (clientSyncException: ClientSyncException) {
            logger.error(logTag, "deleteLocalRepositoryException : ", clientSyncException)
        }
    }

    /**
     * Insert the named repository into the local cache for future delta syncs
     * and fetch the entire contents of the repository.
     */
    @Throws(ClientSyncException::class, IOException::class)
    public fun fullSync() {
        logger.debug(logTag, "fullSync: %s", repository.name)

        val cvBuilder = ContentValuesBuilder()
        cvBuilder.put("name", repository.name)

        val cv = cvBuilder.build()

        // Only name is set, so the other columns start at their defaults until
        // updateRepositoryRecord runs. Under CONFLICT_REPLACE, a row that conflicts on a unique
        // constraint is deleted and a new row with a new id is inserted.
        val id = database.insertWithOnConflict("repository", null, cv, SQLiteDatabase.CONFLICT_REPLACE)

        var commands: Commands? = null

        // If the insert fails and returns -1, the fetch is skipped entirely and no exception is
        // thrown.
        if (-1L != id) {
            syncResult.stats.numInserts += 1
            val callback = VaultSyncCommandsCallback(this)
            val url = buildUrl(true, emptyMap())
            val headers = buildHeaders(true)
            val response: Response<ResponseBody> = ixvaVioProvider.get().fullSyncGet(url, headers).execute()
                // A non-2xx response becomes a ClientSyncException carrying the HTTP code and the
                // server error code parsed from the body. parseInt throws NumberFormatException if
                // that code is missing or not numeric.
                if (!response.isSuccessful) {
                    val dvErrorCode = responseConverterUtil.parseErrorCode(response)
                    val dvErrorCodeValue = Integer.parseInt(dvErrorCode)
                    logger.error("SyncAdapterHelper", "response is not success throwing model exception : http code ${response.code()} , dverrorcode $dvErrorCodeValue ")
                    throw ClientSyncException(response.code(), dvErrorCodeValue)
                }
                // The XML body is parsed as a stream rather than loaded whole. The callback is
                // built with this syncer and handed to the parser.
                try {
                    val inputStream = response.body()?.byteStream()
                    val parser = createXmlParser(inputStream, callback)
                    commands = parser.parseCommands()
                } catch (parseException: XmlPullParserException) {
                    logger.error(logTag, "parseException ", parseException)
                    throw IOException("Full sync response could not be parsed", parseException)
                } finally {
                    // The body is closed whether parsing succeeds or fails.
                    response.body()?.close()
                }

            // The headers stay readable after the body has been closed.
            val etag = response.headers()["x-vault-repository-etag"]

            repository.eTag = etag
            // The record gets the new etag and the node-id migration flag before any commands are
            // applied, so it reflects the new etag even if processCommands then throws.
            updateRepositoryRecord(id, repository.name, true, false)

            // Attributes are synced against the id of the row just inserted.
            syncClientAttributes(id)
            // A null parse result leaves the repository row in place with no file rows written.
            if (commands != null) {
                processCommands(commands)
            }
        }
    }

    /**
     * Build the request headers for the repository sync.
     */
    public fun buildHeaders(fullSync: Boolean): MutableMap<String, String> {
        // Starts from the headers built from the config and adds an Authorization value built from
        // a token fetched from the provider on every call.
        val headers: MutableMap<String, String> = ClientSyncHeaders.buildHeaders(clientSyncConfigurable)
        // Adding header: "Authorization", with token value
        val authToken = authorizationToken.get()
        headers.put(AUTHORIZATION_HEADER, ClientSyncHeaders.buildAuthHeader(authToken))

        // Delta requests send the stored version. The !! throws NullPointerException when there is
        // no record or no version, which deltaSync avoids by checking the version first.
        if (!fullSync) {
            headers["X-Vault-Repository-If-None-Match"] = repositoryRecord?.version!!
        }

        return headers
    }

    /** The running counts under the names the commands callback reads them. */
    internal val deletedCount: Long get() = getDeleteCount()
    internal val insertCount: Long get() = getInsertCount()
    internal val updateCount: Long get() = getUpdateCount()

    // Reads the SyncResult passed in, so the total includes anything already recorded there.
    public fun getDeleteCount(): Long {
        return syncResult.stats.numDeletes
    }

    /**
     * Returns the accumulated number of inserts.
     *
     * @return the number of items inserted
     */
    public fun getInsertCount(): Long {
        return syncResult.stats.numInserts
    }

    /**
     * Returns the accumulated number of updates.
     *
     * @return the number of items updated
     */
    public fun getUpdateCount(): Long {
        return syncResult.stats.numUpdates
    }

    /**
     * Build the repository specific URL.
     */
    public fun buildUrl(isFullSync: Boolean, parameters: Map<String, String>): String {
        // The pieces are concatenated with no separators, so any slashes between the api key, uid,
        // endpoint and name must come from those values themselves. With base "B", key "K", uid
        // "U", endpoint "E" and repository "R", a full sync URL is "B/KUER/fullsync".
        val urlBuilder = StringBuilder(dvAddress)
        if (!urlBuilder.endsWith('/')) {
            urlBuilder.append("/")
        }
        urlBuilder.append(clientSyncConfigurable.getApiKey())
        urlBuilder.append(userUid)
        urlBuilder.append(clientSyncConfigurable.getEndpoint())
        urlBuilder.append(repository.name)
        if (isFullSync) {
            urlBuilder.append("/fullsync")
        } else {
            urlBuilder.append("/changes")
        }
        // Parameters are appended as key=value, joined by '&', in the map's iteration order and
        // without URL encoding. Both callers here pass an empty map.
        if (!parameters.isEmpty()) {
            urlBuilder.append('?')
            var first = true
            for ((key, value) in parameters) {
                if (first) {
                    first = false
                } else {
                    urlBuilder.append('&')
                }
                urlBuilder.append("$key=$value")
            }
        }
        return urlBuilder.toString()
    }

    // Gives the parsed epoch millis, or fallbackTime when parsing fails or the result is zero or
    // negative. A date parsed as the epoch itself (0 ms) therefore also yields fallbackTime.
    public fun toTimeMillis(timelineDate: String): Long {
        try {
            // This function returns GMT/UTC Epoch time
            val date = parseTimelineDate(timelineDate)
            val millis = date.time
            if (0L >= millis) {
                return fallbackTime
            }
            return millis
        } catch (pe: ParseException) {
        }

        return fallbackTime
    }

    // Splits at the last '/': "/a/b/c.jpg" gives "/a/b" and "c.jpg", and "/c.jpg" gives "/" and
    // "c.jpg". A path with no '/' makes lastIndexOf return -1, and substring(0, -1) throws
    // StringIndexOutOfBoundsException.
    public fun splitPath(command: Command): Array<String> {
        var remotePath = command.path
        val filePath: String
        val index = remotePath.lastIndexOf('/')
        filePath = remotePath.substring(0, index).let {
            it.ifEmpty { "/" }
        }

        remotePath = remotePath.substring(index + 1)

        return arrayOf(repository.name, filePath, remotePath)
    }

    // Compiled on the first call and kept in the shared holder. Callers bind nodeId, parentPath
    // and name, in that order.
    public fun getUpdateNodeIdStatement(): SQLiteStatement {
        if (updateNodeIdStatement.statement == null) {
            updateNodeIdStatement.statement = database.compileStatement("UPDATE file SET nodeId=? WHERE parentPath=? AND name=?")
        }
        return updateNodeIdStatement.statement!!
    }

        /**
         * Process all of the commands into the local database.
         */
        public fun processCommands(commands: Commands) {
            // Deletes run first, so a path that is both deleted and stored in one batch ends up
            // with the stored row. Folders come before files, so explicit folder metadata is
            // written before files create any missing parents. Attributes run last so they can
            // find the rows stored above.
            logger.debug(logTag, "processCommands: %s", repository.name)

            sqliteBulkTransactionExecutor.runInTransaction(object : TransactionBody {
                override fun execute(database: SQLiteDatabase) {
                    val deleteList = commands.getDeleteList()
                    processDeletes(deleteList)
                    val storeFolderList = commands.getStoreFolderList()
                    processStoreFolders(storeFolderList)
                    val storeFileList = commands.getStoreFileList()
                    processStoreFiles(storeFileList)
                    val storeAttributesList = commands.getStoreAttributesList()
                    processStoreAttributes(storeAttributesList)
                }
            })
        }

    // Each '+' in a delete path becomes a space before the paths go to the delete task, so
    // "/a/my+pic.jpg" becomes "/a/my pic.jpg".
    private fun processDeletes(deleteList: List<Delete>) {
        logger.debug(logTag, "processDeletes: %d", deleteList.size)
        val size = deleteList.size
        val list = ArrayList<ClientSyncFolderItem>(size)
        for (delete in deleteList) {
            val deletePath = delete.path
            val modifiedDeletePath = deletePath.replace("+", " ")
            list.add(ClientSyncFolderItem(modifiedDeletePath))
        }

        deleteFilesMetaFromVaultCacheTask.processDeletes(list, repository.name, database)
        // The task's deletedCount is added to the running numDeletes total.
        val numDeletes = syncResult.stats.numDeletes
        syncResult.stats.numDeletes = deleteFilesMetaFromVaultCacheTask.deletedCount + numDeletes
    }

    public fun processStoreFolders(storeFolders: List<StoreFolder>) {
        logger.debug(logTag, "processStoreFolders: %d", storeFolders.size)
        for (storeFolder in storeFolders) {
            processStoreFolder(storeFolder)
        }
    }

    // The root folder gets no row. Any other folder is written as a file row with the directory
    // flag (file = 0) and a size of 1024, with its attribute maps and versionCreated string copied
    // from the folder command.
    public fun processStoreFolder(storeFolder: StoreFolder) {
        logger.debug(logTag, "processStoreFolder")
        if (ROOT_DIRECTORY != storeFolder.path) {
            val storeFile: StoreFile

            storeFile = StoreFile()
            storeFile.path = storeFolder.path
            storeFile.size = 1024L
            storeFile.storeSysAttrMap.putAll(storeFolder.storeSysAttrMap)
            storeFile.storeClientAttrMap.putAll(storeFolder.storeClientAttrMap)
            storeFile.versionCreatedString = storeFolder.versionCreatedString
            processStoreFile(storeFile, true)
        }
    }

    public fun processStoreFiles(storeFiles: List<StoreFile>) {
        logger.debug(logTag, "processStoreFiles: %d", storeFiles.size)
        for (storeFile in storeFiles) {
            processStoreFile(storeFile, false)
        }
    }

    public fun processStoreFile(storeFile: StoreFile, isDirectory: Boolean) {
        val remotePath = storeFile.path
        if (!remotePath.startsWith("/")) {
            // Files whose path does not start with "/" are ignored.
            return
        }
        // For "/c.jpg" the directory is empty, so no parent lookup happens; for "/a/c.jpg" it is
        // "/a".
        val directory = remotePath.substring(0, remotePath.lastIndexOf('/'))
        // Each file first stores its parent folder when it has no row yet, which recurses up to
        // the root. For "/a/b/c.jpg" with no rows that stores "/a/b" and then "/a"; an existing
        // parent row is left as it is.
        if (directory.isNotEmpty() && ROOT_DIRECTORY != directory && findFileId(StoreFile().apply { path = directory }) <= 0) {
            // Passing a StoreFile as the Command lets findFileId split the directory path into its
            // parent and name.
            processStoreFolder(StoreFolder().apply {
                path = directory
            })
        }
        // Determine if this particular file has already been seen.  If it has,
        // then an UPDATE is done otherwise, an INSERT is done.
        storeFile.fileId = findFileId(storeFile)
        val fileId = storeFile.fileId

        var statement: SQLiteStatement
        // An update rewrites the full column list. Any column left unbound after clearBindings is
        // written as NULL, so an update clears values that this command does not carry.
        if (fileId > 0) {
            if (updateFileStatement.statement == null) {
                updateFileStatement.statement = database.compileStatement("UPDATE file set parentPath = ?,name = ?,extension = ?,file = ?,contentToken = ?,size = ?,repository = ?,mimeType = ?,mediaType = ?,timelineDate = ?,width = ?,height = ?,artist = ?,album = ?,title = ?,track = ?,genre = ?,duration = ?,versionCreated = ?,checksum = ?,favorite = ?,databaseVersion = ?,latitude = ?,longitude = ?,imageInfo = ?,reverseGeo = ?,said = ?,orientation = ?,metaType = ?,userDetailsId = ?,localFilePath = ?,nodeId = ? WHERE _id = ? ")
            }
            statement = updateFileStatement.statement!!
        } else {
            if (insertFileStatement.statement == null) {
                insertFileStatement.statement = database.compileStatement("INSERT INTO file (parentPath,name,extension,file,contentToken,size,repository,mimeType,mediaType,timelineDate,width,height,artist,album,title,track,genre,duration,versionCreated,checksum,favorite,databaseVersion,latitude,longitude,imageInfo,reverseGeo,said,orientation,metaType,userDetailsId,localFilePath,nodeId) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?);")
            }
            statement = insertFileStatement.statement!!
        }

        statement.clearBindings()

        // The same split as splitPath: "/a/b/c.jpg" gives parent "/a/b" and name "c.jpg".
        val fileParentPath = remotePath.substring(0, remotePath.lastIndexOf('/')).ifEmpty {
            ROOT_DIRECTORY
        }
        val fileName = remotePath.substring(remotePath.lastIndexOf('/') + 1)
        val fileExtension = vaultDatabaseHelper.getExtension(fileName)

        statement.bindString(1, fileParentPath)
        statement.bindString(2, fileName)
        statement.bindString(3, fileExtension)
        // The file column is 0 for folder rows and 1 for files.
        statement.bindLong(4, if (isDirectory) 0L else 1L)
        // A missing contentToken leaves parameter 5 as NULL.
        storeFile.contentToken?.let {
            statement.bindString(5, it)
        }
        statement.bindLong(6, storeFile.size)

        statement.bindString(7, repository.name)

        val sysAttrMap = storeFile.storeSysAttrMap
        val clientAttrMap = storeFile.storeClientAttrMap
        // When Mime-Type is absent, both mimeType and mediaType stay NULL.
        val mimeType = sysAttrMap?.get("Mime-Type")
        if (mimeType != null) {
            statement.bindString(8, mimeType)
            // Derive the file category from the mime type and the extension
            val fileCategory = vaultDatabaseHelper.getFileCategory(mimeType, fileExtension)
            statement.bindLong(9, fileCategory.toLong())
        }

        val timelineDate = (sysAttrMap?.get("Timeline-Date"))
        // A missing Timeline-Date stores fallbackTime, the same value an unparsable date gets.
        val timelineDateValue = if (timelineDate != null) toTimeMillis(timelineDate) else fallbackTime
        statement.bindLong(10, timelineDateValue)

        // Width, Height and the media tags are bound only when present. Width and Height must be
        // numeric, or toLong throws NumberFormatException.
        bindLongAttribute(statement, sysAttrMap, "Width", 11)
        bindLongAttribute(statement, sysAttrMap, "Height", 12)
        bindStringAttribute(statement, sysAttrMap, "Artist", 13)
        bindStringAttribute(statement, sysAttrMap, "Album", 14)
        bindStringAttribute(statement, sysAttrMap, "Title", 15)
        bindStringAttribute(statement, sysAttrMap, "Track", 16)
        bindStringAttribute(statement, sysAttrMap, "Genre", 17)
        bindStringAttribute(statement, sysAttrMap, "Duration", 18)

        // A versionCreated string that fails to parse is logged, and parameter 19 stays NULL.
        if (storeFile.versionCreatedString != null) {
            try {
                val date = converter.stringDateToDate(storeFile.versionCreatedString)
                statement.bindLong(19, date.time)
            } catch (p: ParseException) {
                logger.error(logTag, "parse exception ", p)
            }
        }

        storeFile.checksum?.let {
            statement.bindString(20, it)
        }

        // Favorite is 1 only for a value equal to "true" ignoring case; any other value, or a
        // missing one, stores 0.
        val favorite = sysAttrMap?.get("Favorite")
        statement.bindLong(21, if (favorite != null && favorite.toBoolean()) 1L else 0L)

        // Missing coordinates bind 0.0 rather than NULL.
        bindDoubleAttribute(statement, sysAttrMap, "Geo-Latitude", 23)
        bindDoubleAttribute(statement, sysAttrMap, "Geo-Longitude", 24)

        bindStringAttribute(statement, sysAttrMap, "Real-Network-Image-Quality", 25)

        var jsonGeoLocation: String? = null

        // The four location attributes are combined into one JSON string. JSONObject.put with a
        // null value removes the key, so absent attributes are left out; with only
        // Location-Country present the result is {"country":"X"}.
        try {
            Objects.requireNonNull(jsonObjectFactory)
            val jsonObject = JSONObject().apply {
                put(
                    "geo_location",
                    sysAttrMap.get("Real-Network-Geo-Location")
                )
                put(
                    "country",
                    sysAttrMap.get("Location-Country")
                )
                put(
                    "city",
                    sysAttrMap.get("Location-Locality")
                )
                put(
                    "state",
                    sysAttrMap.get("Location-Region")
                )
            }
            jsonGeoLocation = jsonObject.toString()
        } catch (ex: JSONException) {
            logger.error(logTag, "Json Exception while creating json", ex)
        }

        statement.bindString(26, jsonGeoLocation)

        // SAID and Meta-Type come from the client attribute map; the other attributes come from
        // the system map.
        bindStringAttribute(statement, clientAttrMap, "Real-Network-SAID", 27)

        // Orientation must be numeric when present, or toLong throws NumberFormatException.
        val orientation = sysAttrMap?.get("Orientation")
        if (orientation != null) {
            statement.bindLong(28, orientation.toLong())
        }

        bindStringAttribute(statement, clientAttrMap, "Meta-Type", 29)

        // userDetailsId (30) stays unbound here; it is set below once the user_details id is
        // known, since the column references user_details(_id).

        statement.bindLong(22, 26)

        // nodeId is parameter 32, and the update statement's WHERE _id is parameter 33.
        statement.bindString(32, storeFile.nodeId)
        // An update keeps the id that was found; an insert replaces it with the id of the new row.
        if (storeFile.fileId > 0) {
            statement.bindLong(33, storeFile.fileId)
            statement.executeUpdateDelete()
        } else {
            storeFile.fileId = statement.executeInsert()
        }

        val newFileId = storeFile.fileId

        // Everything below is keyed on the file row id and is skipped when the id is -1.
        // numInserts is incremented here for updated rows as well as inserted ones.
        if (-1L != newFileId) {
            syncResult.stats.numInserts += 1
            var userDeatilsId = -1L

            // Author details are upserted into user_details, keyed by lcid, and the resulting id
            // is then written into the file row's userDetailsId column.
            storeFile.author?.let {
                val lcid = it.getLcid()
                if (lcid != null) {
                    val columns = arrayOf("_id")
                    val selectionArgs = arrayOf(lcid)

                    var cursor: Cursor? = null
                    try {
                        cursor = database.query(
                            "user_details",
                            columns,
                            "lcid = ?",
                            selectionArgs,
                            null,
                            null,
                            null
                        )

                        if (cursor != null && cursor.count > 0) {
                            cursor.moveToFirst()
                            userDeatilsId = cursor.getLong(cursor.getColumnIndex("_id"))
                        }
                    } finally {
                        cursor?.close()
                    }

                    logger.debug(logTag, "retrieveUserDetails for rec is %d for lcid %s", userDeatilsId, lcid)

                    val userDetailsStatement: SQLiteStatement
                    // The same pattern as the other side tables: look the row up, then either
                    // update with its id bound last or insert. Name, phone and email fields that
                    // are null stay NULL after clearBindings.
                    if (userDeatilsId < 0) {
                        if (insertUserDetailsStatement.statement == null) {
                            insertUserDetailsStatement.statement = database.compileStatement("INSERT INTO user_details(lcid,firstName,lastName,phone,email) VALUES (?, ?, ?, ?, ?);")
                        }
                        userDetailsStatement = insertUserDetailsStatement.statement!!
                    } else {
                        if (updateUserDetailsStatement.statement == null) {
                            updateUserDetailsStatement.statement = database.compileStatement("UPDATE user_details set lcid= ? ,firstName= ? ,lastName= ? ,phone= ? ,email = ? WHERE _id = ?")
                        }
                        userDetailsStatement = updateUserDetailsStatement.statement!!
                    }

                    userDetailsStatement.clearBindings()

                    userDetailsStatement.bindString(1, it.lcid)
                    if (it.firstName != null) {
                        userDetailsStatement.bindString(2, it.firstName)
                    }
                    if (it.lastName != null) {
                        userDetailsStatement.bindString(3, it.lastName)
                    }
                    if (it.phone != null) {
                        userDetailsStatement.bindString(4, it.phone)
                    }
                    if (it.email != null) {
                        userDetailsStatement.bindString(5, it.email)
                    }

                    if (userDeatilsId > 0) {
                        userDetailsStatement.bindLong(6, userDeatilsId)
                        userDetailsStatement.executeUpdateDelete()
                    } else {
                        userDeatilsId = userDetailsStatement.executeInsert()
                    }

                    // userDetailsId is written by a separate UPDATE, counted as one update when
                    // exactly one row changes.
                    val cvBuilder = ContentValuesBuilder()
                    cvBuilder.put("userDetailsId", userDeatilsId)
                    val cv = cvBuilder.build()
                    val where = "_id=" + newFileId
                    val updatedRows = database.update("file", cv, where, null)
                    if (1 == updatedRows) {
                        syncResult.stats.numUpdates += 1
                    }
                }
            }

            val sysAttrMapUpdated = storeFile.storeSysAttrMap
            // When Print-Folder-Date is present, one print_folder row is upserted for the file;
            // when it is absent, the else branch deletes any print_folder row for the file.
            if (sysAttrMapUpdated != null && null != sysAttrMapUpdated["Print-Folder-Date"]) {
                val columns = arrayOf("_id")
                val selectionArgs = arrayOf(newFileId.toString())

                var selveTroId = -1L

                var cursor: Cursor? = null
                try {
                    cursor = database.query(
                        "print_folder",
                        columns,
                        "file_id = ?",
                        selectionArgs,
                        null,
                        null,
                        null
                    )

                    if (cursor != null && cursor.count > 0) {
                        cursor.moveToFirst()
                        selveTroId = cursor.getLong(0)
                    }
                } finally {
                    cursor?.close()
                }
                logger.debug(logTag, "selveTroId for rec is %d for fileId %d", selveTroId, newFileId)

                val selveTroStatement: SQLiteStatement
                // A lookup result of -1 means no row; the insert branch is taken for any id below
                // 1.
                if (selveTroId < 1) {
                    if (insertSelveTroStatement.statement == null) {
                        insertSelveTroStatement.statement = database.compileStatement("INSERT INTO print_folder(file_id,print_folder_date) VALUES (?,?)")
                    }
                    selveTroStatement = insertSelveTroStatement.statement!!
                } else {
                    if (updateSelveTroStatement.statement == null) {
                        updateSelveTroStatement.statement = database.compileStatement("UPDATE print_folder set file_id= ? ,print_folder_date = ? WHERE _id = ?")
                    }
                    selveTroStatement = updateSelveTroStatement.statement!!
                }

                selveTroStatement.clearBindings()

                val selveTro = sysAttrMapUpdated["Print-Folder-Date"]
                logger.debug(logTag, "selveTro is %s for %d", selveTro, newFileId)
                // An invalid print folder date leaves the print folder record untouched.
                val selveTroDate: Long? = try {
                    selveTro?.toLong() ?: run {
                        logger.debug(logTag, "SYSTEM_ATTRIBUTE_PRINT_FOLDER value is not valid: ", selveTro)
                        null
                    }
                } catch (ex: NumberFormatException) {
                    null
                }

                if (selveTroDate != null) {
                    selveTroStatement.bindLong(1, newFileId)
                    selveTroStatement.bindLong(2, selveTroDate)

                    if (selveTroId > 0) {
                        selveTroStatement.bindLong(3, selveTroId)
                        selveTroStatement.executeUpdateDelete()
                    } else {
                        selveTroStatement.executeInsert()
                    }
                }
            } else {
                // Removing the attribute removes the print_folder row, so this table follows the
                // latest command for the file.
                database.delete("print_folder", "file_id = ?",
                    arrayOf(newFileId.toString()))
            }

            // Screenshot rows are only inserted or updated here, never deleted. A missing
            // attribute, or a state other than 1 or 2, leaves any existing row unchanged.
            if (sysAttrMapUpdated != null && null != sysAttrMapUpdated["Screenshot"]) {
                val columns = arrayOf("_id")
                val selectionArgs = arrayOf(newFileId.toString())
                var cursor: Cursor? = null
                var screenshotsId = -1L
                try {
                    cursor = database.query(
                        "screenshots",
                        columns,
                        "file_Id = ?",
                        selectionArgs,
                        null,
                        null,
                        null
                    )

                    if (cursor != null && cursor.count > 0) {
                        cursor.moveToFirst()
                        screenshotsId = cursor.getLong(cursor.getColumnIndex("_id"))
                    }
                } finally {
                    cursor?.close()
                }

                logger.debug(logTag, "retrieveScreenshotsId for rec is %d for fileId %d", screenshotsId, newFileId)

                val screenshotsStatement: SQLiteStatement
                if (screenshotsId < 0) {
                    if (insertScreenshotsStatement.statement == null) {
                        insertScreenshotsStatement.statement = database.compileStatement("INSERT INTO screenshots(file_Id,state) VALUES (?, ?);")
                    }
                    screenshotsStatement = insertScreenshotsStatement.statement!!
                } else {
                    if (updateScreenshotsStatement.statement == null) {
                        updateScreenshotsStatement.statement = database.compileStatement("UPDATE screenshots set file_Id= ? ,state = ? WHERE _id = ?")
                    }
                    screenshotsStatement = updateScreenshotsStatement.statement!!
                }

                screenshotsStatement.clearBindings()

                val screenshotstate = sysAttrMapUpdated["Screenshot"]
                logger.debug(logTag, "Screenshots state is %s for fileId %s", screenshotstate, newFileId)
                val screenshot: Long? = try {
                    screenshotstate?.toLong()
                        ?: run {
                            logger.debug(logTag, "SYSTEM_ATTRIBUTE_KEY_SCREENSHOT value is not valid: ", screenshotstate)
                            null
                        }
                } catch (ex: NumberFormatException) {
                    logger.debug(logTag, " getStartDate_1970 ParseException :", ex)
                    null
                }

                // Only the screenshot states 1 and 2 are stored.
                if (screenshot == 1L || screenshot == 2L) {
                    screenshotsStatement.bindLong(1, newFileId)
                    screenshotsStatement.bindLong(2, screenshot)

                    if (screenshotsId > 0) {
                        screenshotsStatement.bindLong(3, screenshotsId)
                        screenshotsStatement.executeUpdateDelete()
                    } else {
                        screenshotsStatement.executeInsert()
                    }
                }
            }

            // The source path is stored as given, with no parsing. As with screenshots, an absent
            // attribute leaves any existing row in place.
            if (sysAttrMapUpdated != null && null != sysAttrMapUpdated["Scan-Path-Source"]) {
                val columns = arrayOf("_id")
                val selectionArgs = arrayOf(newFileId.toString())
                var cursor: Cursor? = null
                var scanPathSourceId = -1L
                try {
                    cursor = database.query(
                        "scan_path_albums",
                        columns,
                        "file_Id = ?",
                        selectionArgs,
                        null,
                        null,
                        null
                    )

                    if (cursor != null && cursor.count > 0) {
                        cursor.moveToFirst()
                        scanPathSourceId = cursor.getLong(cursor.getColumnIndex("_id"))
                    }
                } finally {
                    cursor?.close()
                }

                logger.debug(logTag, "retrieveScanPathAlbumSourceId for rec is %d for fileId %d", scanPathSourceId, newFileId)

                val scanPathStatement: SQLiteStatement
                if (scanPathSourceId < 0) {
                    if (insertScanPathAlbumsStatement.statement == null) {
                        insertScanPathAlbumsStatement.statement = database.compileStatement("INSERT INTO scan_path_albums(file_Id,source_path) VALUES (?, ?);")
                    }
                    scanPathStatement = insertScanPathAlbumsStatement.statement!!
                } else {
                    if (updateScanPathAlbumsStatement.statement == null) {
                        updateScanPathAlbumsStatement.statement = database.compileStatement("UPDATE scan_path_albums set file_Id= ? ,source_path = ? WHERE _id = ?")
                    }
                    scanPathStatement = updateScanPathAlbumsStatement.statement!!
                }

                scanPathStatement.clearBindings()

                val sourcePath = sysAttrMapUpdated["Scan-Path-Source"]
                logger.debug(logTag, "ScanPathAlbum source is %s for %s scanPathSourceId:%d", sourcePath, newFileId, scanPathSourceId)

                scanPathStatement.bindLong(1, newFileId)
                scanPathStatement.bindString(2, sourcePath)

                if (scanPathSourceId > 0) {
                    scanPathStatement.bindLong(3, scanPathSourceId)
                    scanPathStatement.executeUpdateDelete()
                } else {
                    scanPathStatement.executeInsert()
                }
            }
        }
    }

    // Applies single-attribute updates to file rows that already exist. Commands whose path has no
    // row are skipped, so attributes never create rows. Each known key maps to one column, and
    // unknown keys are ignored.
    public fun processStoreAttributes(storeAttributes: List<StoreAttribute>) {
        logger.debug(logTag, "processStoreAttributes: %d", storeAttributes.size)
        for (storeAttribute in storeAttributes) {
            val fileId = findFileId(storeAttribute)
            if (fileId <= 0) continue

            // systemAttribute must be non-null, or the !! throws NullPointerException.
            val attribute = storeAttribute.systemAttribute!!

            val cv = when (attribute.first) {
                "Geo-Latitude" -> ContentValues().apply {
                    put("latitude", attribute.second.toDouble())
                }
                "Geo-Longitude" -> ContentValues().apply {
                    put("longitude", attribute.second.toDouble())
                }
                "Width" -> ContentValues().apply {
                    put("width", attribute.second.toLong())
                }
                "Height" -> ContentValues().apply {
                    put("height", attribute.second.toLong())
                }
                "Mime-Type" -> ContentValues().apply {
                    put("mimeType", attribute.second)
                }
                "Real-Network-Image-Quality" -> ContentValues().apply {
                    put("imageInfo", attribute.second)
                }
                "Album" -> ContentValues().apply {
                    put("album", attribute.second)
                }
                "Duration" -> ContentValues().apply {
                    put("duration", attribute.second)
                }
                "Title" -> ContentValues().apply {
                    put("title", attribute.second)
                }
                "Track" -> ContentValues().apply {
                    put("track", attribute.second)
                }
                "Genre" -> ContentValues().apply {
                    put("genre", attribute.second)
                }
                "Artist" -> ContentValues().apply {
                    put("artist", attribute.second)
                }
                "Timeline-Date" -> ContentValues().apply {
                    put("timelineDate", toTimeMillis(attribute.second))
                }
                "Orientation" -> ContentValues().apply {
                    put("orientation", attribute.second.toLong())
                }
                "Favorite" -> ContentValues().apply {
                    // Stored as 1 or 0, by the same rule processStoreFile uses.
                    put("favorite", if (attribute.second.toBoolean()) 1L else 0L)
                }
                else -> null
            }

            if (cv != null) {
                database.update("file", cv, "_id=?", arrayOf(fileId.toString()))
            }
        }
    }

    // Snapshot of a repository row. version is the stored etag, and a null version makes deltaSync
    // go straight to delete and full sync.
    class RepositoryRecord(val id: Long, val name: String, val version: String?, val usage: Long, val syncVersion: Int)

    // Mutable lookup result for syncClientAttributes, where an id of -1 means no row was found.
    // content is assigned from the query result after construction.
    class ClientAttributeRecord(var id: Long, val repositoryId: Long, val attributeName: String, content: String?) {
        var content: String? = null
    }

    // Holder shared with the caller, so a statement compiled here on first use is kept for later
    // calls. The field starts null and is filled lazily.
    class CachedStatement(statement: SQLiteStatement?) {
        var statement: SQLiteStatement? = null
    }

    companion object {

        private const val AUTHORIZATION_HEADER = "Authorization"

        /**
         * Passed to XmlFullSyncParser as its limit argument.
         */
        private const val QUERY_LIMIT = 100

        // The name of the file for the root path.
        private const val ROOT_DIRECTORY = "/"
    }
}
