/*
 * Creates a new FlashbackDataSource per get() call, resolving the ContextPool and
 * DescriptionItemResolver at that moment.
 */
package app.stories9;

import app.sync.api.SyncEngine;
import dagger.internal.Factory;
import javax.inject.Provider;
import concurrency.ContextPool;
import app.storydescription.DescriptionItemResolver;

/**
 * A factory to create a flashback data source.
 */

public final class FlashbackDataSourceFactory implements Factory {

    private final Provider<SyncEngine> repositoryProvider;
    private final Provider<ContextPool> executorProvider;
    private final Provider<DescriptionItemResolver> resolverProvider;

    public FlashbackDataSourceFactory(Provider<SyncEngine> repositoryProvider,
                                 Provider<ContextPool>  executorProvider,
                                 Provider<DescriptionItemResolver> resolverProvider) {
        this.repositoryProvider = repositoryProvider;
        this.executorProvider = executorProvider;
        this.resolverProvider = resolverProvider;
    }


    @Override
    public Object get() {
        // The SyncEngine provider itself is passed, not a resolved engine, so each loadFlashbacks
        // call fetches its engine then; the argument order is provider, executor, resolver.
        return new FlashbackDataSource(repositoryProvider, executorProvider.get(),
                resolverProvider.get());
    }
}
