/*
 * Creates a playlist on the server from a local PlaylistItem. performTask converts the item to a
 * definition model, builds the URL and headers, and runs the create call on the IO dispatcher
 * while blocking the calling thread. It then maps the HTTP outcome to either a new PlaylistItem
 * built from the returned body or a PlaylistException. Each branch after the request ends in one
 * completion call.
 */
package com.minonia.mobilecomponents.android.playlist.tasks

import com.google.auto.factory.AutoFactory
import com.google.auto.factory.Provided
import com.minonia.android.util.DateConverter
import com.minonia.android.util.Logger
import com.minonia.mobilecomponents.android.clientsync.managers.ClientSyncManagerFactory
import com.minonia.mobilecomponents.android.ixvavio.interfaces.dv_ext.PlayListApi
import com.minonia.mobilecomponents.android.ixvavio.model.dv_ext.PlaylistDefinitionModel
import com.minonia.mobilecomponents.android.ixvavio.model.network.DvConfigurable
import com.minonia.mobilecomponents.android.playlist.PlaylistException
import com.minonia.mobilecomponents.android.playlist.models.PlaylistItem
import com.minonia.mobilecomponents.android.playlist.util.PlaylistUtil
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import app.network.headers.DvHeaders
import retrofit2.Response

@AutoFactory(allowSubclasses = false)
class CreatePlaylistTask(@param:Provided private val log: Logger,
                         @param:Provided private val playListApi: PlayListApi,
                         @param:Provided private val dvConfigurable: DvConfigurable,
                         @param:Provided private val playlistApiRequestBuilder: DvHeaders,
                         @param:Provided private val clientSyncManagerFactory: ClientSyncManagerFactory,
                         @param:Provided private val converter: DateConverter,
                         private val playlist: PlaylistItem,
                         private val playlistUtil: PlaylistUtil) {

    /**
     * Appends "/playlist/" to the user URL and then drops the final slash, so the result ends in
     * "/playlist".
     */
    private fun buildUrl(): String {
        val urlRequest = playlistApiRequestBuilder.buildUserUrl()
        urlRequest.append("/playlist/")
        if ('/' == urlRequest[urlRequest.length - 1]) {
            urlRequest.deleteCharAt(urlRequest.length - 1)
        }
        return urlRequest.toString()
    }

    fun performTask(completion: (PlaylistItem?, Throwable?) -> Unit) {
        var response: Response<PlaylistDefinitionModel>? = null
        // runBlocking keeps the caller's thread blocked until the IO call returns, so the
        // completion runs on the caller's thread.
        runBlocking {
            val definitionModel = playlistUtil.toDefinitionModel(playlist)
            val url = buildUrl()
            val headers = playlistApiRequestBuilder.buildHeaders()
            val call = playListApi.playlistCreate(url, headers, definitionModel)
            // the request itself runs on the IO dispatcher
            val createPlayListTask = async(Dispatchers.IO) {
                // Only IOException is caught here; any other exception from execute propagates out
                // through runBlocking and performTask.
                try {
                    response = call.execute()
                } catch (e: IOException) {
                    response = null
                    log.e("CreatePlaylistTask", "performTask in CreatePlaylistTask", e)
                }
            }
            // Waiting here ensures response has been written by the IO coroutine before it is read
            // below.
            createPlayListTask.await()
        }
        // A local copy lets the compiler smart-cast the captured var.
        val httpResponse = response
        if (httpResponse != null) {
            if (httpResponse.isSuccessful) {
                val playListDefinitionModel = httpResponse.body()
                if (playListDefinitionModel != null) {
                    // Building the item may also fetch folder items for its repository paths,
                    // still on the caller's thread.
                    val item = PlaylistItem(
                        log,
                        playListDefinitionModel,
                        clientSyncManagerFactory,
                        converter,
                        playlistUtil
                    )
                    completion(item, null)
                } else {
                    // Reached on a successful status that came back with an empty body.
                    completion(null, PlaylistException("err_null_repose_body"))
                }
            } else {
                // Any unsuccessful status code is passed to the exception as is.
                completion(null, PlaylistException(httpResponse.code()))
            }
        } else {
            // A failed request (IOException) is reported with the same error key as an empty body.
            completion(null, PlaylistException("err_null_repose_body"))
        }
    }

    companion object {
        const val DEFAULT_CODE = 0
    }
}
