/*
 * Reads and edits a user's playlists on a remote service. getPlaylistDefinitionRequest builds a
 * URL from config values and the signed-in user's uid, runs a PlayListApi call with full headers
 * and paging/sort query parameters, parses the XML body into a PlaylistResult and stamps each item
 * with the playlist uid. The create, update and rename methods fill a PlaylistItem, map the type
 * string to a numeric id, and resolve repository paths to synced ContentItems through matcher
 * queries on ClientSyncRepository. They then pass the item to PlaylistService with a callback that
 * turns PlaylistException into ModelException and copies the item's fields into a
 * PlaylistDefinitionModel.
 */
package com.bridato.syncdrive.android.model.datalayer.api.dvext.user.impl

import android.text.TextUtils
import app.playlist.PlaylistDefinitionApi
import app.auth6.AuthSession
import com.bridato.syncdrive.android.model.ModelException
import com.bridato.syncdrive.android.model.datalayer.api.dvext.user.req.PlaylistDefinitionParameters
import com.bridato.syncdrive.android.model.util.DateAndUrlConverter
import com.minonia.android.util.Logger
import com.minonia.mobilecomponents.android.clientsync.matcher.MediaTypeMatcher
import com.minonia.mobilecomponents.android.clientsync.matcher.Matcher
import com.minonia.mobilecomponents.android.clientsync.supportingclasses.Field2
import com.minonia.mobilecomponents.android.ixvavio.interfaces.dv_ext.PlayListApi
import com.minonia.mobilecomponents.android.ixvavio.model.dv_ext.PlaylistDefinitionModel
import com.minonia.mobilecomponents.android.playlist.PlaylistException
import com.minonia.mobilecomponents.android.playlist.models.PlaylistItem
import com.minonia.mobilecomponents.android.playlist.util.PlaylistUtil
import app.config4.ConfigManager
import app.asset.ContentItem
import app.network.headers2.RequestHeaderBuilder
import javax.inject.Provider
import java.io.IOException
import org.xmlpull.v1.XmlPullParserException
import app.factory.presenter.PlaylistParserFactory
import sync.model.PlaylistResult
import playlist.service.PlaylistService
import app.sync4.ClientSyncRepository

