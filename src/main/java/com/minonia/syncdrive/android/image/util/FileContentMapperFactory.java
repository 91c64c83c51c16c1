package com.minonia.syncdrive.android.image.util;

import com.minonia.android.util.Logger;

public final class FileContentMapperFactory implements d10.d_2 {
    private final e10.a_2<Logger> cacheProvider;

    public FileContentMapperFactory(e10.a_2<Logger> loggerProvider) {
        this.cacheProvider = loggerProvider;
    }

    /**
     * Builds a new mapper on every call, each with the logger supplied by the provider.
     */
    @Override
    public Object get() {
        return new FileContentMapper(this.cacheProvider.get());
    }
}
