/*
 * Injection factory that creates a new MediaMetadataReader on each get call, using the Context its
 * provider returns at that moment.
 */
package app.rcs;

import android.content.Context;

import dagger.internal.Factory;

public final class MediaMetadataReaderFactory implements Factory {

    private final javax.inject.Provider<Context> contextProvider;

    public MediaMetadataReaderFactory(javax.inject.Provider<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }

    @Override
    public Object get() {
        return new MediaMetadataReader(this.contextProvider.get());
    }
}
