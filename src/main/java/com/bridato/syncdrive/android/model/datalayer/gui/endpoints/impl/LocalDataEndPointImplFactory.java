/*
 * Dagger factory that creates a new LocalDataEndPointImpl on every get(), resolving its logger,
 * description listener and local provider factory at call time.
 */
package com.bridato.syncdrive.android.model.datalayer.gui.endpoints.impl;

import com.minonia.android.util.Logger;
import app.contents.LocalDescriptionProviderFactory;
import app.description3.DescriptionListener;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class LocalDataEndPointImplFactory implements Factory {
    private final Provider<Logger> logger;
    private final Provider<DescriptionListener> itemRangeHandler;
    private final Provider<LocalDescriptionProviderFactory> localDataRequester;

    public LocalDataEndPointImplFactory(Provider<Logger> logger, Provider<DescriptionListener> itemRangeHandler, Provider<LocalDescriptionProviderFactory> localDataRequester) {
        this.logger = logger;
        this.itemRangeHandler = itemRangeHandler;
        this.localDataRequester = localDataRequester;
    }

    /**
     * Because a new endpoint is built on each call, each result owns its own RequestsQueue, and
     * requests queued on one endpoint are not seen by another.
     */
    @Override
    public Object get() {
        return new LocalDataEndPointImpl(logger
            .get(), itemRangeHandler
            .get(), localDataRequester
            .get());
    }
}
