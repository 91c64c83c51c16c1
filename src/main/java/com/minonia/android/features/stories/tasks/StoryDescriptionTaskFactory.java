/*
 * Builds StoryDescriptionTask instances from providers for each injected dependency, taking the
 * story id and listener on each call. The constructor rejects null providers. create draws a
 * logger, cache, resolver and executor from their providers, checks each for null, and then calls
 * the task constructor. The sync engine provider is passed on unresolved, so the task resolves the
 * engine only when it computes.
 */
package com.minonia.android.features.stories.tasks;

import com.minonia.android.util.Logger;

import app.stories2.StoryDescriptionCache;
import app.storydescription.DescriptionItemResolver;
import concurrency.ContextPool;
import app.sync.api.SyncEngine;
import javax.inject.Provider;

public class StoryDescriptionTaskFactory {

    private final Provider<DescriptionItemResolver> descriptionMapperProvider;
    private final Provider<Logger> loggerProvider;
    private final Provider<SyncEngine> storyServiceProvider;
    private final Provider<StoryDescriptionCache> storyCacheProvider;
    private final Provider<ContextPool> executorProvider;

    public StoryDescriptionTaskFactory(Provider<Logger> loggerProvider, Provider<SyncEngine> storyServiceProvider, Provider<StoryDescriptionCache> storyCacheProvider, Provider<DescriptionItemResolver> descriptionMapperProvider, Provider<ContextPool> executorProvider) {
        // Indices 1 to 5 follow the parameter order of the task constructor and only label the
        // exception message.
        checkNotNull(loggerProvider, 1);
        this.loggerProvider = loggerProvider;
        checkNotNull(storyServiceProvider, 2);
        this.storyServiceProvider = storyServiceProvider;
        checkNotNull(storyCacheProvider, 3);
        this.storyCacheProvider = storyCacheProvider;
        checkNotNull(descriptionMapperProvider, 4);
        this.descriptionMapperProvider = descriptionMapperProvider;
        checkNotNull(executorProvider, 5);
        this.executorProvider = executorProvider;
    }

    /**
     * Returns its argument unchanged so it can wrap a value inline, and throws
     * NullPointerException naming the index when the value is null.
     */
    private static <T> T checkNotNull(T reference, int argumentIndex) {
        if (reference == null) {
            throw new NullPointerException("@AutoFactory method argument is null but is not marked @Nullable. Argument index: " + argumentIndex);
        }
        return reference;
    }

    /**
     * storyId and listener are not checked. An empty id ends in the task's failure callback, and a
     * null listener means the result is dropped.
     */
    public StoryDescriptionTask create(String storyId, StoryDescriptionTask.StoryDescriptionListener listener) {
        Logger logger = loggerProvider.get();
        checkNotNull(logger, 1);
        // Index 2 is never checked here, because the task takes the provider itself rather than a
        // resolved engine.
        Provider<SyncEngine> storyServiceProvider = this.storyServiceProvider;
        StoryDescriptionCache storyCache = storyCacheProvider.get();
        checkNotNull(storyCache, 3);
        DescriptionItemResolver descriptionMapper = descriptionMapperProvider.get();
        checkNotNull(descriptionMapper, 4);
        ContextPool executor = executorProvider.get();
        checkNotNull(executor, 5);
        return new StoryDescriptionTask(logger, storyServiceProvider, storyCache, descriptionMapper, executor, storyId, listener);
    }
}
