package com.minonia.android.features.stories.collections.controllers;

import com.bridato.syncdrive.android.ui.util.MediaUtils;
import com.minonia.android.util.Logger;

import dagger.internal.Factory;

import javax.inject.Provider;

import com.minonia.android.features.stories.builder.StoryBuilder;

import app.sharing2.ActionHandler;
import app.sync.di.StoryDescriptionMapper;
import description3.DescriptionLoader;
import app.printing.PrintShopLauncher;
import app.dialog3.StoryPlaybackController;

import concurrency.ContextPool;

/**
 * Factory that builds a new StoryActionProviderImpl on every get(); it keeps no instance of its
 * own. Field names do not match the types they hold, so go by the type parameter, not the name.
 */
public final class StoryActionProviderFactory implements d_2 {
    private final a_2<StoryItemQueryControllerImpl> storyItemQueryControllerProvider;
    private final a_2<StoryDescriptionMapper> storyDataSourceProvider;
    private final a_2<StoryQueryControllerImpl> storyQueryControllerProvider;
    private final a_2<ActionHandler> storyMediaProvider;
    private final a_2<DescriptionLoader> storyEventProvider;
    private final a_2<PrintShopLauncher> storyUtilsProvider;
    private final a_2<StoryPlaybackController> storyCacheProvider;
    private final a_2<StoryBuilder> storyBuilderProvider;
    private final a_2<MediaUtils> viewUtilsProvider;
    private final a_2<ContextPool> preferencesProvider;
    private final a_2<Logger> appUtilProvider;

    /**
     * The eleven providers are stored unresolved; nothing is fetched until get() is called.
     */
    public StoryActionProviderFactory(a_2<StoryItemQueryControllerImpl> storyItemQueryControllerProvider,
                                      a_2<StoryDescriptionMapper> storyDataSourceProvider,
                                      a_2<StoryQueryControllerImpl> storyQueryControllerProvider,
                                      a_2<ActionHandler> storyMediaProvider,
                                      a_2<DescriptionLoader> storyEventProvider,
                                      a_2<PrintShopLauncher> storyUtilsProvider,
                                      a_2<StoryPlaybackController> storyCacheProvider,
                                      a_2<StoryBuilder> storyBuilderProvider,
                                      a_2<MediaUtils> viewUtilsProvider,
                                      a_2<ContextPool> preferencesProvider,
                                      a_2<Logger> appUtilProvider) {
        this.storyItemQueryControllerProvider = storyItemQueryControllerProvider;
        this.storyDataSourceProvider = storyDataSourceProvider;
        this.storyQueryControllerProvider = storyQueryControllerProvider;
        this.storyMediaProvider = storyMediaProvider;
        this.storyEventProvider = storyEventProvider;
        this.storyUtilsProvider = storyUtilsProvider;
        this.storyCacheProvider = storyCacheProvider;
        this.storyBuilderProvider = storyBuilderProvider;
        this.viewUtilsProvider = viewUtilsProvider;
        this.preferencesProvider = preferencesProvider;
        this.appUtilProvider = appUtilProvider;
    }

    /**
     * Every provider is resolved here, once per call, and the results are passed in constructor
     * order. That order must match StoryActionProviderImpl's parameter list exactly, since several
     * arguments are reordered by position only.
     */
    @Override
	public Object get() {
		return new StoryActionProviderImpl(
				storyItemQueryControllerProvider.get(),
                storyDataSourceProvider.get(),
                storyQueryControllerProvider.get(),
                storyMediaProvider.get(),
				storyEventProvider.get(),
                storyUtilsProvider.get(),
                storyCacheProvider.get(),
                storyBuilderProvider.get(),
                viewUtilsProvider.get(),
				preferencesProvider.get(),
				appUtilProvider.get());
	}
}
