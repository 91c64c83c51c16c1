/*
 * A Dagger Factory whose get() builds a new UpdatePlaylistTaskFactory on each call. It hands that
 * factory the six providers themselves rather than their values, so no dependency is resolved
 * here. Unlike the playlist factories, this class stores its providers without null checks.
 */
package com.minonia.mobilecomponents.android.playlist.tasks;

import com.minonia.android.util.DateConverter;
import javax.inject.Provider;
import dagger.internal.Factory;
import com.minonia.android.util.Logger;
import com.minonia.mobilecomponents.android.clientsync.managers.ClientSyncManagerFactory;
import com.minonia.mobilecomponents.android.ixvavio.interfaces.dv_ext.PlayListApi;
import com.minonia.mobilecomponents.android.ixvavio.model.network.DvConfigurable;

import app.network.headers.DvHeaders;

public final class PlaylistTaskProvider implements Factory {
    private final Provider<ClientSyncManagerFactory> clientSyncManagerProvider;
    private final Provider<DateConverter> appUtilProvider;
    private final Provider<DvHeaders> dvHeadersProvider;
    private final Provider<DvConfigurable> dvConfigurableProvider;
    private final Provider<PlayListApi> playListApiProvider;
    private final Provider<Logger> utilProvider;

    /**
     * Providers are stored as given. A null one is passed on unchanged when get() runs.
     */
    public PlaylistTaskProvider(Provider<Logger> utilProvider, Provider<PlayListApi> playListApiProvider, Provider<DvConfigurable> dvConfigurableProvider, Provider<DvHeaders> dvHeadersProvider, Provider<ClientSyncManagerFactory> clientSyncManagerProvider, Provider<DateConverter> appUtilProvider) {
        this.utilProvider = utilProvider;
        this.playListApiProvider = playListApiProvider;
        this.dvConfigurableProvider = dvConfigurableProvider;
        this.dvHeadersProvider = dvHeadersProvider;
        this.clientSyncManagerProvider = clientSyncManagerProvider;
        this.appUtilProvider = appUtilProvider;
    }

    /**
     * The raw Factory type makes the return type Object, so callers must cast. Each call
     * constructs a new UpdatePlaylistTaskFactory and caches nothing. The providers are forwarded
     * in the same order the constructor received them.
     */
    @Override
    public Object get() {
        Provider<Logger> utilProvider = this.utilProvider;
        Provider<PlayListApi> playListApiProvider = this.playListApiProvider;
        Provider<DvConfigurable> dvConfigurableProvider = this.dvConfigurableProvider;
        Provider<DvHeaders> dvHeadersProvider = this.dvHeadersProvider;
        Provider<ClientSyncManagerFactory> clientSyncManagerProvider = this.clientSyncManagerProvider;
        Provider<DateConverter> appUtilProvider = this.appUtilProvider;
        return new UpdatePlaylistTaskFactory(utilProvider, playListApiProvider, dvConfigurableProvider, dvHeadersProvider, clientSyncManagerProvider, appUtilProvider);
    }
}
