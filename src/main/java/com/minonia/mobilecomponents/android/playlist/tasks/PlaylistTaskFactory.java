package com.minonia.mobilecomponents.android.playlist.tasks;

import androidx.appcompat.widget.q_2;

import com.minonia.android.util.DateConverter;
import com.minonia.android.util.Logger;
import com.minonia.mobilecomponents.android.clientsync.managers.ClientSyncManagerFactory;
import com.minonia.mobilecomponents.android.ixvavio.interfaces.dv_ext.PlayListApi;
import com.minonia.mobilecomponents.android.ixvavio.model.network.DvConfigurable;

import app.network.headers.DvHeaders;

/**
 * Holds providers rather than instances, so the dependencies are resolved per task and not when
 * the factory is created.
 */
public final class PlaylistTaskFactory {

    private final e10.a_2<ClientSyncManagerFactory> clientSyncManagerProvider;

    private final e10.a_2<DateConverter> appUtilProvider;

    private final e10.a_2<DvHeaders> dvHeadersProvider;

    private final e10.a_2<DvConfigurable> dvConfigurableProvider;

    private final e10.a_2<PlayListApi> playListApiProvider;

    private final e10.a_2<com.minonia.android.util.Logger> utilProvider;


    public PlaylistTaskFactory(e10.a_2<com.minonia.android.util.Logger> utilProvider, e10.a_2<PlayListApi> playListApiProvider, e10.a_2<DvConfigurable> dvConfigurableProvider, e10.a_2<DvHeaders> dvHeadersProvider, e10.a_2<ClientSyncManagerFactory> clientSyncManagerProvider, e10.a_2<DateConverter> appUtilProvider) {
        // The index passed with each argument is its 1-based position in the constructor. A null
        // provider fails here, at construction, instead of later when a task is built.
        this.utilProvider = requireArgument(utilProvider, 1);
        this.playListApiProvider = requireArgument(playListApiProvider, 2);
        this.dvConfigurableProvider = requireArgument(dvConfigurableProvider, 3);
        this.dvHeadersProvider = requireArgument(dvHeadersProvider, 4);
        this.clientSyncManagerProvider = requireArgument(clientSyncManagerProvider, 5);
        this.appUtilProvider = requireArgument(appUtilProvider, 6);
    }

    /**
     * Returns t unchanged when it is non-null, so a call can be used inline in an assignment. On
     * null it throws a NullPointerException whose message carries index i.
     */
    private static <T> T requireArgument(T t, int i) {
        if (t != null) {
            return t;
        }
        throw new NullPointerException(q_2.a("@AutoFactory method argument is null but is not marked @Nullable. Argument index: ", i));
    }
}
