/*
 * Dagger factory that builds a new PlaylistManagerImpl on every get() call from ten providers
 * captured at construction. get() resolves nine of them at call time, in the order the manager's
 * constructor expects, and forwards the PlayListApi provider as is. Nothing is cached, so how long
 * each dependency lives is decided by how its provider is bound, not by this class.
 */
package com.bridato.syncdrive.android.model.datalayer.api.dvext.user.impl;

import app.auth6.AuthSession;
import com.bridato.syncdrive.android.model.util.DateAndUrlConverter;
import com.minonia.android.util.Logger;
import com.minonia.mobilecomponents.android.ixvavio.interfaces.dv_ext.PlayListApi;
import com.minonia.mobilecomponents.android.playlist.util.PlaylistUtil;
import app.config4.ConfigManager;
import dagger.internal.Factory;
import app.network.headers2.RequestHeaderBuilder;
import app.factory.presenter.PlaylistParserFactory;
import playlist.service.PlaylistService;
import javax.inject.Provider;
import app.sync4.ClientSyncRepository;

public final class PlaylistManagerFactory implements Factory {
    private final Provider<ConfigManager> dataLayerProvider;
    /**
     * This is held as a provider rather than an instance because get() passes it to the manager
     * unresolved.
     */
    private final Provider<PlayListApi> playListApiProvider;
    private final Provider<RequestHeaderBuilder> contentProvider;
    private final Provider<Logger> utilProvider;
    private final Provider<AuthSession> settingsProvider;
    private final Provider<DateAndUrlConverter> mediaSettingsProvider;
    private final Provider<PlaylistParserFactory> syncProvider;
    private final Provider<PlaylistService> configProvider;
    private final Provider<ClientSyncRepository> cacheProvider;
    private final Provider<PlaylistUtil> playlistUtilProvider;

    /**
     * Arguments follow this signature's order, not the field declaration order. For example, the
     * Logger provider is third here but fourth among the fields, so callers must match this
     * signature.
     */
    public PlaylistManagerFactory(Provider<ConfigManager> dataLayerProvider,
                                  Provider<AuthSession> settingsProvider,
                                  Provider<Logger> utilProvider,
                                  Provider<DateAndUrlConverter> mediaSettingsProvider,
                                  Provider<PlaylistParserFactory> syncProvider,
                                  Provider<PlayListApi> playListApiProvider,
                                  Provider<RequestHeaderBuilder> contentProvider,
                                  Provider<PlaylistService> configProvider,
                                  Provider<ClientSyncRepository> cacheProvider,
                                  Provider<PlaylistUtil> playlistUtilProvider) {
        this.dataLayerProvider = dataLayerProvider;
        this.settingsProvider = settingsProvider;
        this.utilProvider = utilProvider;
        this.mediaSettingsProvider = mediaSettingsProvider;
        this.syncProvider = syncProvider;
        this.playListApiProvider = playListApiProvider;
        this.contentProvider = contentProvider;
        this.configProvider = configProvider;
        this.cacheProvider = cacheProvider;
        this.playlistUtilProvider = playlistUtilProvider;
    }

    /**
     * Java evaluates constructor arguments left to right, so if one provider throws, construction
     * stops before any later provider is touched.
     */
    @Override
    public Object get() {
        // The PlayListApi provider itself is handed over, not its instance
        return new PlaylistManagerImpl(this.dataLayerProvider.get(), this.settingsProvider.get(), this.utilProvider.get(), this.mediaSettingsProvider.get(),
                this.syncProvider.get(), this.playListApiProvider, this.contentProvider.get(), this.configProvider.get(),
                this.cacheProvider.get(), this.playlistUtilProvider.get());
    }
}
