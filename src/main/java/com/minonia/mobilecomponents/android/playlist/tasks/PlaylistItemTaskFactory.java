package com.minonia.mobilecomponents.android.playlist.tasks;

import androidx.appcompat.widget.q_2;

import com.minonia.android.util.Logger;
import com.minonia.mobilecomponents.android.ixvavio.interfaces.dv_ext.PlayListApi;
import com.minonia.mobilecomponents.android.ixvavio.model.network.DvConfigurable;
import com.minonia.mobilecomponents.android.playlist.models.PlaylistItem;
import com.minonia.mobilecomponents.android.playlist.util.PlaylistUtil;

import app.network.headers.DvHeaders;

/**
 * Builds PlaylistPathsUpdateTask instances. The logger, config and headers are resolved fresh for
 * each task, while the API provider is passed on unresolved.
 */
public final class PlaylistItemTaskFactory {

    private final e10.a_2<DvHeaders> dvHeadersProvider;

    private final e10.a_2<DvConfigurable> dvConfigurableProvider;

    private final e10.a_2<PlayListApi> playListApiProvider;

    private final e10.a_2<com.minonia.android.util.Logger> utilProvider;


    public PlaylistItemTaskFactory(e10.a_2<com.minonia.android.util.Logger> utilProvider, e10.a_2<PlayListApi> playListApiProvider, e10.a_2<DvConfigurable> dvConfigurableProvider, e10.a_2<DvHeaders> dvHeadersProvider) {
        this.utilProvider = requireArgument(utilProvider, 1);
        this.playListApiProvider = requireArgument(playListApiProvider, 2);
        this.dvConfigurableProvider = requireArgument(dvConfigurableProvider, 3);
        this.dvHeadersProvider = requireArgument(dvHeadersProvider, 4);
    }

    private static <T> T requireArgument(T t, int i) {
        if (t != null) {
            return t;
        }
        throw new NullPointerException(q_2.a("@AutoFactory method argument is null but is not marked @Nullable. Argument index: ", i));
    }

    /**
     * Null checks use the position in the generated signature. Index 2 is the unresolved API
     * provider, and playlistItem at index 5 is passed without a check, so it may be null.
     */
    public PlaylistPathsUpdateTask createTask(PlaylistItem playlistItem, PlaylistUtil playlistUtil) {
        e10.a_2<Logger> loggerProvider = this.utilProvider;
        Logger logger = loggerProvider.get();
        // The return value is ignored. The call exists only to throw if the provider yielded null.
        requireArgument(logger, 1);
        e10.a_2<PlayListApi> apiProvider = this.playListApiProvider;
        e10.a_2<DvConfigurable> configurableProvider = this.dvConfigurableProvider;
        DvConfigurable dvConfigurable = configurableProvider.get();
        requireArgument(dvConfigurable, 3);
        e10.a_2<DvHeaders> headersProvider = this.dvHeadersProvider;
        DvHeaders dvHeaders = headersProvider.get();
        requireArgument(dvHeaders, 4);
        // Only playlistUtil is checked inline, as argument 6. playlistItem is passed through as
        // given.
        return new PlaylistPathsUpdateTask(logger, apiProvider, dvConfigurable, dvHeaders, playlistItem, requireArgument(playlistUtil, 6));
    }
}
