/*
 * Builds a new SaveSlideshowHelperImpl on every get() from a log, the playlist definition API and
 * a context pool, each resolved from its provider at call time.
 */
package com.minonia.android.stories.sharalike;

import com.minonia.salt.util.Log;

import app.playlist.PlaylistDefinitionApi;

import dagger.internal.Factory;

import javax.inject.Provider;

import concurrency.ContextPool;

public final class SaveSlideshowHelperFactory implements Factory {
    private final Provider<Log> logProvider;
    private final Provider<PlaylistDefinitionApi> playlistDefinitionApiProvider;
    private final Provider<ContextPool> contextPoolProvider;

    public SaveSlideshowHelperFactory(Provider<Log> provider, Provider<PlaylistDefinitionApi> provider2, Provider<ContextPool> provider3) {
        this.logProvider = provider;
        this.playlistDefinitionApiProvider = provider2;
        this.contextPoolProvider = provider3;
    }

    @Override
    public Object get() {
        // Argument order follows the field order; the helper is not cached, so each call yields a
        // separate instance.
        return new SaveSlideshowHelperImpl(this.logProvider.get(), this.playlistDefinitionApiProvider.get(), this.contextPoolProvider.get());
    }
}
