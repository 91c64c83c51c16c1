/*
 * Shared helpers for the playlist tasks. They build request URLs and headers, convert a
 * PlaylistItem into the PlaylistDefinitionModel sent to the server, run a Retrofit call
 * synchronously, and turn the response into a callback result. toDefinitionModel is the conversion
 * path: it uses flagToType and the attribute and repository-path builders. executeBlocking and
 * handleUpdateResponse work as a pair, since a null from the first becomes ERR_REPOSE_NULL in the
 * second. typeToFlag and flagToType map between type names and numeric flags in both directions.
 */
package com.minonia.mobilecomponents.android.playlist.util

import com.minonia.android.util.DateConverter
import com.minonia.android.util.Logger
import com.minonia.mobilecomponents.android.clientsync.managers.ClientSyncManagerFactory
import com.minonia.mobilecomponents.android.clientsync.models.ClientSyncFolderItem
import com.minonia.mobilecomponents.android.ixvavio.model.dv_ext.PlaylistAttribute
import com.minonia.mobilecomponents.android.ixvavio.model.dv_ext.PlaylistDefinitionModel
import com.minonia.mobilecomponents.android.ixvavio.model.dv_ext.RepositoryPathModel
import com.minonia.mobilecomponents.android.playlist.PlaylistException
import com.minonia.mobilecomponents.android.playlist.models.PlaylistItem
import app.asset.ContentItem
import app.network.headers.DvHeaders
import retrofit2.Call
import retrofit2.Response
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import java.io.IOException

class PlaylistUtil(private val log: Logger) {

    companion object {
        private const val TAG = "PlaylistUtil"
        /**
         * Public so the tasks use the same error code when no response or body came back.
         */
        const val ERR_REPOSE_NULL = "err_null_repose_body"
    }

    /**
     * Worked example: if buildUserUrl yields B, then uid "p1" with metadata true gives
     * B/playlist/p1/metadata, and a null uid with metadata false gives B/playlist, because the
     * trailing slash is deleted.
     */
    fun buildUrl(uid: String?, playlistApiRequestBuilder: DvHeaders, metadata: Boolean): String {
        val urlBuilder = playlistApiRequestBuilder.buildUserUrl()
        urlBuilder.append("/playlist/")
        uid?.let {
            if ('/' != urlBuilder[urlBuilder.length - 1]) {
                urlBuilder.append("/")
            }
            urlBuilder.append(uid)
        } ?: run {
            if ('/' == urlBuilder[urlBuilder.length - 1]) {
                urlBuilder.deleteCharAt(urlBuilder.length - 1)
            }
        }

        if (metadata) urlBuilder.append("/metadata")
        return urlBuilder.toString()
    }


    /**
     * The list follows the map's iteration order, and an empty map gives an empty list.
     */
    fun createClientAttributes(mapClientAttributes: Map<String, String>): List<PlaylistAttribute> {
        val lstClientAttributes = ArrayList<PlaylistAttribute>()
        for ((key, value) in mapClientAttributes) {
            lstClientAttributes.add(PlaylistAttribute(key, value))

        }
        return lstClientAttributes
    }

    /**
     * A null list gives an empty map, and when two attributes share a name, the later value
     * overwrites the earlier one.
     */
    fun attributesToMap(list: List<PlaylistAttribute>?): Map<String, String> {

        return HashMap<String, String>().apply {
            list?.let {
                for (playlistAttribute in it) {
                    put(playlistAttribute.name, playlistAttribute.value)
                }
            }
        }
    }


    fun createSystemAttributes(mapSystemAttributes: Map<String, String>): List<PlaylistAttribute> {
        val lstSystemAttributes = ArrayList<PlaylistAttribute>()
        for ((key, value) in mapSystemAttributes) {
            lstSystemAttributes.add(PlaylistAttribute(key, value))
        }
        return lstSystemAttributes
    }

