/*
 * Dagger factory that builds a new SpotifySearchMusicModelImpl on every get() call. It resolves a
 * Logger, ApiConfig, SearchDialogHost, SpotifyApiClient and SpotifyPrefs from their providers.
 */
package com.minonia.android.music.provider.spotify.search.model;

import app.factory.service.SpotifyApiClient;

import com.minonia.android.util.Logger;

import dagger.internal.Factory;

import javax.inject.Provider;

import app.spotify.prefs.SpotifyPrefs;

import remoteapi.ApiConfig;

import app.spotify.search.SearchDialogHost;

public final class SpotifySearchMusicModelFactory implements Factory {
    private final Provider<SpotifyApiClient> cacheProvider;
    private final Provider<SearchDialogHost> mapperProvider;
    private final Provider<SpotifyPrefs> requestProvider;
    private final Provider<ApiConfig> remoteProvider;
    private final Provider<Logger> utilProvider;

    /**
     * The parameter order is the model constructor's argument order, which differs from the field
     * declaration order.
     */
    public SpotifySearchMusicModelFactory(Provider<Logger> utilProvider, Provider<ApiConfig> remoteProvider, Provider<SearchDialogHost> mapperProvider, Provider<SpotifyApiClient> cacheProvider, Provider<SpotifyPrefs> requestProvider) {
        this.utilProvider = utilProvider;
        this.remoteProvider = remoteProvider;
        this.mapperProvider = mapperProvider;
        this.cacheProvider = cacheProvider;
        this.requestProvider = requestProvider;
    }

    @Override
    public Object get() {
        // All five providers are resolved again on each call, so every model gets the values
        // current at that moment.
        return new SpotifySearchMusicModelImpl(this.utilProvider.get(), this.remoteProvider.get(), this.mapperProvider.get(), this.cacheProvider.get(), this.requestProvider.get());
    }
}
