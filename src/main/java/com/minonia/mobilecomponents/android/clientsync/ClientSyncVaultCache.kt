/*
 * Reads cached vault file rows through a ContentResolver, and for scan-path albums straight from
 * the vault SQLite database, and turns each row into a folder item. A request's extra selection
 * decides which joined table or URI is queried and how projection columns are prefixed with table
 * names. It also picks which mapper (print folder, family share or scan path) touches each item
 * after fillFolderItem has set its size and permissions. Listing methods return a source holding
 * the items plus a fallback count. The grouped path first selects distinct group values, which are
 * month keys for timeline fields, and then runs one count query per value. Blocking methods check
 * the current thread's interrupt flag before querying and between rows, while the launch-based
 * overloads hand the work to a closure on this class's coroutine scope.
 */
package com.minonia.mobilecomponents.android.clientsync

import android.content.ContentResolver
import android.database.Cursor
import android.net.Uri
import com.minonia.android.util.DateConverter
import com.minonia.android.util.Logger
import com.bridato.syncdrive.android.model.gui.description.dto.ContentPermission
import com.minonia.mobilecomponents.android.clientsync.matcher.Comparator
import com.minonia.mobilecomponents.android.clientsync.matcher.ComparisonMatcher
import com.minonia.mobilecomponents.android.clientsync.matcher.MediaTypeMatcher
import com.minonia.mobilecomponents.android.clientsync.matcher.Matcher
import com.minonia.mobilecomponents.android.clientsync.models.ClientSyncFolderItem
import com.minonia.mobilecomponents.android.clientsync.models.ClientSyncFolderItemSource
import com.minonia.mobilecomponents.android.clientsync.models.ClientSyncGroupedFolderItemSource
import com.minonia.mobilecomponents.android.clientsync.provider.VaultContract
import com.minonia.mobilecomponents.android.clientsync.provider.VaultDatabase
import com.minonia.mobilecomponents.android.clientsync.supportingclasses.FetchRequest
import com.minonia.mobilecomponents.android.clientsync.supportingclasses.Field
import com.minonia.mobilecomponents.android.clientsync.supportingclasses.Limit
import com.minonia.mobilecomponents.android.clientsync.supportingclasses.Sorter
import com.minonia.mobilecomponents.android.ixvavio.model.dv.repositories.Repositories
import com.minonia.mobilecomponents.android.ixvavio.model.dv.repositories.Repository
import com.minonia.mobilecomponents.android.ixvavio.model.dv_ext.ClientAttribute
import javax.inject.Provider
import app.contents.ElapsedTimeUtil
import cyvelia.VaultItemSource
import cyvelia.VaultManager
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.apache.commons.lang.StringUtils
import app.folder.items.FolderSource
import concurrency.ContextPool
import app.dv.config.ClientConfig
import app.factory.VaultItemReader
import clientsync3.LcidCursorMapper
import clientsync2.FolderItemMapper
import app.elvotix.ElvoTixDatabase
import app.asset.ContentItem
import app.asset.ContentSource
import java.util.Calendar
import java.util.Date
import java.util.LinkedHashMap

/**
 * Holds only injected collaborators and no mutable state of its own, so calls do not depend on one
 * another; results live in the source objects that callers pass in or receive back.
 */
