package com.minonia.android.features.stories.collections.controllers;

import com.minonia.mobilecomponents.android.collectionmanager.network.CollectionManagerService;

import dagger.internal.Factory;

import javax.inject.Provider;

import app.sync.di.StoryDescriptionMapper;

import concurrency.ContextPool;

import app.config4.FeatureManager;

/**
 * Factory for StoryQueryControllerImpl; each get() returns a fresh controller.
 */
public final class StoryQueryControllerFactory implements d_2 {

    private final a_2<CollectionManagerService> collectionManagerServiceProvider;
    private final a_2<StoryDescriptionMapper> storyDataSourceProvider;
    private final a_2<ContextPool> preferencesProvider;
    private final a_2<FeatureManager> storyConfigProvider;

    public StoryQueryControllerFactory(a_2<CollectionManagerService> collectionManagerServiceProvider,
                                       a_2<StoryDescriptionMapper> storyDataSourceProvider,
                                       a_2<ContextPool> preferencesProvider,
                                       a_2<FeatureManager> storyConfigProvider) {
        this.collectionManagerServiceProvider = collectionManagerServiceProvider;
        this.storyDataSourceProvider = storyDataSourceProvider;
        this.preferencesProvider = preferencesProvider;
        this.storyConfigProvider = storyConfigProvider;
    }

    /**
     * Both the CollectionManagerService and FeatureManager providers are passed unresolved,
     * leaving resolution timing to the controller; the mapper and pool are resolved on this call.
     */
    @Override
    public Object get() {
        return new StoryQueryControllerImpl(collectionManagerServiceProvider,
                storyDataSourceProvider.get(),
                preferencesProvider.get(),
                storyConfigProvider);
    }
}
