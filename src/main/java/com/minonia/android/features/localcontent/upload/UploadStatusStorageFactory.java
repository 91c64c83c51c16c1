/*
 * Supplies a new UploadStatusStorage on each get call, built from the Logger and ContextPool its
 * providers return at that moment, with the Logger first in both the constructor and the call.
 */
package com.minonia.android.features.localcontent.upload;

import com.minonia.android.util.Logger;

import concurrency.ContextPool;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class UploadStatusStorageFactory implements Factory {
    private final Provider<ContextPool> contextPoolProvider;
    private final Provider<Logger> loggerProvider;

    public UploadStatusStorageFactory(Provider<Logger> provider, Provider<ContextPool> provider2) {
        this.loggerProvider = provider;
        this.contextPoolProvider = provider2;
    }

    @Override
    public Object get() {
        return new UploadStatusStorage(this.loggerProvider.get(), this.contextPoolProvider.get());
    }
}
