/*
 * Turns search strings, SQL-like selections and query parameter objects into Matcher trees and
 * runs them against the ClientSyncManager created from the factory at construction. Text queries
 * go through queryFolderWithMatcher or searchSummary. These scan the string for "column:value"
 * terms with the add* helpers, each of which appends at most one matcher (an OR of every
 * occurrence it finds) to a shared list that is finally combined. Content types are gathered
 * separately as a set of Long flags, which drives either the media type matcher or the grouped
 * query. Results are mapped back through the FolderItemMapper held in sortResolver.
 */
package app.clientsync.query

import android.text.TextUtils
import app.asset.ContentSource
import app.factory.helper.FolderItemMapper
import app.filetree.FileListResult
import app.filetree.FolderNode2
import app.folder.items.FolderSource
import javax.inject.Provider
import text.TextUtils2
import com.bridato.syncdrive.android.model.datalayer.api.dv.user.req.RepositoryInfo
import com.bridato.syncdrive.android.model.datalayer.api.dv.user.req.dto.query.FolderDetailQueryParameters
import com.bridato.syncdrive.android.model.datalayer.api.dv.user.req.dto.query.SearchQueryParameters
import com.bridato.syncdrive.android.model.datalayer.conn.dto.DateRange
import com.bridato.syncdrive.android.model.gui.description.dto.ContentPermission
import com.bridato.syncdrive.android.model.gui.description.dto.query.ListQueryDto
import com.bridato.syncdrive.android.model.util.DateAndUrlConverter
import com.bridato.syncdrive.android.model.util.ThreadHelper
import com.minonia.android.util.Logger
import com.minonia.mobilecomponents.android.clientsync.ClientSyncVaultCache
import com.minonia.mobilecomponents.android.clientsync.datalayer.dv.user.req.query.SearchQueryItem
import com.minonia.mobilecomponents.android.clientsync.managers.ClientSyncManager
import com.minonia.mobilecomponents.android.clientsync.managers.ClientSyncManagerFactory
import com.minonia.mobilecomponents.android.clientsync.matcher.ComparisonMatcher
import com.minonia.mobilecomponents.android.clientsync.matcher.Comparator
import com.minonia.mobilecomponents.android.clientsync.matcher.MediaTypeMatcher
import com.minonia.mobilecomponents.android.clientsync.matcher.Matcher
import com.minonia.mobilecomponents.android.clientsync.matcher.StringComparator
import com.minonia.mobilecomponents.android.clientsync.models.ClientSyncFolderItem
import com.minonia.mobilecomponents.android.clientsync.models.ClientSyncFolderItemSource
import com.minonia.mobilecomponents.android.clientsync.supportingclasses.Field2
import com.minonia.mobilecomponents.android.clientsync.supportingclasses.Limit
import com.minonia.mobilecomponents.android.clientsync.supportingclasses.Sorter
import com.minonia.mobilecomponents.android.ixvavio.model.dv.repositories.Repositories
import com.minonia.mobilecomponents.android.ixvavio.repo.FileNode
import com.minonia.mobilecomponents.android.ixvavio.repo.Path
import java.net.URLDecoder
import java.util.Calendar
import java.util.Collections
import java.util.Date
import java.util.Locale

/**
 * Open so subclasses can override the open query methods. Every query goes through the single
 * clientSyncManager built in the constructor, and sortResolver maps ContentSource results to
 * folder items, FileNodes and FolderSources.
 */
