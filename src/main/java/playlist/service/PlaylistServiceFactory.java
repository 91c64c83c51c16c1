/*
 * Builds a PlaylistService for dependency injection from twelve stored providers. The constructor
 * only stores them. Each get() call resolves eleven of them and builds a new service, while the
 * PlayListApi provider is passed through unresolved, leaving its resolution to the service.
 * Argument order in get() must match PlaylistService's constructor: logger, DvConfigurable, API
 * provider, ContextPool, DvHeaders, six task factories, then PlaylistUtil.
 */
package playlist.service;

import com.minonia.android.util.Logger;
import com.minonia.mobilecomponents.android.ixvavio.interfaces.dv_ext.PlayListApi;
import com.minonia.mobilecomponents.android.ixvavio.model.network.DvConfigurable;
import com.minonia.mobilecomponents.android.playlist.tasks.CreatePlaylistTaskFactory;
import com.minonia.mobilecomponents.android.playlist.tasks.DeletePlaylistTaskFactory;
import com.minonia.mobilecomponents.android.playlist.tasks.FetchPlaylistsTaskFactory;
import com.minonia.mobilecomponents.android.playlist.tasks.PlaylistItemTaskFactory;
import com.minonia.mobilecomponents.android.playlist.tasks.PlaylistTaskFactory;
import com.minonia.mobilecomponents.android.playlist.tasks.UpdatePlaylistTaskFactory;
import com.minonia.mobilecomponents.android.playlist.util.PlaylistUtil;

import app.network.headers.DvHeaders;

import dagger.internal.Factory;

import javax.inject.Provider;

import concurrency.ContextPool;

public final class PlaylistServiceFactory implements Factory {

    private final Provider<Logger> logger;
    private final Provider<DvConfigurable> dvConfigurable;
    /**
     * This provider is never resolved in this class; the service receives the provider object
     * itself.
     */
    private final Provider<PlayListApi> playListApi;
    /**
     * Supplies the ContextPool, passed fourth; dxProvider below supplies the DvHeaders, passed
     * fifth.
     */
    private final Provider<ContextPool> dataProvider;
    private final Provider<DvHeaders> dxProvider;
    /**
     * The six task-factory fields from here pair with their types, not their names. This one
     * supplies CreatePlaylistTaskFactory, followed in order by the Delete, FetchPlaylists, Update,
     * PlaylistTask and PlaylistItem factories.
     */
    private final Provider<CreatePlaylistTaskFactory> playlistTaskProvider;
    private final Provider<DeletePlaylistTaskFactory> playlistCreateTaskProvider;
    private final Provider<FetchPlaylistsTaskFactory> playlistEditTaskProvider;
    private final Provider<UpdatePlaylistTaskFactory> playlistSyncTaskProvider;
    private final Provider<PlaylistTaskFactory> playlistDeleteTaskProvider;
    private final Provider<PlaylistItemTaskFactory> playlistFetchTaskProvider;
    private final Provider<PlaylistUtil> playlistUtil;

    /**
     * Nothing is resolved here, so building the factory never triggers creation of any dependency.
     */
    public PlaylistServiceFactory(Provider<Logger> logger,
                                  Provider<DvConfigurable> dvConfigurable,
                                  Provider<PlayListApi> playListApi,
                                  Provider<ContextPool> dataProvider,
                                  Provider<DvHeaders> dxProvider,
                                  Provider<CreatePlaylistTaskFactory> playlistTaskProvider,
                                  Provider<DeletePlaylistTaskFactory> playlistCreateTaskProvider,
                                  Provider<FetchPlaylistsTaskFactory> playlistEditTaskProvider,
                                  Provider<UpdatePlaylistTaskFactory> playlistSyncTaskProvider,
                                  Provider<PlaylistTaskFactory> playlistDeleteTaskProvider,
                                  Provider<PlaylistItemTaskFactory> playlistFetchTaskProvider,
                                  Provider<PlaylistUtil> playlistUtil) {
        this.logger = logger;
        this.dvConfigurable = dvConfigurable;
        this.playListApi = playListApi;
        this.dataProvider = dataProvider;
        this.dxProvider = dxProvider;
        this.playlistTaskProvider = playlistTaskProvider;
        this.playlistCreateTaskProvider = playlistCreateTaskProvider;
        this.playlistEditTaskProvider = playlistEditTaskProvider;
        this.playlistSyncTaskProvider = playlistSyncTaskProvider;
        this.playlistDeleteTaskProvider = playlistDeleteTaskProvider;
        this.playlistFetchTaskProvider = playlistFetchTaskProvider;
        this.playlistUtil = playlistUtil;
    }

    /**
     * Nothing is cached: two get() calls produce two separate PlaylistService objects, each built
     * from its own round of provider lookups.
     */
    @Override
    public Object get() {
        // the playlist API is handed over as a provider, not resolved here
        return new PlaylistService(
                logger.get(),
                dvConfigurable.get(),
                playListApi,
                dataProvider.get(),
                dxProvider.get(),
                playlistTaskProvider.get(),
                playlistCreateTaskProvider.get(),
                playlistEditTaskProvider.get(),
                playlistSyncTaskProvider.get(),
                playlistDeleteTaskProvider.get(),
                playlistFetchTaskProvider.get(),
                playlistUtil.get()
        );
    }
}
