package com.minonia.android.features.stories.collections.controllers;

import com.minonia.mobilecomponents.android.collectionmanager.network.CollectionManagerService;

import dagger.internal.Factory;

import javax.inject.Provider;

import app.sync.di.StoryDescriptionMapper;

import concurrency.ContextPool;

/**
 * Factory for StoryItemQueryControllerImpl; each get() returns a fresh controller.
 */
public final class StoryItemQueryControllerFactory implements d_2 {

    private final a_2<CollectionManagerService> collectionManagerServiceProvider;
    private final a_2<StoryDescriptionMapper> storyDataSourceProvider;
    private final a_2<ContextPool> preferencesProvider;

    public StoryItemQueryControllerFactory(a_2<CollectionManagerService> collectionManagerServiceProvider,
                                           a_2<StoryDescriptionMapper> storyDataSourceProvider,
                                           a_2<ContextPool> preferencesProvider) {
        this.collectionManagerServiceProvider = collectionManagerServiceProvider;
        this.storyDataSourceProvider = storyDataSourceProvider;
        this.preferencesProvider = preferencesProvider;
    }

    /**
     * The CollectionManagerService provider itself is handed over, not its value, so the
     * controller decides when to resolve it. The other two are resolved now.
     */
    @Override
    public Object get() {
        return new StoryItemQueryControllerImpl(collectionManagerServiceProvider,
                storyDataSourceProvider.get(),
                preferencesProvider.get());
    }
}
