/*
 * Dagger factory that builds a new SpotifyPreviewPlayerImpl with a Logger on every get() call.
 */
package com.minonia.android.music.provider.spotify.search.model;

import com.minonia.android.util.Logger;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SpotifySearchModelFactory implements Factory {
    private final Provider<Logger> utilProvider;

    public SpotifySearchModelFactory(Provider<Logger> utilProvider) {
        this.utilProvider = utilProvider;
    }

    @Override
    public Object get() {
        return new SpotifyPreviewPlayerImpl(this.utilProvider.get());
    }
}
