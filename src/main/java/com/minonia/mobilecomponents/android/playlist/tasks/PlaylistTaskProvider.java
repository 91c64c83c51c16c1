package com.minonia.mobilecomponents.android.playlist.tasks;

import com.minonia.android.util.DateConverter;
import com.minonia.android.util.Logger;
import com.minonia.mobilecomponents.android.clientsync.managers.ClientSyncManagerFactory;
import com.minonia.mobilecomponents.android.ixvavio.interfaces.dv_ext.PlayListApi;
import com.minonia.mobilecomponents.android.ixvavio.model.network.DvConfigurable;

import app.network.headers.DvHeaders;

/**
 * Hands out a fresh UpdatePlaylistTaskFactory on every get(). The factory receives the providers
 * themselves, not resolved values, so each dependency is looked up later, when a task is built.
 */
public final class PlaylistTaskProvider implements d10.d_2 {
    private final e10.a_2<ClientSyncManagerFactory> clientSyncManagerProvider;
    private final e10.a_2<DateConverter> appUtilProvider;
    private final e10.a_2<DvHeaders> dvHeadersProvider;
    private final e10.a_2<DvConfigurable> dvConfigurableProvider;
    private final e10.a_2<PlayListApi> playListApiProvider;
    private final e10.a_2<Logger> utilProvider;

    public PlaylistTaskProvider(e10.a_2<Logger> utilProvider, e10.a_2<PlayListApi> playListApiProvider, e10.a_2<DvConfigurable> dvConfigurableProvider, e10.a_2<DvHeaders> dvHeadersProvider, e10.a_2<ClientSyncManagerFactory> clientSyncManagerProvider, e10.a_2<DateConverter> appUtilProvider) {
        this.utilProvider = utilProvider;
        this.playListApiProvider = playListApiProvider;
        this.dvConfigurableProvider = dvConfigurableProvider;
        this.dvHeadersProvider = dvHeadersProvider;
        this.clientSyncManagerProvider = clientSyncManagerProvider;
        this.appUtilProvider = appUtilProvider;
    }

    @Override
    public Object get() {
        e10.a_2<Logger> utilProvider = this.utilProvider;
        e10.a_2<PlayListApi> playListApiProvider = this.playListApiProvider;
        e10.a_2<DvConfigurable> dvConfigurableProvider = this.dvConfigurableProvider;
        e10.a_2<DvHeaders> dvHeadersProvider = this.dvHeadersProvider;
        e10.a_2<ClientSyncManagerFactory> clientSyncManagerProvider = this.clientSyncManagerProvider;
        e10.a_2<DateConverter> appUtilProvider = this.appUtilProvider;
        // The argument order differs from the field order and must match the factory constructor's
        // parameter order. Two swapped providers of the same generic type would still compile.
        return new UpdatePlaylistTaskFactory(utilProvider, playListApiProvider, dvConfigurableProvider, dvHeadersProvider, clientSyncManagerProvider, appUtilProvider);
    }
}
