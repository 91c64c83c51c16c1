/*
 * Creates a new CollectionManagerService on each get() call, pulling one value from each of its
 * four providers at that moment. The constructor takes the providers in a different order from the
 * one the service constructor uses.
 */
package com.minonia.mobilecomponents.android.collectionmanager.network;

import com.minonia.android.util.Logger;

import app.collections.api.CollectionsApi;
import concurrency.ContextPool;
import dagger.internal.Factory;
import javax.inject.Provider;
import app.user.info.UserInfo2;

public final class CollectionManagerServiceFactory implements Factory<Object> {

    private final Provider<Logger> loggerProvider;

    private final Provider<UserInfo2> clientProvider;

    private final Provider<CollectionsApi> networkProvider;

    private final Provider<ContextPool> configProvider;

    @Override
    public Object get() {
        // Arguments follow the service constructor: user info, collections API, logger, context
        // pool.
        return new CollectionManagerService(
                clientProvider.get(),
                networkProvider.get(),
                loggerProvider.get(),
                configProvider.get());
    }

    public CollectionManagerServiceFactory(Provider<UserInfo2> clientProvider,
                                           Provider<CollectionsApi> networkProvider,
                                           Provider<Logger> loggerProvider,
                                           Provider<ContextPool> configProvider) {
        this.clientProvider = clientProvider;
        this.networkProvider = networkProvider;
        this.loggerProvider = loggerProvider;
        this.configProvider = configProvider;
    }
}
