/*
 * Dagger factory that builds a new FileContentMapper on each get call, passing it the Logger from
 * the injected provider.
 */
package com.minonia.syncdrive.android.image.util;

import com.minonia.android.util.Logger;

public final class FileContentMapperFactory implements dagger.internal.Factory {
    private final javax.inject.Provider<Logger> cacheProvider;

    public FileContentMapperFactory(javax.inject.Provider<Logger> loggerProvider) {
        this.cacheProvider = loggerProvider;
    }

    @Override
    public Object get() {
        // The provider is queried on every call, so each mapper gets the Logger it supplies at
        // that moment.
        return new FileContentMapper(this.cacheProvider.get());
    }
}
