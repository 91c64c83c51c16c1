/*
 * Sends a playlist's repository paths and attributes to the server and reports only whether the
 * update succeeded. The generated factory injects the @Provided services, and the caller passes
 * the playlist and the PlaylistUtil. updatePaths builds the plain playlist URL, without /metadata,
 * and uses the same headers and body as the metadata update. It runs the request synchronously and
 * maps the HTTP outcome to a three-state Boolean callback.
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
import app.network.headers.DvHeaders
import javax.inject.Provider

@AutoFactory(allowSubclasses = false)
class PlaylistPathsUpdateTask (
        @param:Provided private val log: Logger,
        @param:Provided
        private val playlistApiProvider: Provider<PlayListApi>,
        @param:Provided private val dvConfigurable: DvConfigurable,
        @param:Provided
        private val playlistApiRequestBuilder: DvHeaders,
        private val playlist: PlaylistItem,
        private val playlistUtil: PlaylistUtil) {
    /**
     * Blocks the calling thread while the request runs, and calls completion on that thread before
     * returning.
     */
    fun updatePaths(completion: (Boolean?, Throwable?) -> Unit) {
        val call = playlistApiProvider.get().playlistPathsUpdate(
                playlistUtil.buildUrl(playlist.uid, playlistApiRequestBuilder, false),
                playlistUtil.getHeaders(playlistApiRequestBuilder), playlistUtil.toDefinitionModel(playlist))
        val response = playlistUtil.executeBlocking(call)
        // There are three outcomes: an HTTP success gives (true, null), an HTTP failure gives
        // (false, exception carrying the status code), and a null response, meaning an IOException
        // was caught in executeBlocking, gives (null, ERR_REPOSE_NULL).
        response?.let {
            if (it.isSuccessful) {
                completion.invoke(true, null)
            } else {
                completion.invoke(false, PlaylistException(it.code()))
            }
        } ?: completion.invoke(null, PlaylistException(PlaylistUtil.ERR_REPOSE_NULL))

    }
}
