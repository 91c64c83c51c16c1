/*
 * Exposes playlist create, delete, fetch, path-update and metadata-update operations. Each one is
 * built by its injected task factory from the playlist or query plus the shared playlistUtil, then
 * run at once. Results come back only through the caller's completion lambda, which receives
 * either a value or a Throwable. fetchPlaylists is the one method that checks its input first: it
 * rejects an unsupported sort flag through the completion before any task exists. The service is
 * also a CoroutineScope whose context comes from the context pool.
 */
package playlist.service

import concurrency.ContextPool
import javax.inject.Provider
import app.network.headers.DvHeaders
import com.minonia.android.util.Logger
import com.minonia.mobilecomponents.android.ixvavio.interfaces.dv_ext.PlayListApi
import com.minonia.mobilecomponents.android.ixvavio.model.network.DvConfigurable
import com.minonia.mobilecomponents.android.playlist.PlaylistException
import com.minonia.mobilecomponents.android.playlist.models.PlaylistItem
import com.minonia.mobilecomponents.android.playlist.models.PlaylistQuery
import com.minonia.mobilecomponents.android.playlist.models.Playlists
import com.minonia.mobilecomponents.android.playlist.tasks.CreatePlaylistTaskFactory
import com.minonia.mobilecomponents.android.playlist.tasks.DeletePlaylistTaskFactory
import com.minonia.mobilecomponents.android.playlist.tasks.FetchPlaylistsTaskFactory
import com.minonia.mobilecomponents.android.playlist.tasks.PlaylistItemTaskFactory
import com.minonia.mobilecomponents.android.playlist.tasks.PlaylistTaskFactory
import com.minonia.mobilecomponents.android.playlist.tasks.UpdatePlaylistTaskFactory
import com.minonia.mobilecomponents.android.playlist.util.PlaylistUtil
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope

class PlaylistService(
    private val log: Logger,
    private val dvConfigurable: DvConfigurable,
    private val playListApiProvider: Provider<PlayListApi>,
    contextPool: ContextPool,
    playlistApiRequestBuilder: DvHeaders,
    private val createPlaylistTaskFactory: CreatePlaylistTaskFactory,
    private val deletePlaylistTaskFactory: DeletePlaylistTaskFactory,
    private val fetchPlaylistsTaskFactory: FetchPlaylistsTaskFactory,
    private val updatePlaylistMetadataTaskFactory: UpdatePlaylistTaskFactory,
    updatePlaylistPathTaskFactory: PlaylistTaskFactory,
    private val updatePlaylistTaskFactory: PlaylistItemTaskFactory,
    private val playlistUtil: PlaylistUtil
) : CoroutineScope {

    /**
     * Taken once from the pool at construction, so every coroutine launched in this scope shares
     * that single context.
     */
    override val coroutineContext: CoroutineContext = contextPool.coroutineContext()

    fun createPlaylist(
        playlist: PlaylistItem,
        completion: (createdPlaylist: PlaylistItem?, throwable: Throwable?) -> Unit
    ) {
        val task = createPlaylistTaskFactory.create(playlist, playlistUtil)
        task.performTask(completion)
    }

    fun deletePlaylist(
        playlist: PlaylistItem,
        completion: (deletePlaylistResult: Boolean?, throwable: Throwable?) -> Unit
    ) {
        val task = deletePlaylistTaskFactory.create(playlist, playlistUtil)
        task.performTask(completion)
    }

    fun fetchPlaylists(
        playlistQuery: PlaylistQuery,
        sortType: Long,
        completion: (playlists: Playlists?, throwable: Throwable?) -> Unit
    ) {
        // Only the supported sort flags are accepted
        if (sortType != 32L && sortType != 64L
            && sortType != 16L && sortType != 96L
        ) {
            // An unsupported flag such as 48 reaches the completion as (null, PlaylistException)
            // on the calling thread. The return below keeps any fetch task from being created.
            val isSortOrder = PlaylistException("err_illegalargument")
            completion.invoke(null, isSortOrder)
            return
        }
        // Only reached for 16, 32, 64 or 96. playlistUtil turns the flag into the sort-order
        // string that the fetch task is built with.
        val sortOrder: String = playlistUtil.flagToType(sortType)
        val task = fetchPlaylistsTaskFactory.create(sortOrder, playlistQuery, playlistUtil)
        task.performTask(completion)
    }

    fun updatePlaylist(
        playlist: PlaylistItem,
        completion: (playlistUpdateResult: Boolean?, throwable: Throwable?) -> Unit
    ) {
        // Built by the item task factory rather than the metadata one. updatePaths reports only a
        // Boolean, whereas updatePlaylistMetadata returns the updated item.
        val task = updatePlaylistTaskFactory.createTask(playlist, playlistUtil)
        task.updatePaths(completion)
    }

    fun updatePlaylistMetadata(
        playlist: PlaylistItem,
        completion: (updatedPlaylistResult: PlaylistItem?, throwable: Throwable?) -> Unit
    ) {
        val task = updatePlaylistMetadataTaskFactory.create(playlist, playlistUtil)
        task.updateMetadata(completion)
    }
}
