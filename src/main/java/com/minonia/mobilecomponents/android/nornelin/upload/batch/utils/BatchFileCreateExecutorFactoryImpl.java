/*
 * Adapts a BatchFileCreateExecutorProvider to the BatchFileCreateExecutor.Factory interface:
 * create passes each FileBatch straight to the provider, which builds a new executor from its
 * injected dependencies. The static provide method wraps one adapter in a Provider that returns
 * that same adapter on every get.
 */
package com.minonia.mobilecomponents.android.nornelin.upload.batch.utils;

import dagger.internal.InstanceFactory;

import javax.inject.Provider;

import batch.FileBatch;

/**
 * Factory implementation for {@link BatchFileCreateExecutor.Factory BatchFileCreateExecutorFactory}<br/>
 */
public final class BatchFileCreateExecutorFactoryImpl implements BatchFileCreateExecutor.Factory {
    private final BatchFileCreateExecutorProvider provider;

    BatchFileCreateExecutorFactoryImpl(
        final BatchFileCreateExecutorProvider provider) {
        super();
        this.provider = provider;
    }

    @Override public BatchFileCreateExecutor create(FileBatch fileBatch) {
        return provider.create(fileBatch);
    }

    public static Provider<BatchFileCreateExecutor.Factory> provide(
        final BatchFileCreateExecutorProvider provider) {
        return InstanceFactory.create(new BatchFileCreateExecutorFactoryImpl(provider));
    }
}
