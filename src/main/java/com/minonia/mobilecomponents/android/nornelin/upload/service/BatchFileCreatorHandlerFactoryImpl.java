/*
 * Adapts a BatchFileCreatorHandlerProvider to the BatchFileCreatorHandlerFactory interface: create
 * hands the FinalizationObserver to the provider, which returns a new handler. The static provide
 * method wraps one adapter in a Provider that returns that same adapter on each get. The
 * constructor is package-private.
 */
package com.minonia.mobilecomponents.android.nornelin.upload.service;

import dagger.internal.InstanceFactory;

import javax.inject.Provider;

/**
 * Factory implementation for {@link BatchFileCreatorHandler.BatchFileCreatorHandlerFactory BatchFileCreatorHandlerFactory}<br/>
 */
public final class BatchFileCreatorHandlerFactoryImpl implements BatchFileCreatorHandler.BatchFileCreatorHandlerFactory {
    private final BatchFileCreatorHandlerProvider provider;

    BatchFileCreatorHandlerFactoryImpl(
        final BatchFileCreatorHandlerProvider provider) {
        super();
        this.provider = provider;
    }

    @Override
    public BatchFileCreatorHandler create(
        BatchFileCreatorHandler.FinalizationObserver handlerParams) {
        return provider.create(handlerParams);
    }

    public static Provider<BatchFileCreatorHandler.BatchFileCreatorHandlerFactory> provide(
        final BatchFileCreatorHandlerProvider provider) {
        return InstanceFactory.create(new BatchFileCreatorHandlerFactoryImpl(provider));
    }
}
