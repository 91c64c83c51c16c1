/*
 * Deletes a single playlist on the server and reports the outcome through a callback. performTask
 * builds the request URL from the user URL plus "/playlist/" and the playlist uid, and gets the
 * headers from PlaylistUtil. It runs the Retrofit call on the IO dispatcher inside runBlocking, so
 * the calling thread waits. It then turns the stored response into one of three callback results.
 */
package com.minonia.mobilecomponents.android.playlist.tasks

import com.google.auto.factory.AutoFactory
import com.google.auto.factory.Provided
import com.minonia.android.util.Logger
import com.minonia.mobilecomponents.android.ixvavio.interfaces.dv_ext.PlayListApi
import com.minonia.mobilecomponents.android.ixvavio.model.network.DvConfigurable
import com.minonia.mobilecomponents.android.playlist.PlaylistException
import com.minonia.mobilecomponents.android.playlist.models.PlaylistItem
import com.minonia.mobilecomponents.android.playlist.util.PlaylistUtil
import javax.inject.Provider
import app.network.headers.DvHeaders
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import retrofit2.Response

@AutoFactory(allowSubclasses = true)
class DeletePlaylistTask constructor(
    @Provided private val log: Logger,
    @Provided private val playlistApiProvider: Provider<PlayListApi>,
    @Provided private val dvConfigurable: DvConfigurable,
    @Provided private val playlistApiRequestBuilder: DvHeaders,
    private val playlist: PlaylistItem,
    private val playlistUtil: PlaylistUtil,
) {

    companion object {
        const val DEFAULT_ERROR_CODE = 0
    }

    /**
     * Blocks the caller until the request finishes; the Boolean is true on success, false on an
     * HTTP error and null when no response was received.
     */
    fun performTask(completion: (Boolean?, Throwable?) -> Unit) {
        var response: Response<Void>? = null
        // Runs the request on the IO dispatcher and blocks until it has finished
        runBlocking {
            val call = playlistApiProvider.get().deletePlaylist(
                playlistApiRequestBuilder.buildUserUrl().append("/playlist/")
                    .append(playlist.uid).toString(), playlistUtil.getHeaders(playlistApiRequestBuilder)
            )
            // The IOException is caught here, so a network failure leaves response null instead of
            // propagating out of runBlocking.
            val deletePlaylistTask = async(Dispatchers.IO) {
                try {
                    response = call.execute()
                } catch (exception: IOException) {
                    response = null
                    log.e("DeletePlaylistTask", "performTask in DeletePlaylistTask", exception)
                }
            }
            // await keeps runBlocking open until the call has assigned response, so the checks
            // below see its final value.
            deletePlaylistTask.await()
        }
        // Process response
        if (response?.isSuccessful == true) {
            completion.invoke(true, null)
        } else {
            // Process a response with an error
            val currentResponse = response
            // A non-null but unsuccessful response passes its HTTP status into PlaylistException;
            // for example, a 404 reply gives PlaylistException(404).
            if (currentResponse != null) {
                completion.invoke(false, PlaylistException(currentResponse.code()))
            } else {
                // Process a failure with no response
                completion.invoke(null, PlaylistException("err_null_repose_body"))
            }
        }
    }
}
