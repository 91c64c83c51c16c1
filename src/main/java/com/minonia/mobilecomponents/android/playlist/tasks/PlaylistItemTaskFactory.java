/*
 * Builds PlaylistPathsUpdateTask objects. Each call to createTask resolves the logger, config and
 * header providers fresh, but passes the PlayListApi provider through unresolved so the task
 * fetches the API itself. Null providers are rejected at construction, and null resolved values
 * are rejected at creation, each with a NullPointerException naming the argument's 1-based index.
 */
package com.minonia.mobilecomponents.android.playlist.tasks;

import javax.inject.Provider;

import com.minonia.android.util.Logger;
import com.minonia.mobilecomponents.android.ixvavio.interfaces.dv_ext.PlayListApi;
import com.minonia.mobilecomponents.android.ixvavio.model.network.DvConfigurable;
import com.minonia.mobilecomponents.android.playlist.models.PlaylistItem;
import com.minonia.mobilecomponents.android.playlist.util.PlaylistUtil;

import app.network.headers.DvHeaders;

public final class PlaylistItemTaskFactory {

    private final Provider<DvHeaders> dvHeadersProvider;

    private final Provider<DvConfigurable> dvConfigurableProvider;

    private final Provider<PlayListApi> playListApiProvider;

    private final Provider<com.minonia.android.util.Logger> utilProvider;


    public PlaylistItemTaskFactory(Provider<com.minonia.android.util.Logger> utilProvider, Provider<PlayListApi> playListApiProvider, Provider<DvConfigurable> dvConfigurableProvider, Provider<DvHeaders> dvHeadersProvider) {
        this.utilProvider = requireArgument(utilProvider, 1);
        this.playListApiProvider = requireArgument(playListApiProvider, 2);
        this.dvConfigurableProvider = requireArgument(dvConfigurableProvider, 3);
        this.dvHeadersProvider = requireArgument(dvHeadersProvider, 4);
    }

    /**
     * Returns t unchanged when non-null. Otherwise it throws with index i in the message; for
     * example, a null playlistUtil in createTask reports index 6.
     */
    private static <T> T requireArgument(T t, int i) {
        if (t != null) {
            return t;
        }
        throw new NullPointerException("@AutoFactory method argument is null but is not marked @Nullable. Argument index: " + i);
    }

    /**
     * Providers are read on every call, so each task gets whatever instance the provider hands out
     * at that moment. The API provider (index 2) is not resolved here, so it is not checked here
     * either. playlistItem goes to the task without a null check.
     */
    public PlaylistPathsUpdateTask createTask(PlaylistItem playlistItem, PlaylistUtil playlistUtil) {
        Provider<Logger> loggerProvider = this.utilProvider;
        Logger logger = loggerProvider.get();
        requireArgument(logger, 1);
        Provider<PlayListApi> apiProvider = this.playListApiProvider;
        Provider<DvConfigurable> configurableProvider = this.dvConfigurableProvider;
        DvConfigurable dvConfigurable = configurableProvider.get();
        requireArgument(dvConfigurable, 3);
        Provider<DvHeaders> headersProvider = this.dvHeadersProvider;
        DvHeaders dvHeaders = headersProvider.get();
        requireArgument(dvHeaders, 4);
        return new PlaylistPathsUpdateTask(logger, apiProvider, dvConfigurable, dvHeaders, playlistItem, requireArgument(playlistUtil, 6));
    }
}
