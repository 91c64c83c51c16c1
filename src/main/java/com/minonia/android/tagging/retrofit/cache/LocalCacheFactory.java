/*
 * Dagger factory that creates a new TagsByFileDao on each get(), resolving the Logger provider per
 * call; this class keeps no instance between calls.
 */
package com.minonia.android.tagging.retrofit.cache;

import com.minonia.android.util.Logger;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class LocalCacheFactory implements Factory {
    private final Provider<Logger> utilProvider;

    public LocalCacheFactory(Provider<Logger> utilProvider2) {
        this.utilProvider = utilProvider2;
    }

    @Override
    public Object get() {
        return new TagsByFileDao(this.utilProvider.get());
    }
}
