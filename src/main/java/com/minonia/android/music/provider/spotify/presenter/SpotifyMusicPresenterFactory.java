/*
 * Dagger factory that builds a new SpotifyMusicPresenterImpl on every get() call. It resolves the
 * SpotifyMusicView, SpotifyTrackStore, MusicPickerView and CoroutineContextProvider providers in
 * that order.
 */
package com.minonia.android.music.provider.spotify.presenter;

import com.minonia.android.music.provider.spotify.coroutines.CoroutineContextProvider;

import dagger.internal.Factory;

import javax.inject.Provider;

import app.spotify.picker.SpotifyMusicView;

import app.spotify2.SpotifyTrackStore;

import app.ui.settings.MusicPickerView;

public final class SpotifyMusicPresenterFactory implements Factory {
    private final Provider<SpotifyTrackStore> apiProvider;
    private final Provider<MusicPickerView> authProvider;
    private final Provider<CoroutineContextProvider> coroutineProvider;
    private final Provider<SpotifyMusicView> repositoryProvider;

    /**
     * The parameter order matches the presenter constructor used in get(), not the order the
     * fields are declared.
     */
    public SpotifyMusicPresenterFactory(Provider<SpotifyMusicView> repositoryProvider, Provider<SpotifyTrackStore> apiProvider, Provider<MusicPickerView> authProvider, Provider<CoroutineContextProvider> coroutineProvider) {
        this.repositoryProvider = repositoryProvider;
        this.apiProvider = apiProvider;
        this.authProvider = authProvider;
        this.coroutineProvider = coroutineProvider;
    }

    @Override
    public Object get() {
        // All four providers are resolved again on each call, so the factory caches no presenter.
        return new SpotifyMusicPresenterImpl(this.repositoryProvider.get(), this.apiProvider.get(), this.authProvider.get(), this.coroutineProvider.get());
    }
}
