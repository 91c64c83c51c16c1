package com.minonia.android.features.stories.tasks;

import com.minonia.android.util.Logger;

import app.stories2.StoryDescriptionCache;
import app.storydescription.DescriptionItemResolver;
import concurrency.ContextPool;
import app.sync.api.SyncEngine;

/**
 * Each get returns a new factory, but all factories share the same providers.
 */
public final class StoryDescriptionTaskFactoryProvider implements d10.d_2 {

    private final e10.a_2<Logger> loggerProvider;
    private final e10.a_2<SyncEngine> storyServiceProvider;
    private final e10.a_2<StoryDescriptionCache> storyCacheProvider;
    private final e10.a_2<DescriptionItemResolver> descriptionMapperProvider;
    private final e10.a_2<ContextPool> executorProvider;

    /**
     * Providers are stored unresolved, so nothing is created until a factory's create method runs.
     */
    public StoryDescriptionTaskFactoryProvider(e10.a_2<Logger> loggerProvider1, e10.a_2<SyncEngine> storyServiceProvider, e10.a_2<StoryDescriptionCache> storyCacheProvider, e10.a_2<DescriptionItemResolver> descriptionMapperProvider1, e10.a_2<ContextPool> executorProvider) {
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
