/*
 * Dagger factory that builds a new PlaylistDefinitionManagerImpl on every get() call. The six
 * providers are stored at construction. get() resolves five of them to instances at call time and
 * passes the PlayListApi provider through unresolved, so the manager decides when that API is
 * obtained. Nothing is cached here, so how long each dependency lives depends on how its provider
 * is bound.
 */
package com.bridato.syncdrive.android.model.datalayer.api.dvext.user.impl;

import app.auth6.AuthSession;
import com.minonia.android.util.Logger;
import com.minonia.mobilecomponents.android.ixvavio.interfaces.dv_ext.PlayListApi;
import app.config4.ConfigManager;
import dagger.internal.Factory;
import app.network.headers2.RequestHeaderBuilder;
import playlist.service.PlaylistService;
import javax.inject.Provider;

public final class PlaylistDefinitionManagerFactory implements Factory {
    private final Provider<ConfigManager> dataLayerProvider;
    private final Provider<PlayListApi> playListApiProvider;
    private final Provider<RequestHeaderBuilder> contentProvider;
    private final Provider<Logger> utilProvider;
    private final Provider<PlaylistService> configProvider;
    private final Provider<AuthSession> settingsProvider;

    /**
     * The parameter order differs from the field order, with the AuthSession provider second, so
     * callers must pass providers in this signature's order.
     */
    public PlaylistDefinitionManagerFactory(Provider<ConfigManager> dataLayerProvider, Provider<AuthSession> settingsProvider, Provider<PlayListApi> playListApiProvider, Provider<RequestHeaderBuilder> contentProvider, Provider<Logger> utilProvider, Provider<PlaylistService> configProvider)
    {
        this.dataLayerProvider = dataLayerProvider;
        this.settingsProvider = settingsProvider;
        this.playListApiProvider = playListApiProvider;
        this.contentProvider = contentProvider;
        this.utilProvider = utilProvider;
        this.configProvider = configProvider;
    }

    @Override
    public Object get() {
        // The PlayListApi provider itself is handed over, not its instance
        return new PlaylistDefinitionManagerImpl(this.dataLayerProvider.get(), this.settingsProvider.get(), this.playListApiProvider, this.contentProvider.get(), this.utilProvider.get(),
            this.configProvider.get());
    }
}
