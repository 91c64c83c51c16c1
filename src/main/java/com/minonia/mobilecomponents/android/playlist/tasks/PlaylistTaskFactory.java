/*
 * Holds six providers for logger, API, config, headers, client-sync manager factory and date
 * converter. Each provider is checked for null at construction, and the check throws
 * NullPointerException with the provider's 1-based position.
 */
package com.minonia.mobilecomponents.android.playlist.tasks;

import javax.inject.Provider;

import com.minonia.android.util.DateConverter;
import com.minonia.android.util.Logger;
import com.minonia.mobilecomponents.android.clientsync.managers.ClientSyncManagerFactory;
import com.minonia.mobilecomponents.android.ixvavio.interfaces.dv_ext.PlayListApi;
import com.minonia.mobilecomponents.android.ixvavio.model.network.DvConfigurable;

import app.network.headers.DvHeaders;

public final class PlaylistTaskFactory {

    private final Provider<ClientSyncManagerFactory> clientSyncManagerProvider;

    /**
     * Despite its name, this supplies DateConverter instances.
     */
    private final Provider<DateConverter> appUtilProvider;

    private final Provider<DvHeaders> dvHeadersProvider;

    private final Provider<DvConfigurable> dvConfigurableProvider;

    private final Provider<PlayListApi> playListApiProvider;

    private final Provider<com.minonia.android.util.Logger> utilProvider;


    /**
     * The indices passed to requireArgument match the parameter order, so a null appUtilProvider
     * reports index 6 and a null utilProvider reports index 1.
     */
    public PlaylistTaskFactory(Provider<com.minonia.android.util.Logger> utilProvider, Provider<PlayListApi> playListApiProvider, Provider<DvConfigurable> dvConfigurableProvider, Provider<DvHeaders> dvHeadersProvider, Provider<ClientSyncManagerFactory> clientSyncManagerProvider, Provider<DateConverter> appUtilProvider) {
        this.utilProvider = requireArgument(utilProvider, 1);
        this.playListApiProvider = requireArgument(playListApiProvider, 2);
        this.dvConfigurableProvider = requireArgument(dvConfigurableProvider, 3);
        this.dvHeadersProvider = requireArgument(dvHeadersProvider, 4);
        this.clientSyncManagerProvider = requireArgument(clientSyncManagerProvider, 5);
        this.appUtilProvider = requireArgument(appUtilProvider, 6);
    }

    /**
     * Returns t unchanged when non-null. Otherwise it throws with index i in the message.
     */
    private static <T> T requireArgument(T t, int i) {
        if (t != null) {
            return t;
        }
        throw new NullPointerException("@AutoFactory method argument is null but is not marked @Nullable. Argument index: " + i);
    }
}
