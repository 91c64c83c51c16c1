/*
 * Fetches one page of playlists of a given type and hands them to a callback as a Playlists model.
 * performTask turns the PlaylistQuery into start, count and sort parameters and runs the Retrofit
 * call on the IO dispatcher inside runBlocking, so the caller waits. It then maps each returned
 * definition to a PlaylistItem that shares this task's logger, sync manager factory, date
 * converter and PlaylistUtil. The page, the server's total count, the type flag and the original
 * query go to PlaylistsFactory. On every path that returns normally, completion is invoked once,
 * with either a Playlists result or a PlaylistException, never both.
 */
package com.minonia.mobilecomponents.android.playlist.tasks

import com.google.auto.factory.AutoFactory
import com.google.auto.factory.Provided
import com.minonia.android.util.DateConverter
import com.minonia.android.util.Logger
import com.minonia.mobilecomponents.android.clientsync.managers.ClientSyncManagerFactory
import com.minonia.mobilecomponents.android.ixvavio.interfaces.dv_ext.PlayListApi
import com.minonia.mobilecomponents.android.ixvavio.model.dv_ext.PlaylistDefinition
import com.minonia.mobilecomponents.android.ixvavio.model.network.DvConfigurable
import com.minonia.mobilecomponents.android.playlist.PlaylistException
import com.minonia.mobilecomponents.android.playlist.models.Playlists
import com.minonia.mobilecomponents.android.playlist.models.PlaylistItem
import com.minonia.mobilecomponents.android.playlist.models.PlaylistQuery
import com.minonia.mobilecomponents.android.playlist.models.PlaylistsFactory
import com.minonia.mobilecomponents.android.playlist.util.PlaylistUtil
import javax.inject.Provider
import app.network.headers.DvHeaders
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import retrofit2.Response

@AutoFactory(allowSubclasses = false)
class FetchPlaylistsTask constructor(
    @Provided private val playlistApiProvider: Provider<PlayListApi>,
    @Provided private val log: Logger,
    @Provided private val dvConfigurable: DvConfigurable,
    @Provided private val playlistApiRequestBuilder: DvHeaders,
    @Provided private val clientSyncManagerFactory: ClientSyncManagerFactory,
    @Provided private val converter: DateConverter,
    @Provided private val playlistsFactory: PlaylistsFactory,
    private val playlistType: String,
    private val playlistQuery: PlaylistQuery,
    private val playlistUtil: PlaylistUtil,
) {
    companion object {
        const val DEFAULT_ERROR_CODE = 0
    }

    /**
     * Callers get null plus an exception for an HTTP error, a network failure or a body without
     * definitions.
     */
    fun performTask(completion: (Playlists?, Throwable?) -> Unit) {
        var response: Response<PlaylistDefinition>? = null

        // Runs the request on the IO dispatcher and blocks until it has finished
        runBlocking {
            // The query becomes URL parameters: a query with startIndex 20 and pageSize 10 sends
            // start=20 and count=10, and sort joins sortBy and a direction word with a plus sign.
            val playlistDefinitionsCall = playlistApiProvider.get().fetchPlaylistList(
                playlistApiRequestBuilder.buildUserUrl().append("/playlist")
                    .toString(),
                playlistApiRequestBuilder.buildHeaders(),
                playlistType,
                mapOf(
                    Pair("start", playlistQuery.startIndex.toString()),
                    Pair("count", playlistQuery.pageSize.toString()),
                    Pair(
                        "sort",
                        "${playlistQuery.sortBy}+${if (playlistQuery.isDescending) "asc" else "desc"}",
                    ),
                ),
            )
            // An IOException is logged and leaves response null, which later selects the
            // no-response branch; other exceptions are not caught here.
            val fetchPlaylistAsync = async(Dispatchers.IO) {
                try {
                    response = playlistDefinitionsCall.execute()
                } catch (exception: IOException) {
                    response = null
                    log.e(
                        "FetchPlaylistsTask",
                        "performTask in FetchPlaylistsTask",
                        exception,
                    )
                }
            }
            fetchPlaylistAsync.await()
        }
        // Process response
        val currentResponse = response
        if (currentResponse != null) {
            if (currentResponse.isSuccessful) {
                val playlistDefinitions = currentResponse.body()
                val definitionModels = playlistDefinitions?.playlistDefinition
                // A successful reply still needs both the body and its definition list; if either
                // is null, the callback gets err_illegalargument rather than an empty page.
                if (playlistDefinitions != null && definitionModels != null) {
                    val playlistItemList = definitionModels.map {
                        PlaylistItem(
                            log,
                            it,
                            clientSyncManagerFactory,
                            converter,
                            playlistUtil,
                        )
                    }.toList()
                    // The items are keyed by startIndex, so a page fetched at offset 20 is stored
                    // under key 20; totalCount is the server's full count, not this page's size.
                    completion.invoke(
                        playlistsFactory.create(
                            mapOf(playlistQuery.startIndex to playlistItemList),
                            playlistDefinitions.totalCount.toInt(),
                            playlistUtil.typeToFlag(playlistType),
                            playlistQuery,
                        ),
                        null,
                    )
                } else {
                    completion.invoke(null, PlaylistException("err_illegalargument"))
                }
            } else {
                // Process a response with an error
                completion.invoke(null, PlaylistException(currentResponse.code()))
            }
        } else {
            // Process a failure with no response
            completion.invoke(null, PlaylistException("err_null_repose_body"))
        }
    }
}
