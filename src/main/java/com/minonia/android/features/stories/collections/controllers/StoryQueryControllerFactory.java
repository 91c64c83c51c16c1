/*
 * Builds a new StoryQueryControllerImpl on each get() call, mixing resolved instances with
 * providers that the controller resolves itself.
 */
package com.minonia.android.features.stories.collections.controllers;

import com.minonia.mobilecomponents.android.collectionmanager.network.CollectionManagerService;

import dagger.internal.Factory;

import javax.inject.Provider;

import app.sync.di.StoryDescriptionMapper;

import concurrency.ContextPool;

import app.config4.FeatureManager;

public final class StoryQueryControllerFactory implements Factory {

    private final Provider<CollectionManagerService> collectionManagerServiceProvider;
    private final Provider<StoryDescriptionMapper> storyDataSourceProvider;
    private final Provider<ContextPool> preferencesProvider;
    private final Provider<FeatureManager> storyConfigProvider;

    public StoryQueryControllerFactory(Provider<CollectionManagerService> collectionManagerServiceProvider,
                                       Provider<StoryDescriptionMapper> storyDataSourceProvider,
                                       Provider<ContextPool> preferencesProvider,
                                       Provider<FeatureManager> storyConfigProvider) {
        this.collectionManagerServiceProvider = collectionManagerServiceProvider;
        this.storyDataSourceProvider = storyDataSourceProvider;
        this.preferencesProvider = preferencesProvider;
        this.storyConfigProvider = storyConfigProvider;
    }

    /**
     * Two of the four arguments stay as providers: the collection manager service and the feature
     * manager are passed unresolved, so the controller can look them up later, possibly more than
     * once. The description mapper and the context pool are fetched once, here. Unlike
     * StoryItemQueryControllerFactory, this factory also supplies a feature manager provider.
     */
    @Override
    public Object get() {
        return new StoryQueryControllerImpl(collectionManagerServiceProvider,
                storyDataSourceProvider.get(),
                preferencesProvider.get(),
                storyConfigProvider);
    }
}
