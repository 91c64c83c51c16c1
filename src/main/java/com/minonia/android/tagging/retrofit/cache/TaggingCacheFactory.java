/*
 * Dagger factory that assembles a TaggingCache from a Logger, a TaggingDatabase, a TagsByFileDao
 * and a Gson, resolving all four providers on each get() so every call returns a new cache.
 */
package com.minonia.android.tagging.retrofit.cache;

import com.google.gson.Gson;

import com.minonia.android.util.Logger;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class TaggingCacheFactory implements Factory {
    private final Provider<Logger> cacheProvider;
    private final Provider<TaggingDatabase> cacheProviderB;
    private final Provider<TagsByFileDao> filesProvider;
    private final Provider<Gson> gsonProvider;

    public TaggingCacheFactory(Provider<Logger> cacheProvider, Provider<TaggingDatabase> cacheProvider2,
            Provider<TagsByFileDao> filesProvider2, Provider<Gson> gsonProvider2) {
        this.cacheProvider = cacheProvider;
        this.cacheProviderB = cacheProvider2;
        this.filesProvider = filesProvider2;
        this.gsonProvider = gsonProvider2;
    }

    @Override
    public Object get() {
        // Arguments go in constructor order; cacheProvider carries the Logger and cacheProviderB
        // carries the TaggingDatabase.
        return new TaggingCache(this.cacheProvider.get(), this.cacheProviderB.get(), this.filesProvider.get(),
                this.gsonProvider.get());
    }
}