open class ClientSyncQueryService(
    protected val logger: Logger,
    protected val urlCodec: DateAndUrlConverter,
    protected val calendarProvider: Provider<Calendar>,
    protected val queryTypeHelper: TextUtils2,
    clientSyncManagerFactory: ClientSyncManagerFactory,
    protected val vaultCache: ClientSyncVaultCache,
    protected val sortResolver: FolderItemMapper,
    protected val threadHelper: ThreadHelper
) {
    /**
     * Created once per service from the factory, so all calls share this manager and its storage.
     */
    protected val clientSyncManager: ClientSyncManager = clientSyncManagerFactory.create()

    companion object {
        // Used throughout as index 0: the first branch, the first content type, or the start of a
        // substring.
        const val DEFAULT_INDEX = 0
        private const val TAG = "m"
    }

    /**
     * Removes every backslash. The Kotlin literal holds two backslash characters, which as a regex
     * match one literal backslash, so "rock\ roll" becomes "rock roll".
     */
    private fun stripEscapes(input: String): String {
        val escaped = "\\\\"
        return input.replace(Regex(escaped), "")
    }

    /**
     * Looks up one file by exact repository, parent path and name; all three must be non-null or
     * the !! calls throw. For "PRIVATE_REPO" the second matcher given to queryFiles also requires
     * IS_PRIVATE_FOLDER to equal "true"; otherwise Matcher.EMPTY is passed. Only the first mapped
     * item is converted, and null is returned when nothing matches.
     */
    private fun findFileNode(repositoryId: String?, parentPath: String?, name: String?): FileNode? {
        val sortResolver = sortResolver
        val clientSyncManager = clientSyncManager
        val discriminator = MediaTypeMatcher(Field2.REPOSITORY, repositoryId!!)
        val parentPathMediaTypeMatcher = MediaTypeMatcher(Field2.PARENT_PATH, parentPath!!)
        val fileNameMediaTypeMatcher = MediaTypeMatcher(Field2.NAME, name!!)
        val matchAllFactory = Matcher.EMPTY
        val matchAllFactory2 = if (TextUtils.equals("PRIVATE_REPO", repositoryId)) {
            MediaTypeMatcher(Field2.IS_PRIVATE_FOLDER, true.toString())
        } else {
            matchAllFactory
        }
        val matchers = arrayListOf<Matcher>()
        matchers.add(discriminator)
        matchers.add(parentPathMediaTypeMatcher)
        matchers.add(fileNameMediaTypeMatcher)
        // The three equality matchers are combined, so a row must satisfy all of them.
        val matcher = MediaTypeMatcher().combine(matchers)
        val contentSource = clientSyncManager.queryFiles(
            Collections.emptySet(),
            Collections.emptySet(),
            matcher,
            matchAllFactory2,
            Limit.NONE
        )
        val folderItems = sortResolver.collectFolderItems(contentSource)
        if (!folderItems.isEmpty()) {
            return sortResolver.toFileNode(folderItems[0])
        }
        return null
    }

    private fun addContentTypeFlags(queryString: String, contentFlags: MutableSet<Long>) {
        var start = 0
        while (start != -1) {
            val query = "contentType:"
            val contentTypeIndex = queryString.indexOf(query, start)
            start = contentTypeIndex
            if (-1 != contentTypeIndex) {
                val startIndex = contentTypeIndex + query.length
                // the value runs up to and including the first '*', or to the end when there is none
                val starIndex = queryString.indexOf(42.toChar(), startIndex)
                val endIndex = if (starIndex == -1) queryString.length else starIndex + 1
                val tmpVal = queryString.substring(startIndex, endIndex)
                // Decodes percent escapes and turns '+' into a space before the prefix comparison.
                val tempValue = URLDecoder.decode(tmpVal)
                val tmpValStripped = stripEscapes(tempValue)
                val phrase = unquote(tmpValStripped.trim())
                if (phrase.startsWith("image/*")) {
                    contentFlags.add(32L)
                } else if (phrase.startsWith("video/*")) {
                    contentFlags.add(64L)
                } else if (phrase.startsWith("audio/*")) {
                    contentFlags.add(16L)
                }
                // Steps past this match so the next indexOf finds the following occurrence; the
                // loop ends once indexOf returns -1.
                start++
            }
        }
    }

    /**
     * Collects every "<column>:value" occurrence for one field, turns each into an equality
     * matcher and appends their OR to matcherList; nothing is appended when the field does not
     * occur. urlEncoded passes the raw value through urlCodec before decoding, and isBoolField
     * maps the value to "1" or "0".
     */
    private fun addFieldMatchers(
        queryString: String,
        field: Field2,
        matcherList: MutableList<Matcher>,
        isBoolField: Boolean,
        urlEncoded: Boolean
    ) {
        val match = queryString

        val fieldMatchers = arrayListOf<Matcher>()
        val matcher = MediaTypeMatcher()
        var repoIndex = 0
        while (repoIndex != -1) {
            val query = "${field.columnName}:"

            val beginRepo = match.indexOf(query, repoIndex)
            repoIndex = beginRepo
            if (-1 != beginRepo) {
                // endRepo is the index just past the colon, where the value starts.
                val endRepo = beginRepo + field.columnName.length + 1
                // the value ends at the next quote or, failing that, the next space
                val eq = match.indexOf('"', endRepo + 1)
                // The quote search begins one character after the value start, which skips an
                // opening quote. The closing quote is kept and "^2Q" is turned back into a quote
                // character. Example: <column>:"Jazz" yields "Jazz", which is unquoted to Jazz
                // below.
                var repo = if (-1 != eq) {
                    val eq2q = eq + 1
                    val repo2q = match.substring(endRepo, eq2q)
                    repo2q.replace("^2Q", "\"")
                } else {
                    // Without a quote, the trailing space is included in the substring and later
                    // removed by trim; a term at the end of the string runs to the end.
                    val eq2 = match.indexOf(' ', endRepo + 1)
                    if (-1 != eq2) {
                        match.substring(endRepo, eq2 + 1)
                    } else {
                        match.substring(endRepo)
                    }
                }
                var tempValue: String
                if (!TextUtils.isEmpty(repo)) {
                    if (urlEncoded) {
                        // The '+' characters in the encoded output are escaped as %2B so the
                        // decode below does not turn them into spaces.
                        repo = urlCodec.encodeForUrl(repo).replace("+", "%2B")
                    }
                    try {
                        tempValue = URLDecoder.decode(repo)
                    } catch (e: IllegalArgumentException) {
                        logger.error(TAG, "Failed to decode %s", e, repo)
                        if (!urlEncoded) {
                            throw e
                        }
                        tempValue = repo
                        logger.debug(TAG, "Ignoring exception in second decoding phase")
                    }
                    val tmpValStripped = stripEscapes(tempValue)
                    val phrase = unquote(tmpValStripped.trim())
                    tempValue = phrase
                } else {
                    tempValue = repo
                }
                // String.toBoolean is true only for "true" ignoring case, so "TRUE" gives "1" and
                // "yes" or an empty value gives "0".
                if (isBoolField) {
                    tempValue = if (tempValue.toBoolean()) {
                        "1"
                    } else {
                        "0"
                    }
                }
                val repoMatcher = MediaTypeMatcher(field, tempValue)
                fieldMatchers.add(repoMatcher)
                // Moves past this occurrence so the next search finds the following one.
                repoIndex++
            }
        }
        if (!fieldMatchers.isEmpty()) {
            // Occurrences are ORed, so "<column>:A <column>:B" matches rows holding either A or B.
            matcherList.add(matcher.or(fieldMatchers))
        }
    }

    /**
     * For each "<column>:[from ...]" term, matches values inside one calendar month starting at
     * the from date; only the text before the first space inside the brackets is read. All terms
     * for the field are ORed into one appended matcher. Each term needs a closing ']' and a date
     * with three numeric parts, otherwise substring, the index access or toInt throws.
     */
    private fun addDateMatchers(queryString: String, matchers: MutableList<Matcher>, field: Field2) {
        val fieldMatchers = arrayListOf<Matcher>()
        val matcher = MediaTypeMatcher()
        var dateIndex = 0
        while (dateIndex != -1) {
            val query = "${field.columnName}:["
            val beginDate = queryString.indexOf(query, dateIndex)
            dateIndex = beginDate
            if (-1 != beginDate) {
                val endDate = beginDate + query.length
                // The search for ']' starts at beginDate plus the prefix length, so it is inside
                // this term.
                val rangeQ = queryString.indexOf(']', query.length + dateIndex)
                val range = URLDecoder.decode(queryString.substring(endDate, rangeQ))
                // Moves the search past this term so the loop stops once no further term is found.
                dateIndex += query.length + range.length
                val tempValue = range
                logger.debug(TAG, "range = %s", tempValue)
                val tmpVal = tempValue.split(" ")
                val dateVal = stripEscapes(tmpVal[0])
                logger.debug(TAG, "from = %s", dateVal)
                // the start date is given as day/month/year
                val parameters = dateVal.split("/")
                val yearFrom = parameters[2]
                val monthFrom = parameters[1]
                val dayFrom = parameters[DEFAULT_INDEX]
                val comparisonMatcher = ComparisonMatcher()
                // Years before 1970 produce a single matcher for values below 0 instead of a month
                // window.
                if (1970 > yearFrom.toInt()) {
                    val secret = ComparisonMatcher(field, 0L, Comparator.LESS_THAN)
                    fieldMatchers.add(secret)
                } else {
                    // Date(int, int, int) takes years since 1900 and a zero-based month and gives
                    // local midnight. Example: "15/3/2021" gives 15 March 2021, and adding one
                    // month gives 15 April. The pair below then matches millis at or after the
                    // first date and strictly before the second.
                    val fromDate = Date((yearFrom.toInt()) - 1900, monthFrom.toInt() - 1, dayFrom.toInt())
                    val calendar: Calendar = calendarProvider.get()
                    calendar.setTime(fromDate)
                    calendar.add(Calendar.MONTH, 1)
                    val nextMonthDate = calendar.getTime()
                    val list = arrayListOf<Matcher>()
                    val fromTime = fromDate.getTime()
                    val comparatorGreaterThanOrEqual = ComparisonMatcher(field, fromTime, Comparator.GREATER_THAN_OR_EQUAL)
                    val comparatorLessThan = ComparisonMatcher(field, nextMonthDate.getTime(), Comparator.LESS_THAN)
                    list.add(comparatorGreaterThanOrEqual)
                    list.add(comparatorLessThan)
                    // Both bounds are combined, so a value must satisfy both.
                    val secretCombined = comparisonMatcher.combine(list)
                    fieldMatchers.add(secretCombined)
                }
            }
        }
        if (!fieldMatchers.isEmpty()) {
            matchers.add(matcher.or(fieldMatchers))
        }
    }

    /**
     * Builds one equality matcher per entry in repositoryInfo.entries and ORs them into a single
     * matcher. A null info or an empty entry list adds nothing.
     */
    private fun addRepoMatchers(repositoryInfo: RepositoryInfo?, matchers: MutableList<Matcher>) {
        if (repositoryInfo != null) {
            val repoNames = repositoryInfo.entries
            val repoMatchers = ArrayList<Matcher>(repoNames.size)
            for (repoName in repoNames) {
                val repoDiscriminator = MediaTypeMatcher(Field2.REPOSITORY, repoName)
                repoMatchers.add(repoDiscriminator)
            }
            if (!repoMatchers.isEmpty()) {
                matchers.add(MediaTypeMatcher().or(repoMatchers))
            }
        }
    }

    /**
     * Strips one pair of enclosing double quotes; a value without a quote at both ends is returned
     * unchanged.
     */
    private fun unquote(input: String): String {
        if (input.startsWith("\"") && input.endsWith("\"")) {
            return input.substring(1, input.length - 1)
        }
        return input
    }

    /**
     * Adds an inclusive range startDate <= value <= endDate on TIMELINE_DATE_ALT as one combined
     * matcher, unlike the exclusive upper bound in addDateMatchers. A null range adds nothing.
     */
    protected open fun addDateRangeMatcher(range: DateRange?, matchers: MutableList<Matcher>) {
        if (range != null) {
            val from = range.startDate
            val to = range.endDate
            val matcherList = arrayListOf<Matcher>()
            val matcher = ComparisonMatcher()
            val field = Field2.TIMELINE_DATE_ALT
            val included = ComparisonMatcher(field, from, Comparator.GREATER_THAN_OR_EQUAL)
            val excluded = ComparisonMatcher(field, to, Comparator.LESS_THAN_OR_EQUAL)
            matcherList.add(included)
            matcherList.add(excluded)
            matchers.add(matcher.combine(matcherList))
        }
    }

    /**
     * Starts a storage run with true and a callback that ignores both the result and the error, so
     * the caller learns of neither.
     */
    open fun refreshSync() {
        val storage = clientSyncManager.storage
        storage.execute(true) { _: Boolean, _: Throwable? -> }
    }

    /**
     * Forwards the limit to the shared vault cache.
     */
    open fun setVaultLimit(limit: Int) {
        vaultCache.setCacheLimit(limit)
    }

    /**
     * Looks up permissions for a list of "repository:path" strings in one query. Each entry
     * becomes a "repository|parentPath|name" key, and inList matches the keys against the same
     * three columns joined by '|'. Every entry must contain ':' or substring throws. An empty
     * parent becomes "/".
     */
    open fun getContentPermission(content: List<String>): ContentPermission {
        val clientSyncManager = clientSyncManager
        val urlCodec = urlCodec
        var repoPathName = StringBuilder()
        val fieldValues = arrayListOf<String>()
        for (contentRepoPath in content) {
            val separator = contentRepoPath.indexOf(':')
            val repository = contentRepoPath.substring(DEFAULT_INDEX, separator)
            val path = urlCodec.normalize(contentRepoPath.substring(separator + 1))
            val parentPath = Path.retrieveParentFromPath(path).let { pathStr ->
                if (pathStr.isEmpty()) {
                    "/"
                } else {
                    pathStr
                }
            }
            val name = Path.retrieveFileNameFromPath(path)
            if (repoPathName.length > 0) {
                repoPathName.append(",")
            }
            // Example: for "local:/Photos/a.jpg", a parent of /Photos and a name of a.jpg give the
            // key "local|/Photos|a.jpg".
            val repoParentName = arrayOf<String?>(repository, parentPath, name)
            val fieldValue = repoParentName.joinToString("|")
            fieldValues.add(fieldValue)
        }
        // The column expression joins the same three columns with '|', so it compares equal to the
        // keys built above.
        val concatString = Field2("(repository || '|' || parentPath || '|' || name)")
        val matcher = MediaTypeMatcher.inList(concatString, fieldValues)
        // The cast requires the result to be a ClientSyncFolderItemSource; any other type throws
        // ClassCastException.
        val contentSource = clientSyncManager.queryFilesByMatcher(Collections.emptySet(), Collections.emptySet(), matcher) as ClientSyncFolderItemSource
        val contentPermission = ContentPermission()
        val permissions = contentSource.contentPermissions
        contentPermission.setPermission(permissions)
        val detailsMap = contentSource.contentPermissionsDetail
        contentPermission.setDetail(detailsMap)
        return contentPermission
    }

    /**
     * Splits the normalized path into parent and name, using "/" when the parent is empty, and
     * delegates to findFileNode; repoName must be non-null.
     */
    open fun findFileNodeAt(repoName: String?, path: Path): FileNode? {
        val normalPath = urlCodec.normalize(path.path)
        val parentPath: String? = Path.retrieveParentFromPath(normalPath)
        val pathStr = if (parentPath!!.isEmpty()) {
            "/"
        } else {
            parentPath!!
        }
        val fileName = Path.retrieveFileNameFromPath(normalPath)
        return findFileNode(repoName, pathStr, fileName)
    }

    /**
     * Lists one folder. It builds a parentPath query for the folder, runs queryFolder with the
     * caller's sort, page and count, and splits the results into child folders and files. Throws
     * UnsupportedOperationException unless exactly one branch is given.
     */
    open fun getFolderContents(repositoryInfo: RepositoryInfo?, folderQueryParam: FolderDetailQueryParameters): FolderNode2 {
        val repoName = if (repositoryInfo != null) {
            repositoryInfo.getRepositoryName()
        } else {
            "null"
        }
        logger.debug(TAG, "getFolderInternal: %s, %s", repoName, folderQueryParam)
        val branches = folderQueryParam.getListOfBranches()
        val pathCount = branches.size
        if (1 != pathCount) {
            throw UnsupportedOperationException("Only one path supported")
        } else {
            val branches = folderQueryParam.getListOfBranches()
            val branch = branches[DEFAULT_INDEX] as Path
            val path = branch.path
            var normalPath = urlCodec.normalize(path)
            val folderPath = "/"
            // A trailing slash is removed, so "/a/b/" becomes "/a/b"; the root "/" is kept.
            if (!folderPath.equals(normalPath) && normalPath.endsWith("/")) {
                val startIndex = DEFAULT_INDEX
                val offset = 1
                val endIndex = normalPath.length - offset
                normalPath = normalPath.substring(startIndex, endIndex)
            }
            val tmpParent = Path.retrieveParentFromPath(normalPath)
            // A folder directly under the root gets "/" as its parent.
            val parent = if (!tmpParent.isEmpty()) tmpParent else folderPath
            val fileName = Path.retrieveFileNameFromPath(normalPath)
            val folder = FolderNode2()
            val parentPath = Path(parent)
            folder.setParentPath(parentPath)
            folder.setName(fileName)
            folder.setChildren(ArrayList())
            folder.setFiles(ArrayList())
            // The path is encoded twice, which matches the two decode steps it passes through:
            // queryFolderWithMatcher decodes the whole query and addFieldMatchers decodes each
            // value again.
            val folderPathEncoded = urlCodec.encodeUrl(normalPath)
            val parentQuery = StringBuilder("parentPath:\"").append(urlCodec.encodeUrl(folderPathEncoded)).append("\"")
            val nestedUrl = parentQuery.toString()
            val query = SearchQueryItem(nestedUrl)
            val queryParam = FolderDetailQueryParameters()
            val sort = folderQueryParam.getSort()
            // The sort object from folderQueryParam is changed in place, so the caller also sees
            // "type" replaced with "file".
            if (sort.getField().contains("type")) {
                val field = sort.getField()
                val replaced = field.replace("type", "file")
                sort.setField(replaced)
            }
            queryParam.setSort(sort)
            val page = folderQueryParam.getPage()
            queryParam.setPage(page)
            val count = folderQueryParam.getCount()
            queryParam.setCount(count)
            queryParam.setSearchQuery(query)
            val folderSource = queryFolder(repositoryInfo, queryParam)
            var latestMtime: Date? = null
            for (file in folderSource.getFiles()) {
                val mtime = file.getLastModified()
                // Tracks the latest last-modified date across all entries; once a date is found,
                // entries with a null date leave it unchanged.
                if (latestMtime == null || mtime != null && latestMtime.before(mtime)) {
                    latestMtime = mtime
                }
                // FolderNode2 entries go to the children and all others to the files, each list
                // keeping result order.
                if (file is FolderNode2) {
                    folder.getChildren().add(file)
                    continue
                }
                folder.getFiles().add(file)
            }
            folder.setLastModified(latestMtime)
            folder.setCount(folderSource.getCount())
            return folder
        }
    }

    /**
     * files must be non-null; returns a new mutable list of the mapped items.
     */
    open fun fetchItems(files: ContentSource?): MutableList<ClientSyncFolderItem> {
        return sortResolver.collectFolderItems(files!!).toMutableList()
    }

    /**
     * Media query for one or two content types. It builds a contentType string only so that
     * addContentTypeFlags can derive the flags, then adds date range, repository and local
     * filters. The manager returns items grouped by the orderBy column. contentType needs at least
     * one entry and only the first two are read; orderBy and modelDto must be non-null.
     */
    open fun queryMediaItems(
        modelDto: ListQueryDto?,
        orderBy: String?,
        contentType: ArrayList<String>,
        sortOrder: Boolean
    ): FolderSource? {
        val clientSyncManager = clientSyncManager
        val field = Field2(orderBy!!)
        val formatString = if (1 == contentType.size) {
            val types = contentType.get(DEFAULT_INDEX)
            String.format("(%s:%s)", "contentType", types)
        }else {
            val types1 = contentType.get(DEFAULT_INDEX)
            val types2 = contentType.get(1)
            String.format("(%s:%s OR (%s:%s)", "contentType", types1, "contentType", types2)
        }
        val flags = linkedSetOf<Long>()
        val matchers = arrayListOf<Matcher>()
        addContentTypeFlags(formatString, flags)
        val selectedRange = modelDto!!.getSelectedDateRange()
        addDateRangeMatcher(selectedRange, matchers)
        val repoNames = modelDto.getRepoNameList()
        if (!repoNames.isEmpty()) {
            val repoInfo = RepositoryInfo()
            repoInfo.setEntries(repoNames)
            addRepoMatchers(repoInfo, matchers)
        }
        if (!modelDto!!.isLocalMediaIncluded()) {
            // Rows whose repository is "local" are excluded unless the DTO asks for local media.
            val matcher = MediaTypeMatcher(Field2.REPOSITORY, "local", StringComparator.NOT_EQUALS)
            matchers.add(matcher)
        }
        val matcher = MediaTypeMatcher().combine(matchers)
        val sorters = linkedSetOf<Sorter>()
        // The name sorter is built with the same arguments that searchSummary uses for a
        // non-ascending name sort.
        val sorter = Sorter(Field2.NAME, false, true)
        sorters.add(sorter)
        // sortOrder is passed as the descending argument; only a video-only flag set adds the SAID
        // condition.
        val matcher1 = buildContentTypeMatcher(flags, sortOrder)
        val matchers1 = arrayListOf<Matcher>()
        matchers1.add(matcher)
        matchers1.add(matcher1)
        val secretMatcher = MediaTypeMatcher().combine(matchers1)
        val results = clientSyncManager.getGroupedFolderItemSource(flags, field.columnName, sorters, secretMatcher)
        val exceptionCallback = ErrorCallbackAdapter(results)
        // An ErrorCallbackAdapter built around the results is invoked through
        // threadHelper.runSynchronously before the results are returned.
        threadHelper.runSynchronously { exceptionCallback.invoke(it) }
        return results
    }

    /**
     * Returns the smart album identifier of the file matching exactly, or null when none matches.
     */
    open fun getSmartAlbumId(repoName: String?, parentPath: String?, name: String?): String? {
        val fileNode = findFileNode(repoName, parentPath, name)
        if (fileNode != null) {
            return fileNode.getmSmartAlbumIdentifier()
        }
        return null
    }

    open fun getRepositories(unshared: Boolean): Repositories {
        return clientSyncManager.getRepositories(unshared)
    }

    open fun buildContentTypeMatcher(flags: MutableSet<Long>, descending: Boolean): Matcher {
        // only a pure video query gets the extra SAID condition
        if (1 == flags.size && flags.contains(64L)) {
            val matcher = MediaTypeMatcher.exists(Field2.SAID)
            return if (descending) {
                val copy = matcher.copy()
                copy
            } else {
                matcher
            }
        }
        return Matcher.EMPTY
    }

    /**
     * Same as queryFolderWithMatcher with Matcher.EMPTY as the extra matcher.
     */
    open fun queryFolder(repositoryInfo: RepositoryInfo?, modelDto: FolderDetailQueryParameters): FileListResult {
        return queryFolderWithMatcher(repositoryInfo, modelDto, Matcher.EMPTY)
    }

    /**
     * Main entry for text queries. It decodes the search query and turns it into one matcher, then
     * runs a paged, sorted queryFiles with modelQrySecretExpression as the second matcher, or
     * EMPTY when that is null. One exact query string is handled specially; any other string is
     * scanned term by term and all resulting matchers are combined.
     */
    open fun queryFolderWithMatcher(repositoryInfo: RepositoryInfo?, modelDto: FolderDetailQueryParameters, modelQrySecretExpression: Matcher?): FileListResult {
        val queryString = URLDecoder.decode(modelDto.getSearchQuery().getQuery())
        val clientSyncManager = clientSyncManager
        val sortResolver = sortResolver
        val mediaTypeMatcherFactory = MediaTypeMatcher()
        val sqlVideoNotNullSaidWithMarker = "contentType:image/* OR contentType:video/* AND said:notnull"
        // Exact-match shortcut for (image flag) OR (video flag AND SAID not null or empty); any
        // difference in spacing or case falls through to the general parser.
        val matcher = if (sqlVideoNotNullSaidWithMarker == queryString) {
            val combinedDiscriminatorList = arrayListOf<Matcher>()
            val combinedDiscriminatorList2 = arrayListOf<Matcher>()
            val videoNotNullMatcher = MediaTypeMatcher.forMediaType(64L)
            combinedDiscriminatorList.add(videoNotNullMatcher)
            val saidNotNullModelDto = Field2.SAID
            val saidNotNull = MediaTypeMatcher.notNullOrEmpty(saidNotNullModelDto)
            val saidNotNullCopy: Matcher = saidNotNull.copy()
            combinedDiscriminatorList.add(saidNotNullCopy)
            val videoWithSaidNotNull = mediaTypeMatcherFactory.combine(combinedDiscriminatorList)
            combinedDiscriminatorList2.add(MediaTypeMatcher.forMediaType(32L))
            combinedDiscriminatorList2.add(videoWithSaidNotNull)
            mediaTypeMatcherFactory.or(combinedDiscriminatorList2)
        }else {
            val contentTypeMatcher = HashSet<Long>()
            val fieldMatchers = arrayListOf<Matcher>()
            // Each helper scans the whole string on its own, so term order does not matter and
            // terms for other fields produce no matcher.
            addContentTypeFlags(queryString, contentTypeMatcher)
            addDateMatchers(queryString, fieldMatchers, Field2.TIMELINE_DATE_ALT)
            addDateMatchers(queryString, fieldMatchers, Field2.VERSION_CREATED)
            addFieldMatchers(queryString, Field2.GENRE, fieldMatchers, false, false)
            addFieldMatchers(queryString, Field2.ALBUM, fieldMatchers, false, true)
            addFieldMatchers(queryString, Field2.ARTIST, fieldMatchers, false, false)
            addFieldMatchers(queryString, Field2.TITLE, fieldMatchers, false, false)
            addFieldMatchers(queryString, Field2.PARENT_PATH, fieldMatchers, false, false)
            addFieldMatchers(queryString, Field2.FILE, fieldMatchers, true, false)
            addFieldMatchers(queryString, Field2.FAVORITE, fieldMatchers, true, false)
            val field = Field2.SAID
            val tagOfSaid = field.columnName + ":"
            // Only the first SAID term is read, unlike the fields above, which collect every
            // occurrence.
            val beginTag = queryString.indexOf(tagOfSaid)
            if (-1 != beginTag) {
                val beginSaid = beginTag + tagOfSaid.length
                // As in addFieldMatchers, the quote search begins one character after the value
                // start so an opening quote is skipped.
                val endqSaid = queryString.indexOf('"', beginSaid + 1)
                val said = if (-1 != endqSaid) {
                    val strSaidq = queryString.substring(beginSaid, endqSaid + 1)
                    strSaidq
                }else {
                    val endNoq = queryString.indexOf(' ', beginSaid + 1)
                    if (-1 != endNoq) {
                        val strSaidNoq = queryString.substring(beginSaid, endNoq + 1)
                        strSaidNoq.replace("^2Q", "\"")
                    }else {
                        val strSaid = queryString.substring(beginSaid)
                        strSaid
                    }
                }
                val decodedSaid = if (!TextUtils.isEmpty(said)) {
                    try {
                        val decoded = URLDecoder.decode(said)
                        decoded
                    }catch (iae: IllegalArgumentException) {
                        logger.error(TAG, "processQueryEmptyElement(): IllegalArgumentException", iae)
                        throw iae
                    }
                }else {
                    said
                }
                val stripedSaid = stripEscapes(decodedSaid)
                val unquotedSaid = unquote(stripedSaid.trim())
                // "NULL" and "NOTNULL", compared ignoring case, select two different matchers; any
                // other value adds no SAID condition.
                if ("NULL".equals(unquotedSaid, ignoreCase = true)) {
                    fieldMatchers.add(MediaTypeMatcher.notNullOrEmptyAll(field))
                }
                if ("NOTNULL".equals(unquotedSaid, ignoreCase = true)) {
                    val saidNotNull = MediaTypeMatcher.notNullOrEmpty(field)
                    fieldMatchers.add(saidNotNull.copy())
                }
            }
            // A repository name adds an equality matcher, and repositoryInfo's entries add a
            // separate OR through addRepoMatchers, so both must hold when both are set.
            val repositoryName = repositoryInfo?.getRepositoryName()
            if (repositoryName != null) {
                val repoMatcher = MediaTypeMatcher(Field2.REPOSITORY, repositoryName)
                fieldMatchers.add(repoMatcher)
            }
            addRepoMatchers(repositoryInfo, fieldMatchers)
            // A query that begins with "file:true" also adds flag 4 to the content-type set.
            if (queryString.startsWith("file:true")) {
                contentTypeMatcher.add(4L)
            }
            val selectedRange = modelDto.getSelectedDateRange()
            addDateRangeMatcher(selectedRange, fieldMatchers)
            // The forTypes matcher is added even when the flag set is empty.
            val matcher = mediaTypeMatcherFactory.forTypes(contentTypeMatcher)
            fieldMatchers.add(matcher)
            val scanPathName = modelDto.getScanPathSource()
            // A scan path requires SOURCE_PATH to equal it.
            if (scanPathName != null) {
                val matcher = MediaTypeMatcher(Field2.SOURCE_PATH, scanPathName)
                fieldMatchers.add(matcher)
            }
            if (!modelDto.isLocalMediaIncluded()) {
                val excludeLocalMatcher = MediaTypeMatcher(Field2.REPOSITORY, "local", StringComparator.NOT_EQUALS)
                fieldMatchers.add(excludeLocalMatcher)
            }
            mediaTypeMatcherFactory.combine(fieldMatchers)
        }
        val empty = Collections.emptySet<Long>()
        val repositoryInfoXclusion = modelQrySecretExpression ?: Matcher.EMPTY
        // The mapper converts the page and count into page info and derives the sort orders from
        // the DTO.
        val pageInfo = sortResolver.createPageInfo(modelDto.getPage(), modelDto.getCount())
        val sorters = sortResolver.toSortOrders(modelDto)
        val contentSource = clientSyncManager.queryFiles(empty, sorters, matcher, repositoryInfoXclusion, pageInfo)
        return sortResolver.toFolderSource(contentSource)
    }

    /**
     * Parses a selection such as "(repository = ? AND name = ?) OR (name = ?)" into ORed groups of
     * ANDed equality matchers, taking values from selectionArgs in order. Example: the terms
     * become repository=args[0] AND name=args[1], OR name=args[2]; a closing ")" after a
     * placeholder is ignored because the column ends at " = ?".
     */
    open fun queryBySql(uriSelection: String, selectionArgs: List<String>): FileListResult {
        val clientSyncManager = clientSyncManager
        val sortResolver = sortResolver
        val sortOrders = uriSelection.split(" OR ")
        var index = DEFAULT_INDEX
        val wrappedIndex = ArrayList<Matcher>(sortOrders.size)
        val repositoryMatcher = MediaTypeMatcher()
        for (i in sortOrders.indices) {
            val sortOrder = sortOrders[i].split(" AND ")
            val andIndex = ArrayList<Matcher>(sortOrder.size)
            for (j in sortOrder.indices) {
                val expression = sortOrder[j]
                val constantsDelimiter = " = ?"
                val delimiterIndex = expression.indexOf(constantsDelimiter)
                // the first term of each group skips its leading character
                val columnNameStart = if (j == 0) 1 else DEFAULT_INDEX

                // A term without " = ?" adds no matcher but still advances the argument index.
                if (delimiterIndex == -1) {
                    index++
                }
                else {
                    val columnName = expression.substring(columnNameStart, delimiterIndex)
                    // selectionArgs needs at least one value per term, or get throws.
                    val value = selectionArgs.get(index++)
                    val matcher = MediaTypeMatcher(Field2(columnName), value)
                    andIndex.add(matcher)
                }
            }
            // All terms in a group must hold; the groups are then ORed below.
            val andMatcher = repositoryMatcher.combine(andIndex)
            wrappedIndex.add(andMatcher)
        }
        val matcher = repositoryMatcher.or(wrappedIndex)
        val contentSource = clientSyncManager.queryFilesByMatcher(Collections.emptySet(), Collections.emptySet(), matcher)
        return sortResolver.toFolderSource(contentSource)
    }

    /**
     * Summary search over grouped items. It reads GENRE, ALBUM, ARTIST and FILE terms and content
     * types from the query, optionally limited to repositoryInfo's name, and groups by the DTO's
     * field. Only a "name" sort with an empty query type is accepted, and anything else throws
     * UnsupportedOperationException. modelDto must be non-null.
     */
    open fun searchSummary(repositoryInfo: RepositoryInfo?, modelDto: SearchQueryParameters?): FolderSource {
        val clientSyncManager = clientSyncManager
        val repoName = if (repositoryInfo != null) {
            repositoryInfo.getRepositoryName()
        } else {
            "null"
        }
        logger.debug(TAG, "summary: %s, %s", repoName, modelDto)
        val matcherList = modelDto!!.query
        val matchAllfactory = MediaTypeMatcher()
        val fieldMatchers = arrayListOf<Matcher>()
        addFieldMatchers(matcherList, Field2.GENRE, fieldMatchers, false, false)
        addFieldMatchers(matcherList, Field2.ALBUM, fieldMatchers, false, true)
        addFieldMatchers(matcherList, Field2.ARTIST, fieldMatchers, false, false)
        addFieldMatchers(matcherList, Field2.FILE, fieldMatchers, true, false)
        if (repositoryInfo?.getRepositoryName() != null) {
            val repositoryDiscriminator = MediaTypeMatcher(Field2.REPOSITORY, repositoryInfo?.getRepositoryName()!!)
            fieldMatchers.add(repositoryDiscriminator)
        }
        val contentTypeFlags = hashSetOf<Long>()
        addContentTypeFlags(matcherList, contentTypeFlags)
        val sorters = linkedSetOf<Sorter>()
        val sortField = Field2(modelDto.getField())
        // When grouping by TIMELINE_DATE_ALT or VERSION_CREATED, the name sorter is always built
        // with ascending false: an ascending request is inverted and a descending one is kept.
        val needInvertSortOrder = sortField == Field2.TIMELINE_DATE_ALT || sortField == Field2.VERSION_CREATED
        val sort = modelDto.getSort()
        if (sort != null) {
            if ("name" == sort.getField()) {
                val sortType = sort.getSortType()
                val lowerCaseSortType = sortType.lowercase(Locale.getDefault())
                val ascending = "asc" == lowerCaseSortType
                // Example: grouping by TIMELINE_DATE_ALT with sort type "ASC" gives ascending
                // true, so Sorter(NAME, false, true) is used; for any other field "ASC" gives
                // Sorter(NAME, true, true).
                if (needInvertSortOrder && ascending) {
                    val sorter = Sorter(Field2.NAME, false, true)
                    sorters.add(sorter)
                }else {
                    val sorter = Sorter(Field2.NAME, ascending, true)
                    sorters.add(sorter)
                }
            }else {
                val field = StringBuilder("Unsupported sort field: ").append(sort.getField())
                val errorMessage = field.toString()
                throw UnsupportedOperationException(errorMessage)
            }
            val queryType = sort.getQueryType()
            if (!TextUtils.isEmpty(queryType)) {
                val queryTypeField = StringBuilder("Unsupported query type: ")
                val queryType = sort.getQueryType()
                val queryTypeErrorMessage = queryTypeField.append(queryType).toString()
                throw UnsupportedOperationException(queryTypeErrorMessage)
            }
        }
        val repoMatcher = matchAllfactory.combine(fieldMatchers)
        // descending is false, so no copy is made; video-only queries still get the SAID existence
        // condition.
        val contentTypeMatcher = buildContentTypeMatcher(contentTypeFlags, false)
        val contentTypeMatchers = arrayListOf<Matcher>()
        contentTypeMatchers.add(repoMatcher)
        contentTypeMatchers.add(contentTypeMatcher)
        val matcher = MediaTypeMatcher().combine(contentTypeMatchers)
        val contentSource = clientSyncManager.getGroupedFolderItemSource(contentTypeFlags, sortField.columnName, sorters, matcher)
        val errorCallback = ErrorCallbackAdapter(contentSource)
        // As in queryMediaItems, an ErrorCallbackAdapter around the result is invoked through
        // threadHelper.runSynchronously before returning.
        threadHelper.runSynchronously { errorCallback.invoke(it) }
        return contentSource
    }
}
