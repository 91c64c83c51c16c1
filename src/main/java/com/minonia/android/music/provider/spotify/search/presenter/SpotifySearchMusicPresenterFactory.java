/*
 * Dagger factory that builds a new SpotifySearchMusicPresenterImpl on every get() call. It
 * resolves a SearchDialogHost, a SpotifySearchMusicModel and a CoroutineContextProvider from their
 * providers.
 */
package com.minonia.android.music.provider.spotify.search.presenter;

import com.minonia.android.music.provider.spotify.coroutines.CoroutineContextProvider;

import com.minonia.android.music.provider.spotify.search.model.SpotifySearchMusicModel;

import dagger.internal.Factory;

import javax.inject.Provider;

import app.spotify.search.SearchDialogHost;

public final class SpotifySearchMusicPresenterFactory implements Factory {
    private final Provider<CoroutineContextProvider> coroutineProvider;
    private final Provider<SearchDialogHost> modelProvider;
    private final Provider<SpotifySearchMusicModel> searchModelProvider;

    /**
     * The constructor's parameter order is the same order in which the values go to the presenter.
     */
    public SpotifySearchMusicPresenterFactory(Provider<SearchDialogHost> modelProvider, Provider<SpotifySearchMusicModel> searchModelProvider, Provider<CoroutineContextProvider> coroutineProvider) {
        this.modelProvider = modelProvider;
        this.searchModelProvider = searchModelProvider;
        this.coroutineProvider = coroutineProvider;
    }

    @Override
    public Object get() {
        // All three providers are resolved on each call, so the factory caches no presenter.
        return new SpotifySearchMusicPresenterImpl(this.modelProvider.get(), this.searchModelProvider.get(), this.coroutineProvider.get());
    }
}