class PlaylistManagerImpl constructor(
    private val apiConfigManager: ConfigManager,
    private val authenticationManager: AuthSession,
    private val log: Logger,
    private val converter: DateAndUrlConverter,
    private val xmlPlaylistParserFactory: PlaylistParserFactory,
    private val playListApiProvider: Provider<PlayListApi>,
    private val requestHeaderBuilder: RequestHeaderBuilder,
    private val playlistService: PlaylistService,
    private val clientSyncDataHelper: ClientSyncRepository,
    private val playlistUtil: PlaylistUtil,
) : PlaylistDefinitionApi {

    /**
     * Count and start are added only when above zero, and a null config name becomes an empty key.
     * A sort field with no comma, or with a comma only at index 0, is sent as "field+type".
     * Otherwise fields and types are paired by position, so "name,date" with "asc,desc" gives
     * "name+asc,date+desc".
     */
    private fun buildQueryParams(parameters: PlaylistDefinitionParameters): Map<String, String> {
        val queryParams = HashMap<String, String>()
        if (parameters.count.toInt() > 0) {
            queryParams[apiConfigManager.countParam.orEmpty()] = parameters.count.toString()
        }
        if (parameters.start.toInt() > 0) {
            queryParams[apiConfigManager.startParam.orEmpty()] = parameters.start.toString()
        }
        val sort = parameters.sort
        if (sort != null && sort.field != null) {
            val sortString = sort.field
            if (sortString.indexOf(",") < 1) {
                queryParams[apiConfigManager.sortParam.orEmpty()] =
                    sort.field + "+" + sort.sortType
            } else {
                val sortBys = sortString.split(",").toTypedArray()
                val sortDescs = sort.sortType.split(",").toTypedArray()
                val strBuffer = StringBuilder()
                var i = 0
                for (str in sortBys) {
                    strBuffer.append(str)
                    strBuffer.append("+").append(sortDescs[i]).append(",")
                    i++
                }
                // Each loop pass ends with a comma, so the text is cut at the last comma to drop
                // the trailing one.
                val insertString = strBuffer.toString()
                queryParams[apiConfigManager.sortParam.orEmpty()] =
                    insertString.substring(0, insertString.lastIndexOf(","))
            }
        }
        return queryParams
    }

    private fun buildPlaylistUrl(parameters: PlaylistDefinitionParameters): String {
        // The path is the extension URL, user path, user uid, playlist path and playlist uid, in
        // that order, then "/list". Any separators must come from the config values.
        return apiConfigManager.getExtensionUrl() + apiConfigManager.userPath + authenticationManager.userUid + apiConfigManager.playlistPath + parameters.specificPlaylistUID + "/list"
    }

    @Throws(ModelException::class)
    override fun getPlaylistDefinitionRequest(
        playlistDefinitionParameters: PlaylistDefinitionParameters, refresh: Boolean
    ): PlaylistResult {
        // Network failures become "err_io" and parse failures become "err_xml", so callers only
        // have to handle ModelException.
        return try {
            val playListApi = playListApiProvider.get()
            val url = buildPlaylistUrl(playlistDefinitionParameters)
            val headers = requestHeaderBuilder.buildFullHeaders()
            val playListElementsResponseCall = playListApi.getPlayListElements(
                url, headers, buildQueryParams(playlistDefinitionParameters)
            )
            val response = playListElementsResponseCall.execute()
            // Cancellation is checked only after the response is back, so a cancelled request
            // still reaches the server but its body is never parsed.
            val callback = playlistDefinitionParameters.callback
            if (callback?.isCancelled ?: false) {
                log.d(TAG, "callback has been cancelled so break operation")
                throw ModelException("err_callback_cancelled")
            }
            if (response.isSuccessful()) {
                val playlistParser = xmlPlaylistParserFactory.create(
                    response.body()?.byteStream(),
                    playlistDefinitionParameters.shareUid,
                    playlistDefinitionParameters.server,
                    playlistDefinitionParameters.mediaServer,
                    playlistDefinitionParameters.dvServer
                )
                val playlistContentResult = playlistParser.parsePlaylist()
                val playListUid = playlistDefinitionParameters.specificPlaylistUID
                // Each parsed element gets the uid of the playlist it was read from, so later code
                // can group items by playlist.
                for (playlistElement in playlistContentResult.items) {
                    playlistElement.groupUid = playListUid
                }
                playlistContentResult
            } else {
                // Any non-successful response is reported by its HTTP status code, not by a string
                // key.
                throw ModelException(response.code())
            }


        } catch (e: IOException) {
            throw ModelException("err_io", e.message, e)
        } catch (e: XmlPullParserException) {
            throw ModelException("err_xml", e.message)
        }
    }

    @Throws(ModelException::class)
    override fun createPlaylistWithItems(
        name: String,
        type: String,
        repopaths: Array<String>,
        allowEmpty: Boolean,
        clientAttributes: Map<String, String>,
        systemAttributes: Map<String, String>
    ): PlaylistDefinitionModel {

        // && binds tighter than ||, so an empty path array is rejected only when allowEmpty is
        // false. An empty name or type is always rejected.
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(type) || !allowEmpty && repopaths.isEmpty()) {
            log.d(TAG, "[create] name or type is empty: name[%s], type[%s]", name, type)
            throw ModelException("err_illegalargument")
        }
        val playlistDefinitionModel = PlaylistDefinitionModel()
        val playlistItem = PlaylistItem()
        playlistItem.name = name
        // "music" maps to 16, "image" to 32 and "video" to 64. Any other string, including a
        // misspelled one, falls through to 96.
        playlistItem.typeId = (
            when (type) {
                "music" -> 16L
                "image" -> 32L
                "video" -> 64L
                else -> 96L
            }
        )
        playlistItem.items = getFolderItems(repopaths)
        playlistItem.clientAttributes = clientAttributes
        playlistItem.systemAttributes = systemAttributes
        // convertException runs first, so a PlaylistException is thrown before any fields are
        // copied. A null result leaves the model empty.
        playlistService.createPlaylist(playlistItem) { result: PlaylistItem?, throwable: Throwable? ->
            convertException(throwable)
            result?.let { applyPlaylistMetadata(playlistDefinitionModel, it) }
        }
        return playlistDefinitionModel
    }

    @Throws(ModelException::class)
    override fun createPlaylistDefinition(
        name: String,
        uId: String,
        clientAttributes: Map<String, String>,
        systemAttributes: Map<String, String>,
        type: String,
    ): PlaylistDefinitionModel {

        // Only the uid is checked here, so an empty name or type still goes out, and the type maps
        // to 96.
        if (TextUtils.isEmpty(uId)) {
            log.d(TAG, " should not be null Uid[%s]", uId)
            throw ModelException("err_illegalargument")
        }


        val playlistItem = PlaylistItem()
        playlistItem.uid = uId
        playlistItem.name = name
        playlistItem.typeId = (
            when (type) {
                "music" -> 16L
                "image" -> 32L
                "video" -> 64L
                else -> 96L
            }
        )
        // A null item list sends a metadata-only update through updatePlaylistMetadata, so the
        // playlist's contents are not replaced.
        playlistItem.items = null
        playlistItem.clientAttributes = clientAttributes
        playlistItem.systemAttributes = systemAttributes

        val playlistDefinitionModel = PlaylistDefinitionModel()

        playlistService.updatePlaylistMetadata(playlistItem) { result: PlaylistItem?, throwable: Throwable? ->
            convertException(throwable)
            result?.let { applyPlaylistMetadata(playlistDefinitionModel, it) }
        }
        return playlistDefinitionModel
    }

    override fun renamePlaylist(name: String, uid: String, type: String) {

        val playlistItem = PlaylistItem()
        playlistItem.name = name
        playlistItem.items = null
        playlistItem.typeId = (
            when (type) {
                "music" -> 16L
                "image" -> 32L
                "video" -> 64L
                else -> 96L
            }
        )
        playlistItem.uid = uid
        val playlistDefinitionModel = PlaylistDefinitionModel()
        // isSuccessful?.let runs for false as well as true. The copied fields come from the
        // locally built item, not from a server result.
        playlistService.updatePlaylist(playlistItem) { isSuccessful: Boolean?, throwable: Throwable? ->
            convertException(throwable)
            isSuccessful?.let {
                applyPlaylistMetadata(playlistDefinitionModel, playlistItem)
            }
        }
    }

    @Throws(ModelException::class)
    override fun updatePlaylistDefinition(
        name: String,
        uid: String,
        type: String,
        repopaths: Array<String>,
        clientAttributes: Map<String, String>,
        systemAttributes: Map<String, String>
    ) {
        // Unlike createPlaylistWithItems, this method has no allowEmpty flag, so an update must
        // always carry at least one path.
        if (repopaths.isEmpty()) {
            log.d(TAG, "[add] repopaths is empty")
            throw ModelException("err_illegalargument")
        } else {
            val playlistDefinitionModel = PlaylistDefinitionModel()
            val playlistItem = PlaylistItem()
            playlistItem.uid = uid
            playlistItem.name = name
            playlistItem.typeId = (
                when (type) {
                    "music" -> 16L
                    "image" -> 32L
                    "video" -> 64L
                    else -> 96L
                }
            )
            playlistItem.items = getFolderItems(repopaths)
            playlistItem.clientAttributes = clientAttributes
            playlistItem.systemAttributes = systemAttributes
            playlistService.updatePlaylist(playlistItem) { isSuccessful: Boolean?, throwable: Throwable? ->
                convertException(throwable)
                isSuccessful?.let {
                    applyPlaylistMetadata(playlistDefinitionModel, playlistItem)
                }
            }
        }
    }

    /**
     * Looks up the synced content items that sit at the given repository paths.
     *
     * @param paths Array of paths
     * @return List of [ContentItem] object
     */
    private fun getFolderItems(paths: Array<String>): List<ContentItem> {
        val items: MutableList<ContentItem> = ArrayList()
        // Each path is expected as "prefix:/dir/.../name". The text after the first colon is split
        // on "/", the last segment is the file name, and the non-empty earlier segments form the
        // parent path. For "repo:/Music/Rock/song.mp3" the segments are ["", "Music", "Rock",
        // "song.mp3"], which gives the name "song.mp3" and the parent "/Music/Rock". A path with
        // no colon, or with fewer than two segments, yields null and is dropped by mapNotNull.
        val folderMatcher = paths.mapNotNull { path ->
            var matcher: Matcher? = null
            val matchers: MutableList<Matcher> = ArrayList()
            val splitPath = path.split(":").toTypedArray()
            if (splitPath.size >= 2) {
                val repoPath = splitPath[1].split("/").toTypedArray()
                if (repoPath.size >= 2) {
                    matchers.add(
                        MediaTypeMatcher(
                            Field2.NAME, repoPath[repoPath.size - 1]
                        )
                    )
                    val parentPath = StringBuilder()
                    if ((repoPath.size - 2) >= 0) {
                        // The loop covers indices 0 through size-2, so every segment but the file
                        // name is visited. Empty segments from a leading or doubled slash are
                        // skipped.
                        var i = 0
                        while (true) {
                            val folderPath = repoPath[i]
                            if (folderPath.isNotEmpty()) {
                                parentPath.append("/").append(folderPath)
                            }
                            if (i == repoPath.size - 2) {
                                break
                            }
                            i++
                        }
                    }
                    // A file at the root, such as "repo:/song.mp3" with segments ["", "song.mp3"],
                    // leaves the builder empty, so its parent path becomes "/".
                    if (parentPath.isEmpty()) {
                        parentPath.append("/")
                    }
                    matchers.add(
                        MediaTypeMatcher(Field2.PARENT_PATH, parentPath.toString())
                    )
                    // The name and parent-path matchers for one path are merged into a single
                    // matcher for that path.
                    matcher = MediaTypeMatcher().combine(matchers)
                }
            }
            matcher
        }
        // The per-path matchers are joined with or into one query. If no path could be parsed, the
        // list passed in is empty.
        val mediaTypeMatcher = MediaTypeMatcher().or(folderMatcher)
        // A failed lookup is logged and thrown as a ModelException, so no playlist is sent.
        try {
            // The sync repository is queried once with an empty set and the combined matcher, so
            // every path is resolved in a single lookup.
            items.addAll(
                clientSyncDataHelper.getSyncItems(
                    emptySet(), mediaTypeMatcher
                )
            )
        } catch (exception: Exception) {
            log.e(TAG, "FolderItem not available : %s", exception.message, exception)
            throw ModelException("err_io", exception.message, exception)
        }
        return items
    }

    private fun applyPlaylistMetadata(
        playlistDefinitionModel: PlaylistDefinitionModel,
        playlistItem: PlaylistItem
    ) {
        // Copies the item's fields into the model that the public methods return.
        playlistDefinitionModel.uid = playlistItem.uid
        playlistDefinitionModel.name = playlistItem.name
        playlistDefinitionModel.validPathCount = playlistItem.validPathCount
        // The repository paths and both attribute maps stay null when the item has no items or
        // attributes, because no helper call is made.
        playlistDefinitionModel.repositoryPaths =
            playlistItem.items?.let { playlistUtil.buildRepositoryPaths(it) }
        // Both dates pass through the converter, so the model holds formatted strings rather than
        // the item's raw values.
        playlistDefinitionModel.creationDate =
            converter.formatDateAndTime(playlistItem.creationDate)
        playlistDefinitionModel.lastModifiedDate =
            converter.formatDateAndTime(playlistItem.lastModifiedDate)
        playlistDefinitionModel.clientAttribute =
            playlistItem.clientAttributes?.let { playlistUtil.createClientAttributes(it) }
        playlistDefinitionModel.systemAttribute =
            playlistItem.systemAttributes?.let { playlistUtil.createSystemAttributes(it) }
    }

    /**
     * Only a PlaylistException is rethrown, as a ModelException carrying its code and message. A
     * null or any other throwable is ignored, so the callback goes on to copy whatever result it
     * has.
     */
    private fun convertException(throwable: Throwable?) {
        throwable?.let {
            if (it is PlaylistException) {
                val code: String = it.code
                throw ModelException(code, it.message)
            }
        }
    }

    companion object {
        /**
         * The simple class name is used as the log tag for every message in this class.
         */
        private val TAG = PlaylistManagerImpl::class.java.simpleName
    }
}