    /**
     * Only ClientSyncFolderItem entries become paths, and other ContentItem kinds are silently
     * dropped. With repository R and name "a", parent "/" gives "R:/a" and parent "/x" gives
     * "R:/x/a", so no double slash appears under the root.
     */
    fun buildRepositoryPaths(listOfFolderItem: List<ContentItem>): List<RepositoryPathModel> {
        val listOfRepositoryPathModel = ArrayList<RepositoryPathModel>()
        for (contentItem in listOfFolderItem) {
            if (contentItem is ClientSyncFolderItem) {

                val repositoryPathModel = RepositoryPathModel()
                val clientSyncItem = contentItem
                if (clientSyncItem.parentPath.equals("/")) {
                    val path = clientSyncItem.repository + (":" + clientSyncItem.parentPath + contentItem.name)
                    repositoryPathModel.setPath(path)
                } else {
                    val path = clientSyncItem.repository + (":" + clientSyncItem.parentPath + "/" + contentItem.name)
                    repositoryPathModel.setPath(path)
                }
                listOfRepositoryPathModel.add(repositoryPathModel)
            }
        }
        return listOfRepositoryPathModel
    }

    fun getHeaders(playlistApiRequestBuilder: DvHeaders): Map<String, String> {
        return playlistApiRequestBuilder.buildHeaders()

    }

    // Maps a content type name to its type flag; anything else means image and video
    fun typeToFlag(param: String) = when (param) {
        "music" -> 16L
        "image" -> 32L
        "video" -> 64L
        else -> 96L
    }


    /**
     * completion gets a PlaylistItem only when the response is successful and has a body. A
     * successful response without a body and a null response both give ERR_REPOSE_NULL, and a
     * failed status gives its HTTP code.
     */
    fun handleUpdateResponse(response: Response<PlaylistDefinitionModel>?,
                             completion: (PlaylistItem?, Throwable?) -> Unit,
                             clientSyncManagerFactory: ClientSyncManagerFactory,
                             converter: DateConverter,
                             playlistUtil: PlaylistUtil) {
        response?.let {
            val body = it.body()
            if (it.isSuccessful) {
                body?.let {
                    val playlist = PlaylistItem(log, body, clientSyncManagerFactory, converter, playlistUtil)
                    completion.invoke(playlist, null)
                } ?: completion.invoke(null, PlaylistException(ERR_REPOSE_NULL))

            } else {
                completion.invoke(null, PlaylistException(it.code()))
            }
        } ?: completion.invoke(null, PlaylistException(ERR_REPOSE_NULL))
    }

    /**
     * runBlocking holds the caller's thread while execute runs on Dispatchers.IO. An IOException
     * is logged and becomes null, and any other exception propagates out of this method.
     */
    fun executeBlocking(call: Call<PlaylistDefinitionModel>): Response<PlaylistDefinitionModel>? = runBlocking {
        val response: Response<PlaylistDefinitionModel>? = async(Dispatchers.IO) {
            try {
                call.execute()
            } catch (e: IOException) {
                log.e(TAG, "performTask in Update Playlist", e)
                null
            }
        }.await()
        response
    }

    /**
     * Null items, client attributes or system attributes stay null in the model rather than
     * becoming empty lists.
     */
    fun toDefinitionModel(playlist: PlaylistItem): PlaylistDefinitionModel {
        val definitionModel = PlaylistDefinitionModel()
        definitionModel.setUid(playlist.uid)
        definitionModel.setName(playlist.name)
        definitionModel.setXmlns("http://playlist.dv.vendor.example/ns/1.0")
        definitionModel.setXmlnsa("http://alternate.vendor.example/ns/1.0")
        definitionModel.setType(flagToType(playlist.typeId))
        val list = playlist.items

        definitionModel.setRepositoryPaths(if (list != null) buildRepositoryPaths(list) else null)
        val map = playlist.clientAttributes
        definitionModel.setClientAttribute(if (map != null) createClientAttributes(map) else null)
        val map1 = playlist.systemAttributes
        definitionModel.setSystemAttribute(if (map1 != null) createSystemAttributes(map1) else null)
        return definitionModel
    }

    // Maps a type flag back to its content type name; anything else means image and video
    fun flagToType(l: Long) = when (l) {
        // A name sent through typeToFlag and then flagToType comes back unchanged for music, image
        // and video; any other flag, such as 96, becomes "image-video", which typeToFlag maps back
        // to 96.
        32L -> "image"
        64L -> "video"
        16L -> "music"
        else -> "image-video"
    }
}
