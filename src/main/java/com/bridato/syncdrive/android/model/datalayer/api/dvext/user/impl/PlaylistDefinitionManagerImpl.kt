/*
 * Bridges playlist-definition requests to two back ends. Listing and deletion go through
 * PlaylistService, whose callbacks report either a result or a Throwable. Fetching a single
 * playlist goes through a direct HTTP call built from config paths and the user id. A
 * PlaylistException reported by a callback is rethrown as a ModelException carrying the same code
 * and message. HTTP and I/O failures in the single fetch are also raised as ModelException, so
 * callers deal with one exception type.
 */
package com.bridato.syncdrive.android.model.datalayer.api.dvext.user.impl

import app.auth6.AuthSession
import app.config4.ConfigManager
import app.network.headers2.RequestHeaderBuilder
import app.playlist.PlaylistDefinitionManager
import app.playlist.model.PlaylistDefinitionResult
import com.bridato.syncdrive.android.model.ModelException
import com.bridato.syncdrive.android.model.datalayer.api.dvext.user.req.PlaylistDefinitionParameters
import com.minonia.android.playlist.util.toModelPlaylistDefinitions
import com.minonia.android.util.Logger
import com.minonia.mobilecomponents.android.ixvavio.interfaces.dv_ext.PlayListApi
import com.minonia.mobilecomponents.android.ixvavio.model.dv_ext.PlaylistDefinitionModel
import com.minonia.mobilecomponents.android.playlist.PlaylistException
import com.minonia.mobilecomponents.android.playlist.models.PlaylistItem
import com.minonia.mobilecomponents.android.playlist.models.PlaylistQuery
import com.minonia.mobilecomponents.android.playlist.models.Playlists
import javax.inject.Provider
import playlist.service.PlaylistService
import java.io.IOException

class PlaylistDefinitionManagerImpl(private val apiConfigManager: ConfigManager,
                                    private val authenticationManager: AuthSession,
                                    private var playListApiProvider: Provider<PlayListApi>,
                                    private val requestHeaderBuilder: RequestHeaderBuilder,
                                    private var log: Logger,
                                    private val playlistService: PlaylistService)
    : PlaylistDefinitionManager {

    @Throws(ModelException::class)
    override fun getPlaylistDefinitions(param: PlaylistDefinitionParameters): PlaylistDefinitionResult {

        // The result object is created empty and filled in place by the fetch callback. No mapped
        // data is returned through any other path.
        val dest = PlaylistDefinitionResult()

        val sortInfoDto = param.sort
        // The start and count values are narrowed with toInt. Only a sort type of exactly "asc"
        // gives ascending order; any other value, including "ASC", sorts descending.
        val query =
                PlaylistQuery(param.start.toInt(), param.count.toInt(), sortInfoDto.field,
                        sortInfoDto.sortType == "asc")

        // The content type picks a numeric mask for the fetch. "music" gives 16, "video" gives 64,
        // "image" gives 32, and any other type value falls through to 96.
        val mask = when (param.type) {
            "music" -> 16L
            "video" -> 64L
            "image" -> 32L
            else -> 96L
        }

        // The exception check runs before mapping, so a callback that reports a PlaylistException
        // throws before any playlists it also carries are mapped.
        playlistService.fetchPlaylists(query, mask) { playlists: Playlists?, t: Throwable? ->
            // If a throwable is present a playlist exception has occurred
            // that needs to be converted to a model exception.
            convertPlaylistException(t)
            // If the playlists object is present,
            // map the playlists to the playlistdefinition model object.
            playlists?.let {
                toModelPlaylistDefinitions(playlists, dest)
            }
        }

        return dest
    }

    @Throws(ModelException::class)
    override fun updatePlaylist(param: PlaylistDefinitionParameters) {

        // Only the UID is set on the item, and it is the only identifier the delete request gets
        // from this method.
        val playlistItem = PlaylistItem()
        playlistItem.uid = param.specificPlaylistUID
        playlistService.deletePlaylist(playlistItem) { bool: Boolean?, t: Throwable? ->
            // If a throwable is present a playlist exception has occurred
            // that needs to be converted to a model exception.
            convertPlaylistException(t)
            bool?.let {
                log.debug(TAG, "playlist Deleted")
            }
        }
    }

    /**
     * Runs a blocking HTTP call on the caller's thread. It returns the body on a success status,
     * which may be null, and otherwise throws ModelException with the HTTP code.
     */
    @Throws(ModelException::class)
    override operator fun get(uid: String): PlaylistDefinitionModel? {

        val api = playListApiProvider.get()
        val urlRequest = StringBuilder().apply {
            append(apiConfigManager.getExtensionUrl())
            append(apiConfigManager.userPath)
            append(authenticationManager.userUid)
            append(apiConfigManager.playlistPath)
            // A slash is added only when the built path does not already end in one. For example,
            // ".../playlists" becomes ".../playlists/" before the uid, while ".../playlists/" is
            // left as it is.
            if ('/' != get(length - 1)) {
                append("/")
            }
            append(uid)
        }
        val url = urlRequest.toString()
        val headers = requestHeaderBuilder.buildFullHeaders()

        val call = api.fetchPlaylist(url, headers)
        try {
            val r = call.execute()
            if (r.isSuccessful) {
                return r.body()
            } else {
                throw ModelException(r.code())
            }
        } catch (e: IOException) {
            // I/O failures are wrapped with the "err_io" key and keep the original exception as
            // the cause.
            throw ModelException("err_io", e.message, e)
        }
    }

    /**
     * Throwables that are not PlaylistException, and null, are ignored here, so callers see no
     * error for them.
     */
    private fun convertPlaylistException(t: Throwable?) {
        if (t is PlaylistException) {
            throw ModelException(t.code, t.message)
        }
    }

    companion object {
        private val TAG = PlaylistDefinitionManagerImpl::class.simpleName
    }
}
