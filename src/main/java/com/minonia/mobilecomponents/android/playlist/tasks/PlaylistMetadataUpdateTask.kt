/*
 * Pushes a playlist's current state to the server as a metadata update and hands back the server's
 * version of the playlist through a callback. The generated factory supplies the @Provided
 * dependencies, and the caller passes the playlist and the PlaylistUtil. updateMetadata uses
 * PlaylistUtil for every step: it builds the URL, headers and body, runs the request
 * synchronously, and lets handleUpdateResponse turn the response into either a PlaylistItem or an
 * error.
 */
package com.minonia.mobilecomponents.android.playlist.tasks

import com.google.auto.factory.AutoFactory
import com.google.auto.factory.Provided
import com.minonia.android.util.DateConverter
import com.minonia.android.util.Logger
import com.minonia.mobilecomponents.android.clientsync.managers.ClientSyncManagerFactory
import com.minonia.mobilecomponents.android.ixvavio.interfaces.dv_ext.PlayListApi
import com.minonia.mobilecomponents.android.ixvavio.model.network.DvConfigurable
import com.minonia.mobilecomponents.android.playlist.models.PlaylistItem
import com.minonia.mobilecomponents.android.playlist.util.PlaylistUtil
import app.network.headers.DvHeaders
import javax.inject.Provider

@AutoFactory
class PlaylistMetadataUpdateTask (
        @param:Provided private val log: Logger,
        @param:Provided
        private val playlistApiProvider: Provider<PlayListApi>,
        @param:Provided private val dvConfigurable: DvConfigurable,
        @param:Provided
        private val playlistApiRequestBuilder: DvHeaders,
        @param:Provided
        private val clientSyncManagerFactory: ClientSyncManagerFactory,
        @param:Provided private val converter: DateConverter,
        private val playlist: PlaylistItem,
        private val playlistUtil: PlaylistUtil) {
    /**
     * Runs on the calling thread and blocks it until the request ends; completion is called before
     * this method returns, unless a non-IOException escapes executeBlocking.
     */
    fun updateMetadata(completion: (PlaylistItem?, Throwable?) -> Unit) {
        // Passing true to buildUrl appends /metadata to the playlist URL, and a new PlayListApi is
        // taken from the provider on each call.
        val call = playlistApiProvider.get().playlistMetadataUpdate(
                playlistUtil.buildUrl(playlist.uid, playlistApiRequestBuilder, true),
                playlistUtil.getHeaders(playlistApiRequestBuilder), playlistUtil.toDefinitionModel(playlist))
        val response = playlistUtil.executeBlocking(call)

        // The returned PlaylistItem is built from the response body, not from the playlist this
        // task was created with.
        playlistUtil.handleUpdateResponse(response, completion, clientSyncManagerFactory, converter, playlistUtil)
    }

}
