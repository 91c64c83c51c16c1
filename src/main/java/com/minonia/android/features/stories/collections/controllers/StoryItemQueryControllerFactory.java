/*
 * Builds a new StoryItemQueryControllerImpl on each get() call from three stored providers.
 */
package com.minonia.android.features.stories.collections.controllers;

import com.minonia.mobilecomponents.android.collectionmanager.network.CollectionManagerService;

import dagger.internal.Factory;

import javax.inject.Provider;

import app.sync.di.StoryDescriptionMapper;

import concurrency.ContextPool;

public final class StoryItemQueryControllerFactory implements Factory {

    private final Provider<CollectionManagerService> collectionManagerServiceProvider;
    private final Provider<StoryDescriptionMapper> storyDataSourceProvider;
    private final Provider<ContextPool> preferencesProvider;

    public StoryItemQueryControllerFactory(Provider<CollectionManagerService> collectionManagerServiceProvider,
                                           Provider<StoryDescriptionMapper> storyDataSourceProvider,
                                           Provider<ContextPool> preferencesProvider) {
        this.collectionManagerServiceProvider = collectionManagerServiceProvider;
        this.storyDataSourceProvider = storyDataSourceProvider;
        this.preferencesProvider = preferencesProvider;
    }

    /**
     * The collection manager service is handed over as its provider, not as an instance, so the
     * controller decides when to resolve it. The description mapper and the context pool are
     * resolved here, at creation time. A new controller is returned on every call, typed as Object
     * because Factory is raw.
     */
    @Override
    public Object get() {
        return new StoryItemQueryControllerImpl(collectionManagerServiceProvider,
                storyDataSourceProvider.get(),
                preferencesProvider.get());
    }
}
