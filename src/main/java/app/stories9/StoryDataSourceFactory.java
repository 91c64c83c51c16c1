/*
 * Creates a new StoryDataSource for each get() call, resolving the Logger, ContextPool and
 * DescriptionItemResolver at that moment.
 */
package app.stories9;

import app.sync.api.SyncEngine;
import com.minonia.android.util.Logger;
import dagger.internal.Factory;
import javax.inject.Provider;
import concurrency.ContextPool;
import app.storydescription.DescriptionItemResolver;

/**
 * Factory to construct the stories data source object.
 */

public final class StoryDataSourceFactory implements Factory {

    private final Provider<Logger> utilitiesProvider;
    private final Provider<ContextPool> executorProvider;
    private final Provider<DescriptionItemResolver> resolverProvider;
    private final Provider<SyncEngine> repositoryProvider;

    public StoryDataSourceFactory(Provider<Logger> utilities,
                                  Provider<ContextPool> executorProvider,
                                  Provider<DescriptionItemResolver> resolverProvider,
                                  Provider<SyncEngine> repositoryProvider) {
        this.utilitiesProvider = utilities;
        this.executorProvider = executorProvider;
        this.resolverProvider = resolverProvider;
        this.repositoryProvider = repositoryProvider;
    }

    @Override
    public Object get() {
        // The SyncEngine provider is passed on unresolved, so the data source fetches an engine
        // each time it loads or lists stories. The arguments follow the constructor order: logger,
        // executor, resolver, provider.
        return new StoryDataSource(utilitiesProvider.get(), executorProvider.get(),
                resolverProvider.get(), repositoryProvider);
    }
}
