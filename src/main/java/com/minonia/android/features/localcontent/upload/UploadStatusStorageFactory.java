package com.minonia.android.features.localcontent.upload;

import com.minonia.android.util.Logger;

import concurrency.ContextPool;

/**
 * Factory for UploadStatusStorage; each get resolves the logger and context pool anew.
 */
public final class UploadStatusStorageFactory implements d10.d_2 {
    private final e10.a_2<ContextPool> contextPoolProvider;
    private final e10.a_2<Logger> loggerProvider;

    public UploadStatusStorageFactory(e10.a_2<Logger> provider, e10.a_2<ContextPool> provider2) {
        this.loggerProvider = provider;
        this.contextPoolProvider = provider2;
    }

    @Override
    public Object get() {
        return new UploadStatusStorage(this.loggerProvider.get(), this.contextPoolProvider.get());
    }
}
