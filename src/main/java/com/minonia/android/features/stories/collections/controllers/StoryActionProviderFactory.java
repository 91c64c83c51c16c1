/*
 * Builds a StoryActionProviderImpl for the dependency-injection graph from eleven injected
 * providers. The constructor only stores the providers, so nothing is resolved until get() is
 * called. At that point every provider is asked for its instance, and the results are passed by
 * position to the implementation's constructor. Because Factory is used as a raw type, get()
 * returns Object and the caller must cast it.
 */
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

public final class StoryActionProviderFactory implements Factory {
    /**
     * Each field holds a provider rather than an instance, so the dependency is looked up on every
     * get() call instead of once. Whether that yields a fresh or a shared object is up to the
     * provider.
     */
    private final Provider<StoryItemQueryControllerImpl> storyItemQueryControllerProvider;
    private final Provider<StoryDescriptionMapper> storyDataSourceProvider;
    private final Provider<StoryQueryControllerImpl> storyQueryControllerProvider;
    private final Provider<ActionHandler> storyMediaProvider;
    private final Provider<DescriptionLoader> storyEventProvider;
    private final Provider<PrintShopLauncher> storyUtilsProvider;
    private final Provider<StoryPlaybackController> storyCacheProvider;
    private final Provider<StoryBuilder> storyBuilderProvider;
    private final Provider<MediaUtils> viewUtilsProvider;
    private final Provider<ContextPool> preferencesProvider;
    private final Provider<Logger> appUtilProvider;

    /**
     * Stores the providers without calling them, so building the factory creates no dependency. A
     * null provider is not rejected here and would only fail with a NullPointerException when
     * get() runs.
     */
    public StoryActionProviderFactory(Provider<StoryItemQueryControllerImpl> storyItemQueryControllerProvider,
                                      Provider<StoryDescriptionMapper> storyDataSourceProvider,
                                      Provider<StoryQueryControllerImpl> storyQueryControllerProvider,
                                      Provider<ActionHandler> storyMediaProvider,
                                      Provider<DescriptionLoader> storyEventProvider,
                                      Provider<PrintShopLauncher> storyUtilsProvider,
                                      Provider<StoryPlaybackController> storyCacheProvider,
                                      Provider<StoryBuilder> storyBuilderProvider,
                                      Provider<MediaUtils> viewUtilsProvider,
                                      Provider<ContextPool> preferencesProvider,
                                      Provider<Logger> appUtilProvider) {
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
     * Creates a new StoryActionProviderImpl on every call, resolving all eleven providers in the
     * listed order. Arguments are matched by position, so their order must follow the
     * implementation's constructor parameters. If any provider throws, no instance is built and
     * the exception reaches the caller.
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