class ClientSyncVaultCache(
    private val log: Logger,
    private val contentResolver: ContentResolver,
    private val file: VaultContract.FileUris,
    private val calendarProvider: Provider<Calendar>,
    private val converter: DateConverter,
    private val clientSyncConfigurable: ClientConfig,
    private val unknownTimeline: String,
    private val localAssetsDate: String,
    private val selveTroJoin: VaultContract.FileSelveTroTable,
    private val screenShotFolderJoin: VaultContract.ScreenshotsTable,
    private val scanPathAlbumsFolderJoin: VaultContract.ScanPathAlbumsTable,
    private val obtaZoJoin: VaultContract.ObtaZoFileTable,
    private val clientSyncFolderItemConverter: VaultItemReader,
    private val vaultDatabaseHelper: VaultManager,
    private val repository: VaultContract.RepositoryClientAttributesUris,
    private val elvoTixDatabase: ElvoTixDatabase,
    private val vaultDatabase: VaultDatabase,
    internal val contextPool: ContextPool
) : CoroutineScope {

    /**
     * Coroutines started with launch and no context of their own run in the pool's main context
     * combined with its io context; the overload that takes a completion adds the main context
     * explicitly.
     */
    override val coroutineContext: CoroutineContext = contextPool.getMainContext() + contextPool.ioContext

    /**
     * Builds the selection for one grouped bucket and runs it against the plain file URI with no
     * selection arguments, so every value has to be embedded in the matchers' selection string.
     */
    private fun queryFileCursor(
        groupByColumn: Field,
        value: String?,
        startDate: Date?,
        endDate: Date?,
        dataClassTypesMatcher: Matcher,
        extraMatcher: Matcher,
        columns: Array<String>,
        sortOrder: String?
    ): Cursor? {
        // A capacity of four matches the most matchers ever added: the two given ones plus at most
        // two date bounds.
        val matchers = ArrayList<Matcher>(4)
        matchers.add(dataClassTypesMatcher)
        matchers.add(extraMatcher)
        when {
            isTimelineField(groupByColumn) -> {
                // A missing or non-positive start date selects the bucket of negative timestamps
                // (column < 0); otherwise the bucket is the half-open range from start to end. For
                // a month starting at S and ending at E, the matchers are column >= S and column <
                // E, so a row exactly at E belongs to the next month.
                if ((startDate?.time ?: 0L) <= 0L) {
                    matchers.add(ComparisonMatcher(groupByColumn, 0L, Comparator.LESS_THAN))
                } else {
                    matchers.add(
                        ComparisonMatcher(
                            groupByColumn,
                            startDate?.time ?: 0L,
                            Comparator.GREATER_THAN_OR_EQUAL
                        )
                    )
                    matchers.add(
                        ComparisonMatcher(
                            groupByColumn,
                            endDate?.time ?: 0L,
                            Comparator.LESS_THAN
                        )
                    )
                }
            }
            else -> {
                // Non-timeline groups pair the grouping column with the group value itself; a null
                // value becomes an empty string.
                matchers.add(
                    MediaTypeMatcher(
                        groupByColumn,
                        value ?: ""
                    )
                )
            }
        }
        // All collected matchers are merged through combine on a fresh MediaTypeMatcher, and the
        // result's selection string becomes the query's where clause.
        val matcher = MediaTypeMatcher()
            .combine(matchers)

        val uri = file.getFileUri()
        return queryVault(
            uri,
            columns,
            matcher.selectionString(),
            null,
            null
        )
    }

    /**
     * Prefixes projection columns with table names so they stay unambiguous when the request goes
     * to a joined table. Without a source, with no columns, or when the source's getMimeType() is
     * null, the columns come back unchanged. Scan path and print folder requests prefix every
     * column with getMimeType() and append one extra column from the getTitle() table. For
     * example, columns [name, size] with a scan path selection become [M.name, M.size,
     * T.source_path], where M and T are those two values. In every other case, a column listed in
     * the request's projection clause takes the getMimeType() prefix and any other column takes
     * the getTitle() prefix.
     */
    private fun qualifyColumns(
        source: VaultItemSource?,
        columns: Array<String>,
        request: FetchRequest
    ): Array<String> {
        var result = columns
        if (source != null) {
            if (columns.isNotEmpty() && source.getMimeType() != null) {
                // Scan path is tested before print folder, so a selection naming both flags gets
                // only the source_path column.
                if (request.extraSelection().contains(Field.IS_SCAN_PATH_ALBUMS.getColumnName())) {
                    result = columns.map { column ->
                        source.getMimeType() + "." + column
                    }.toTypedArray() + (source.getTitle() + ".source_path")
                } else if (request.extraSelection().contains(Field.IS_PRINT_FOLDER_ITEM.getColumnName())) {
                    result = columns.map { column ->
                        source.getMimeType() + "." + column
                    }.toTypedArray() + (source.getTitle() + ".print_folder_date")
                } else {
                    val projectionClause = request.projectionClause()
                    result = columns.map { column ->
                        when {
                            projectionClause.contains(column) -> source.getMimeType() + "." + column
                            else -> source.getTitle() + "." + column
                        }
                    }.toTypedArray()
                }
            }
        }
        return result
    }

    /**
     * Fills source.results with one item per row for the request and returns the same source
     * object it was given. The URI follows request.getJoins(), with the plain file URI for any
     * other join value, and family share requests use the projection from LcidCursorMapper instead
     * of the request's own.
     */
    internal fun searchFolderItems(request: FetchRequest, source: ClientSyncFolderItemSource): ContentSource {

        val startTime = System.currentTimeMillis()
        val selection = request.whereClause()
        val uri = when (request.getJoins()) {
            Matcher.Joins.IS_PRIVATE_FOLDER -> file.getPrivateFileUri()
            Matcher.Joins.IS_FAMILY_SHARE -> obtaZoJoin.getUri()
            Matcher.Joins.IS_PRINT_FOLDER -> selveTroJoin.getFileSelveTroUri()
            Matcher.Joins.IS_SCAN_PATH_ALBUM -> scanPathAlbumsFolderJoin.getUri()
            Matcher.Joins.IS_SCREENSHOT -> screenShotFolderJoin.getUri()
            else -> file.getFileUri()
        }
        // When the thread is already interrupted, no query runs and the source is returned exactly
        // as it came in.
        val thread: Thread = Thread.currentThread()
        if (!thread.isInterrupted) {
            var cursor: Cursor? = null
            try {
                cursor = queryVault(
                    uri,
                    if (request.getJoins() == Matcher.Joins.IS_FAMILY_SHARE) LcidCursorMapper().getProjectionColumns() else request.toProjectionArray(),
                    selection,
                    null,
                    request.sortAndLimitClause()
                )
                log.d(
                    TAG,
                    "search, after query 1, took: %dms",
                    System.currentTimeMillis() - startTime
                )
                if (cursor != null) {
                    // Interruption is checked again before each row, so rows read before the
                    // interrupt stay in the results.
                    while (cursor.moveToNext()) {
                        val thread1: Thread = Thread.currentThread()
                        if (thread1.isInterrupted) {
                            break
                        } else {
                            val sources: MutableList<ContentItem> = source.results
                            val joins = request.getJoins()
                            // Each row goes through the converter, then fillFolderItem for size
                            // and permissions, and then the join-specific mapper, so the mappers
                            // always see the filled item.
                            var clientSyncFolderItem =
                                fillFolderItem(cursor, clientSyncFolderItemConverter.readItem(cursor))
                            if (joins == Matcher.Joins.IS_PRINT_FOLDER) {
                                clientSyncFolderItem = FolderItemMapper().mapFolderItem(cursor, clientSyncFolderItem)
                            } else if (joins == Matcher.Joins.IS_FAMILY_SHARE) {
                                clientSyncFolderItem = LcidCursorMapper().applyLcid(cursor, clientSyncFolderItem)
                            }
                            // This call sets systemAttributes on the same object it receives, so
                            // the item added on the next line already carries them.
                            addScanPathSource(cursor, clientSyncFolderItem)
                            sources.add(clientSyncFolderItem)
                        }
                    }
                }
            } finally {
                    // The cursor is closed even when reading a row throws.
                    if (cursor != null) { cursor.close() }
            }
            return source
        } else {
            return source
        }
    }

    /**
     * Picks the joined table by looking for flag column names as substrings of the selection. The
     * checks run in a fixed order, so when a selection names several flags the first match wins:
     * print folder, then screenshot, then family share, then scan path albums. Null means the
     * plain file table.
     */
    private fun resolveJoin(selectionString: String): VaultItemSource? {
        when {
            selectionString.contains(Field.IS_PRINT_FOLDER_ITEM.getColumnName()) -> {
                return selveTroJoin
            }
            selectionString.contains(Field.IS_SCREEN_SHOT.getColumnName()) -> {
                return screenShotFolderJoin
            }
            selectionString.contains(Field.IS_FAMILY_SHARE.getColumnName()) -> {
                return obtaZoJoin
            }
            selectionString.contains(Field.IS_SCAN_PATH_ALBUMS.getColumnName()) -> {
                return scanPathAlbumsFolderJoin
            }
        }
        return null
    }

    /**
     * Only these two fields are grouped by month ranges; every other field is grouped by its exact
     * value.
     */
    private fun isTimelineField(groupByColumn: Field): Boolean {
        return groupByColumn == Field.TIMELINE_DATE_ALT || groupByColumn == Field.VERSION_CREATED
    }

    /**
     * Returns a copy of the item with size and both permission fields set. For files, the stored
     * permission strings are read as ordinals into the ContentPermission enums and replaced by the
     * constant names, or by empty strings when null. For folders, the values are aggregated from
     * every item below the folder in the same repository.
     */
    private fun fillFolderItem(
        cursor: Cursor,
        folderItem: ClientSyncFolderItem
    ): ClientSyncFolderItem {
        var size = 0L
        var permissions = ""
        var permissionsDetails = ""
        if (!folderItem.isContainer()) {
            size = folderItem.size
            permissions =
                if (folderItem.contentPermissions != null) ContentPermission.Permission.values()[Integer.parseInt(
                    folderItem.contentPermissions
                )].name else ""
            permissionsDetails =
                if (folderItem.contentPermissionsDetail != null) ContentPermission.Detail.values()[Integer.parseInt(
                    folderItem.contentPermissionsDetail
                )].name else ""
        } else {
            // The folder's own path is parentPath joined to its name with exactly one slash:
            // parent /photos and name trip give /photos/trip, and parent / gives /trip.
            val parentPath: String = folderItem.parentPath
            val fullPath =
                StringBuilder().append(if (!parentPath.endsWith("/")) "$parentPath/" else parentPath)
                    .append(folderItem.name).toString()
            var folderCursor: Cursor? = null
            try {
                val uri = file.getFileUri()
                folderCursor = queryVault(
                    uri,
                    arrayOf("SUM(size)", "MAX(contentPermissions)", "MAX(contentPermissionsDetail)"),
                    "(parentPath=? OR parentPath GLOB ?) AND repository=?",
                    arrayOf(
                        fullPath,
                        "$fullPath/*",
                        folderItem.repository
                    ),
                    null
                )
                if (folderCursor != null) {
                    val sizeColumn = folderCursor.getColumnIndex("SUM(size)")
                    val permissionsColumn =
                        folderCursor.getColumnIndex("MAX(contentPermissions)")
                    val permissionsDetailsColumn =
                        folderCursor.getColumnIndex("MAX(contentPermissionsDetail)")
                    if (folderCursor.moveToFirst()) {
                        // The reported folder size is the children's summed size plus 1024, so
                        // children summing to 5000 bytes give 6024.
                        size = folderCursor.getLong(sizeColumn) + 1024L
                        log.d(TAG, "Folder size = %d", size)
                        // MAX picks the highest permission ordinal among the children, which is
                        // then mapped to its enum name; a NULL maximum, which occurs when no child
                        // has a value, leaves the field empty.
                        permissions =
                            if (!folderCursor.isNull(permissionsColumn)) ContentPermission.Permission.values()[folderCursor.getInt(
                                permissionsColumn
                            )].name else ""
                        permissionsDetails =
                            if (!folderCursor.isNull(permissionsDetailsColumn)) ContentPermission.Detail.values()[folderCursor.getInt(
                                permissionsDetailsColumn
                            )].name else ""
                        log.d(TAG, "Folder permissions: %s, %s", permissions, permissionsDetails)
                    }
                }
            } finally {
                    if (folderCursor != null) { folderCursor.close() }
            }
        }
        // Callers use the returned item, as every call site in this class does.
        return folderItem.copy(
            size = size,
            contentPermissions = permissions,
            contentPermissionsDetail = permissionsDetails
        )
    }

    /**
     * Replaces the item's systemAttributes with a new map on every call, so attributes set earlier
     * are dropped. The map holds a Scan-Path-Source entry only when the cursor has a source_path
     * column, as scan path album projections append one; otherwise the map is empty.
     */
    private fun addScanPathSource(cursor: Cursor, folderItem: ClientSyncFolderItem): ClientSyncFolderItem {
        val systemAttributes: MutableMap<String, String> = LinkedHashMap()
        val sourcePathIndex = cursor.getColumnIndex("source_path")
        // getColumnIndex gives -1 when the projection has no such column.
        if (sourcePathIndex != -1) {
            val sourcePathValue: String = cursor.getString(sourcePathIndex)
            systemAttributes["Scan-Path-Source"] = sourcePathValue
            log.d(TAG, "Scan path source :%s", sourcePathValue)
        }
        folderItem.systemAttributes = systemAttributes
        return folderItem
    }

    /**
     * Joins each sorter's SQL with commas and appends LIMIT plus the limit's SQL unless the limit
     * is NONE. Sorters rendering as a ASC and b DESC, with a limit rendering as 20, give "a ASC,b
     * DESC LIMIT 20". Sorters appear in the set's iteration order, and the text is passed where
     * ContentResolver takes a sort order, so the limit travels inside that clause.
     */
    fun buildOrderClause(sorters: Set<Sorter>, limit: Limit): String {
        val sorterArray = sorters.map { sorter -> sorter.toSql() }.toTypedArray()
        var orderClause = StringUtils.join(sorterArray, ",")
        if (limit != Limit.NONE) {
            orderClause = orderClause + " LIMIT " + limit.toSql()
        }
        return orderClause
    }

    /**
     * Delegates to the manager's clearDatabase with the given limit, three by default.
     */
    fun setCacheLimit(limit: Int = 3) {
        vaultDatabaseHelper.clearDatabase(limit)
    }

    /**
     * Every provider query in this class goes through here. It passes its arguments to
     * ContentResolver.query unchanged and returns the cursor, which may be null; callers close it.
     */
    fun queryVault(
        uri: Uri?,
        projection: Array<String>,
        selection: String?,
        selectionArgs: Array<String>?,
        sortOrder: String?
    ): Cursor? {
        return contentResolver.query(uri, projection, selection, selectionArgs, sortOrder)
    }

    /**
     * Returns null when either name or content is null. Otherwise it starts from the list that the
     * repository's getAttributes returns, or from a new empty list when that is null, adds one
     * attribute with the given name and content, and returns that list.
     */
    fun buildAttributes(name: String?, content: String?, repository: Repository): MutableList<ClientAttribute>? {
        log.d(
            TAG,
            "attributeName : %s and attributeValue : %s",
            name,
            content
        )
        var attributes: MutableList<ClientAttribute>? = null
        if (name != null && content != null) {
            attributes = repository.getAttributes()
            if (attributes == null) {
                attributes = mutableListOf()
            }
            val clientAttribute = ClientAttribute()
            clientAttribute.setName(name)
            clientAttribute.setContent(content)
            attributes.add(clientAttribute)
        }
        return attributes
    }

    /**
     * Builds one item per distinct scan path source. It first reads every distinct source_path
     * from scan_path_albums, then queries the first matching row for each path. Only an extra
     * matcher whose selection names the scan path albums flag does any work; any other returns an
     * empty source with a fallback count of zero. Both queries go straight to the readable vault
     * database through rawQuery rather than through the content resolver. The fallback count
     * equals the number of items, so three distinct paths, one of which matches no row, give two
     * items and a count of two.
     */
    fun getDistinctSourceItemList(
        matcher: Matcher,
        sorters: Set<Sorter>,
        extra: Matcher,
        count: Limit
    ): ContentSource {
        val contentItemList = mutableListOf<ContentItem>()
        val clientSyncFolderItemSource = ClientSyncFolderItemSource()
        val selection = extra.selectionString()
        if (selection.contains(Field.IS_SCAN_PATH_ALBUMS.getColumnName())) {
            var startTime = System.currentTimeMillis()
            val distinctSourcePathList: MutableList<String> = mutableListOf()
            // Phase one is a distinct projection of the single source_path column over the scan
            // path albums table.
            val readableDatabase = vaultDatabase.readableDatabase
            val distinctColumn = arrayOf("source_path").toList()
            val fetchRequest = FetchRequest(
                entity = if (selection.contains(Field.IS_SCAN_PATH_ALBUMS.getColumnName())) {
                    "scan_path_albums"
                } else "file",
                projection = distinctColumn,
                distinct = true
            )
            log.d(TAG, "getDistinctSourceItemList fetchRequest.statement() : %s", fetchRequest.statement())
            val cursor = readableDatabase.rawQuery(fetchRequest.statement(), null)
            log.d(
                TAG,
                "getDistinctSourceItemList : search, after query 1, took: %d ms",
                ElapsedTimeUtil.elapsedSince(startTime)
            )
            log.d(TAG, "getDistinctSourceItemList fetchRequest.statement():%d ", cursor?.count)
            // use closes the cursor once the paths are read; a null cursor leaves the path list
            // empty.
            cursor?.use {
                val columnIndex = it.getColumnIndex("source_path")
                while (it.moveToNext()) {
                    val distinctSourcePath: String = it.getString(columnIndex)
                    distinctSourcePathList.add(distinctSourcePath)
                }
            }
            log.d(TAG, "source list :: %d ", distinctSourcePathList.size)
            log.d(TAG, " Size of source list :: %d ", distinctSourcePathList.size)

            // Phase two runs one query per distinct path, so the number of queries grows with the
            // number of paths.
            distinctSourcePathList.forEach { distinctSourcePath ->
                val matcherWithDistinctSourcePath =
                    matcher.combine(listOf(matcher, MediaTypeMatcher(Field.SOURCE_PATH, distinctSourcePath)))
                startTime = System.currentTimeMillis()
                val selectionString = extra.selectionString()

                // Column prefixing here mirrors qualifyColumns, except that the final case
                // prefixes every column with getMimeType() instead of splitting them by projection
                // clause.
                val joiningSource = resolveJoin(selectionString)
                var columns = columnNames
                if (joiningSource != null) {
                    if (columns.isNotEmpty() && joiningSource.getMimeType() != null) {
                        if (selectionString.contains(Field.IS_SCAN_PATH_ALBUMS.getColumnName())) {
                            columns = columns.map { column ->
                                joiningSource.getMimeType() + "." + column
                            }.toTypedArray() + (joiningSource.getTitle() + ".source_path")
                        } else {
                            when {
                                selectionString.contains(Field.IS_PRINT_FOLDER_ITEM.getColumnName()) -> {
                                    columns = columns.map { column ->
                                        joiningSource.getMimeType() + "." + column
                                    }.toTypedArray() + (joiningSource.getTitle() + ".print_folder_date")
                                }
                                else -> {
                                    columns = columns.map { column ->
                                        joiningSource.getMimeType() + "." + column
                                    }.toTypedArray()
                                }
                            }
                        }
                    }
                }
                // The entity is the join table named by the selection, checked scan path first and
                // print folder second, with the plain file table otherwise.
                val folderDatabase = vaultDatabase.readableDatabase
                val folderRequest = FetchRequest(
                    entity = when {
                        selectionString.contains(Field.IS_SCAN_PATH_ALBUMS.getColumnName()) -> {
                            scanPathAlbumsFolderJoin.innerJoinTable
                        }
                        selectionString.contains(Field.IS_PRINT_FOLDER_ITEM.getColumnName()) -> {
                            selveTroJoin.innerJoinTable
                        }
                        else -> {
                            "file"
                        }
                    },
                    projection = columns.toList(),
                    matcher = matcherWithDistinctSourcePath,
                    sorters = sorters
                )
                log.d(TAG, "getDistinctFolderItemSource fetchRequest.statement() : %s", folderRequest.statement())
                // The FetchRequest renders the full SQL statement, so rawQuery gets no separate
                // arguments.
                val folderCursor = folderDatabase.rawQuery(folderRequest.statement(), null)
                log.d(
                    TAG,
                    "getDistinctFolderItemSource : search, after query 1, took: %d ms",
                    ElapsedTimeUtil.elapsedSince(startTime)
                )
                log.d(
                    TAG,
                    "getDistinctFolderItemSource fetchRequest.statement():%d ",
                    folderCursor?.count
                )
                // Only the first row for each path is read, through readFolderItem.
                folderCursor?.use {
                    // A path whose query returns no rows adds no item.
                    if (it.moveToFirst()) readFolderItem(it, selectionString) else null
                }?.let { contentItemList.add(it) }
            }
        } else {
            log.d(TAG, " Selection parameter not match scan path albums")
        }
        // The items are stored on the source, which is returned as a ContentSource.
        clientSyncFolderItemSource.folderItems = contentItemList
        clientSyncFolderItemSource.fallbackCount = contentItemList.size
        return clientSyncFolderItemSource
    }

    /**
     * Turns the current cursor row into an item. It runs the converter, then fillFolderItem, then
     * the print folder or family share mapper chosen from the selection (print folder wins when
     * both flags appear), and finally sets the scan path attribute. The cursor must already sit on
     * a row; this method does not move it.
     */
    fun readFolderItem(cursor: Cursor, extraSelection: String): ContentItem {
        var clientSyncFolderItem = fillFolderItem(cursor, clientSyncFolderItemConverter.readItem(cursor))
        clientSyncFolderItem = when {
            extraSelection.contains(Field.IS_PRINT_FOLDER_ITEM.getColumnName()) -> {
                FolderItemMapper().mapFolderItem(
                    cursor,
                    clientSyncFolderItem
                )
            }
            extraSelection.contains(Field.IS_FAMILY_SHARE.getColumnName()) -> {
                LcidCursorMapper().applyLcid(
                    cursor,
                    clientSyncFolderItem
                )
            }
            else -> {
                clientSyncFolderItem
            }
        }
        addScanPathSource(cursor, clientSyncFolderItem)
        return clientSyncFolderItem
    }

    /**
     * Searches the cache for the request on this cache's scope and fills the given source; the
     * completion learns of the end on the callback context.
     */
    fun getFolderItemSourceAsync(
        fetchRequest: FetchRequest,
        source: ClientSyncFolderItemSource,
        completion: (Boolean) -> Unit
    ) {
        // Runs on the scope's own context, whereas the overload further down adds the main context
        // to its launch.
        launch(block = ClientSyncVaultCacheGetFolderItemSourceClosure(this, fetchRequest, source, completion))
    }

    /**
     * Runs two provider queries against the same URI and where clause. The first reads one page of
     * items using the request's sort and limit clause, and the second is an unlimited COUNT(*)
     * whose result becomes fallbackCount. A request limited to 50 with 120 matching rows therefore
     * returns 50 items and a count of 120.
     */
    fun getFolderItemSource(fetchRequest: FetchRequest): ContentSource {
        val startTime = System.currentTimeMillis()
        val source = ClientSyncFolderItemSource()
        val contentItemList = mutableListOf<ContentItem>()
        val selection = fetchRequest.whereClause()
        val joiningSource = resolveJoin(fetchRequest.extraSelection())
        val extraSelection = fetchRequest.extraSelection()
        // A join found by resolveJoin supplies its own URI. Without one, the flags pick the
        // private, family share or print folder file URI, checked in that order, with the plain
        // file URI as the fallback.
        val uri: Uri = joiningSource?.getUri() ?: when {
            extraSelection.contains(Field.IS_PRIVATE_FOLDER.getColumnName()) -> {
                file.getPrivateFileUri()
            }
            extraSelection.contains(Field.IS_FAMILY_SHARE.getColumnName()) -> {
                file.getObtaZoFileUri()
            }
            extraSelection.contains(Field.IS_PRINT_FOLDER_ITEM.getColumnName()) -> {
                file.getFileSelveTroUri()
            }
            else -> {
                file.getFileUri()
            }
        }
        // An interrupt before the query leaves the items empty and the count at zero.
        val thisThread: Thread = Thread.currentThread()
        var count: Int
        count = 0
        if (!thisThread.isInterrupted) {
            var cursor: Cursor? = null
            try {
                // The projection is either the family share mapper's columns or the request's own,
                // and is then table-qualified for the join.
                cursor = queryVault(
                    uri,
                    qualifyColumns(
                        joiningSource,
                        if (fetchRequest.extraSelection().contains(Field.IS_FAMILY_SHARE.getColumnName())) LcidCursorMapper().getProjectionColumns() else fetchRequest.toProjectionArray(),
                        fetchRequest
                    ),
                    selection,
                    null,
                    fetchRequest.sortAndLimitClause()
                )
                log.d(
                    TAG,
                    "search, after query 1, took: %dms",
                    System.currentTimeMillis() - startTime
                )
                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        val thread: Thread = Thread.currentThread()
                        if (thread.isInterrupted) {
                            break
                        } else {
                            // The cast holds because readFolderItem builds its result from the
                            // ClientSyncFolderItem that fillFolderItem returns.
                            contentItemList.add(
                                readFolderItem(
                                    cursor,
                                    fetchRequest.extraSelection()
                                ) as ClientSyncFolderItem
                            )
                        }
                    }
                }
            } finally {
                cursor?.close()
            }
            val thisThread2: Thread = Thread.currentThread()
            // The count query is skipped when the thread was interrupted while reading rows, which
            // leaves the count at zero even when items were read.
            if (!thisThread2.isInterrupted) {
                var fallbackCursor: Cursor? = null
                try {
                    // No sort or limit is passed, so the count covers every matching row rather
                    // than just the page.
                    fallbackCursor = queryVault(
                        uri,
                        arrayOf("COUNT(*)"),
                        selection,
                        null,
                        null
                    )
                    if (fallbackCursor != null && fallbackCursor.moveToFirst()) {
                        count = fallbackCursor.getInt(fallbackCursor.getColumnIndex("COUNT(*)"))
                    }
                } finally {
                    fallbackCursor?.close()
                }
            }
        }

        source.folderItems = contentItemList
        source.fallbackCount = count
        return source
    }

    /**
     * Launches the same closure as getFolderItemSourceAsync, but with the main context added to
     * the launch on top of the scope's context.
     */
    fun getFolderItemSource(
        fetchRequest: FetchRequest,
        clientSyncFolderItemSource: ClientSyncFolderItemSource,
        completion: (Boolean) -> Unit
    ) {
        launch(
            context = contextPool.getMainContext(),
            block = ClientSyncVaultCacheGetFolderItemSourceClosure(this, fetchRequest, clientSyncFolderItemSource, completion)
        )
    }

    /**
     * Reads the request's rows from the plain file URI only. Each item gets size and permissions
     * from fillFolderItem but no join mapper and no systemAttributes. Items keep query order, and
     * a null cursor gives an empty list.
     */
    fun listFolderItems(fetchRequest: FetchRequest): List<ContentItem> {
        val folderItems = mutableListOf<ContentItem>()
        val uri = file.getFileUri()
        queryVault(uri, fetchRequest.toProjectionArray(), fetchRequest.whereClause(), null, fetchRequest.sortAndLimitClause())?.use { cursor ->
            while (cursor.moveToNext()) {
                folderItems.add(fillFolderItem(cursor, clientSyncFolderItemConverter.readItem(cursor)))
            }
        }
        return folderItems
    }

    /**
     * Groups matching rows by a field and adds one source per non-empty group to the grouped
     * source, along with its title to groups. A DISTINCT query first returns the group keys, and
     * then populateFolderItemSource counts the rows for each key. The passed FolderSource must be
     * a ClientSyncGroupedFolderItemSource whose items list is mutable, or the casts fail.
     */
    fun populateGroupedFolderItemSource(
        field: Field,
        dataClassTypes: Set<Long>,
        finalMatcher: Matcher,
        sorters: Set<Sorter>,
        clientSyncGroupedFolderItemSource: FolderSource
    ) {
        val dataClassTypesMatcher = MediaTypeMatcher().forTypes(dataClassTypes)
        val folderItemSources = arrayListOf<ClientSyncFolderItemSource>()
        var queryCursor: Cursor? = null
        try {
            val projection: Array<String>
            // Timeline columns hold milliseconds, so they are divided by 1000 before strftime
            // turns them into local YYYY-MM keys; rows from the same local month thus share one
            // group.
            if (isTimelineField(field)) {
                val timelineColumnName: String? = field.getColumnName()
                projection =
                    arrayOf("DISTINCT strftime('%Y-%m', " + timelineColumnName + "/1000, 'unixepoch', 'localtime') as name")
            } else {
                // Other fields group by their raw column value, aliased as name like the timeline
                // key.
                projection = arrayOf(
                    String.format(
                        "DISTINCT %s as name",
                        field.getColumnName()
                    )
                )
            }
            val uri = file.getFileUri()
            // The sorters order the distinct keys, which in turn sets the order of the groups; no
            // limit applies.
            queryCursor = queryVault(
                uri,
                projection, finalMatcher.selectionString(), null, buildOrderClause(sorters, Limit.NONE)
            )
            queryCursor?.use { cursor ->
                while (cursor.moveToNext()) {
                    populateFolderItemSource(
                        field,
                        cursor.getString(0),
                        dataClassTypesMatcher,
                        finalMatcher,
                        folderItemSources
                    )
                }
            }
        } catch (e2: RuntimeException) {
            // A RuntimeException stops reading further keys, but the groups collected so far are
            // still added below.
            log.e(
                TAG,
                "RuntimeException getGroupedFolderItemSource",
                e2
            )
        } finally {
            queryCursor?.close()
        }

        // Sources and titles are appended in the same order, so each title keeps the same relative
        // position as its source.
        for (folderItemSource in folderItemSources) {
            ((clientSyncGroupedFolderItemSource as ClientSyncGroupedFolderItemSource).getItems() as MutableList<ContentSource>).add(folderItemSource)
        }

        (clientSyncGroupedFolderItemSource as ClientSyncGroupedFolderItemSource).groups
            .addAll(folderItemSources.map { it.title })
    }

    /**
     * Each row from the client attributes URI pairs one repository name with one attribute. Rows
     * sharing a name reuse the same Repository, so the list holds each name once, in first-seen
     * order. Passing true keeps only rows whose isProtected is NULL, and a null cursor returns a
     * Repositories with no list set.
     */
    fun listRepositories(excludeProtected: Boolean): Repositories {
        log.d(TAG, "listRepositories")
        val repositories = Repositories()
        val repositoryList = mutableListOf<Repository>()
        val selection = if (excludeProtected) "isProtected IS NULL" else null

        val uri = repository.getRepositoryClientAttributesUri()
        queryVault(uri, arrayOf("name", "attributeName", "content"), selection, null, null)?.use { cursor ->

            while (cursor.moveToNext()) {
                val repositoryName: String = cursor.getString(0)
                val repository = repositoryList.find { repositoryName == it.getName() } ?: Repository()
                repository.setName(repositoryName)
                // A row with a null attribute name or content makes buildAttributes return null,
                // which is then set as the repository's attributes.
                repository.setAttributes(buildAttributes(cursor.getString(1), cursor.getString(2), repository))
                if (!repositoryList.contains(repository)) {
                    repositoryList.add(repository)
                }
            }
            repositories.setRepositoryList(repositoryList)
        }
        return repositories
    }

    /**
     * Read from elvoTixDatabase rather than through queryVault.
     */
    fun getDefaultRepository(): Repository? {
        return elvoTixDatabase.queryRepository()
    }

    /**
     * Counts the rows in one group and adds a titled source for it when the count is positive; a
     * null group value adds nothing. For timeline fields the value is parsed as the month start
     * and the end is one calendar month later, so the count query covers exactly that month.
     */
    fun populateFolderItemSource(
        field: Field,
        value: String?,
        dataClassTypesMatcher: Matcher,
        extraMatcher: Matcher,
        folderItemSources: MutableList<ClientSyncFolderItemSource>
    ) {
        log.d(TAG, "Column Name: %s", value)
        if (value != null) {
            var monthYear: String = value
            var startDate: Date? = null
            var endDate: Date? = null
            if (isTimelineField(field)) {
                val date = converter.parseDate(value)
                startDate = date
                log.d(
                    TAG,
                    "populateFolderItemSource(): %s, %s",
                    value,
                    date
                )
                // A fresh Calendar from the provider carries the start date, and adding one
                // calendar month handles months of different lengths.
                val calendar = calendarProvider.get()
                calendar.time = date
                calendar.add(
                    Calendar.MONTH,
                    1
                )
                endDate = calendar.time
                log.d(
                    TAG,
                    "getMonthYearString(%s), date.getTime(): %d, getTimelineDateUnknown: %d",
                    date,
                    date.time,
                    clientSyncConfigurable.getTimelineDateUnknown()
                )
                // The title is unknownTimeline for TIMELINE_DATE_ALT at the configured unknown
                // date or for any negative date, and localAssetsDate for VERSION_CREATED at or
                // above the fixed threshold. Otherwise it is a month-year string formatted by the
                // converter.
                monthYear = if ((field == Field.TIMELINE_DATE_ALT && date.time == clientSyncConfigurable.getTimelineDateUnknown()) || 0L > date.time) {
                    unknownTimeline
                } else if (field == Field.VERSION_CREATED && date.time >= 4980000000000L) {
                    localAssetsDate
                } else {
                    converter.getDateFormatMMMYYYY(date)
                }
            }
            log.d(TAG, "Month year : %s", monthYear)
            var count = 0
            var contentToken = ""
            // COUNT(*) aggregates to a single row, and SQLite returns contentToken from one of the
            // counted rows; a null token becomes an empty string.
            val queryCursor = queryFileCursor(
                field,
                value,
                startDate,
                endDate,
                dataClassTypesMatcher,
                extraMatcher,
                arrayOf("COUNT(*)", "contentToken"),
                null
            )
            queryCursor?.use {
                if (it.moveToFirst()) {
                    count = it.getInt(it.getColumnIndex("COUNT(*)"))
                    contentToken = it.getString(it.getColumnIndex("contentToken")) ?: ""
                }
            }
            val folderItemSource = ClientSyncFolderItemSource(
                title = monthYear,
                contentToken = contentToken,
                fallbackCount = count
            )
            // Groups whose count is zero are left out of the result.
            if (folderItemSource.count > 0) {
                folderItemSources.add(folderItemSource)
            }
        }

    }

    companion object {
        /**
         * The tag used for every log line this class writes.
         */
        private const val TAG = "ClientSyncVaultCache"

        /** The vault file columns, the projection of the manager's file queries. */
        @JvmStatic
        fun getColumnNames(): Array<String> = columnNames

        /**
         * The base projection for the per-path queries in getDistinctSourceItemList, where each
         * name may be prefixed with a table name before the query runs.
         */
        internal val columnNames: Array<String> = arrayOf(
            "_id",
            "file",
            "parentPath",
            "name",
            "extension",
            "repository",
            "contentToken",
            "checksum",
            "mimeType",
            "versionCreated",
            "timelineDate",
            "favorite",
            "width",
            "height",
            "album",
            "artist",
            "title",
            "track",
            "genre",
            "duration",
            "size",
            "contentPermissions",
            "contentPermissionsDetail",
            "said",
            "orientation",
            "latitude",
            "longitude",
            "reverseGeo",
            "imageInfo",
            "localFilePath",
            "nodeId"
        )
    }
}
