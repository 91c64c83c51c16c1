/*
 * Dagger factory that constructs a new TaggingDatabase on every get() call, pulling the Context
 * and the Logger from their providers at that moment.
 */
package com.minonia.android.tagging.retrofit.cache;

import android.content.Context;

import com.minonia.android.util.Logger;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class ContextCacheFactory implements Factory {
    private final Provider<Context> contextProvider;
    private final Provider<Logger> utilProvider;

    public ContextCacheFactory(Provider<Context> contextProvider2, Provider<Logger> utilProvider2) {
        this.contextProvider = contextProvider2;
        this.utilProvider = utilProvider2;
    }

    @Override
    public Object get() {
        // Nothing is cached here, so two get() calls yield two separate database objects.
        return new TaggingDatabase(this.contextProvider.get(), this.utilProvider.get());
    }
}
