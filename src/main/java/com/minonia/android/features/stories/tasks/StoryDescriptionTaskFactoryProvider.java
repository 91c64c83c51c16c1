/*
 * Dagger factory that yields a StoryDescriptionTaskFactory wired to the five held providers. The
 * providers are handed over unresolved, so dependencies are drawn only when the built factory
 * creates a task. Each get call builds a new factory.
 */
package com.minonia.android.features.stories.tasks;

import com.minonia.android.util.Logger;

import app.stories2.StoryDescriptionCache;
import app.storydescription.DescriptionItemResolver;
import concurrency.ContextPool;
import app.sync.api.SyncEngine;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class StoryDescriptionTaskFactoryProvider implements Factory {

    private final Provider<Logger> loggerProvider;
    private final Provider<SyncEngine> storyServiceProvider;
    private final Provider<StoryDescriptionCache> storyCacheProvider;
    private final Provider<DescriptionItemResolver> descriptionMapperProvider;
    private final Provider<ContextPool> executorProvider;

    /**
     * No null checks are made here. The StoryDescriptionTaskFactory constructor rejects null
     * providers once get is called.
     */
    public StoryDescriptionTaskFactoryProvider(Provider<Logger> loggerProvider1, Provider<SyncEngine> storyServiceProvider, Provider<StoryDescriptionCache> storyCacheProvider, Provider<DescriptionItemResolver> descriptionMapperProvider1, Provider<ContextPool> executorProvider) {
        this.loggerProvider = loggerProvider1;
        this.storyServiceProvider = storyServiceProvider;
        this.storyCacheProvider = storyCacheProvider;
        this.descriptionMapperProvider = descriptionMapperProvider1;
        this.executorProvider = executorProvider;
    }

    @Override
    public Object get() {
        return new StoryDescriptionTaskFactory(loggerProvider, storyServiceProvider, storyCacheProvider, descriptionMapperProvider, executorProvider);
    }
}
