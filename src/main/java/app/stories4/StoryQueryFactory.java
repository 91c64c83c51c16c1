/*
 * Dagger factory producing a MigratingStoryQueryProvider from five dependencies: a
 * StoryDataSource, a DescriptionItemResolver, a StoryQueryControllerImpl, a StoryDescriptionMapper
 * and a ClientHighlightsMigrator. Each get() asks every provider again and builds a new instance.
 */
package app.stories4;

import app.storydescription.DescriptionItemResolver;
import app.stories9.StoryDataSource;
import app.sync.di.StoryDescriptionMapper;

import com.minonia.android.features.stories.collections.controllers.StoryQueryControllerImpl;
import com.minonia.android.features.stories.highlightsmanager.ClientHighlightsMigrator;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class StoryQueryFactory implements Factory {
    /**
     * Holds the StoryDescriptionMapper provider, which is the fourth constructor argument.
     */
    private final Provider<StoryDescriptionMapper> collectionProvider;
    private final Provider<ClientHighlightsMigrator> migratorProvider;
    private final Provider<DescriptionItemResolver> queryProvider;
    private final Provider<StoryQueryControllerImpl> queryControllerImpl;
    private final Provider<StoryDataSource> storyProvider;

    /**
     * The five providers arrive by position, and get() passes their values on in the same order.
     * Any reordering here must be mirrored in the MigratingStoryQueryProvider call.
     */
    public StoryQueryFactory(Provider<StoryDataSource> provider, Provider<DescriptionItemResolver> provider2, Provider<StoryQueryControllerImpl> provider3, Provider<StoryDescriptionMapper> provider4, Provider<ClientHighlightsMigrator> provider5) {
        this.storyProvider = provider;
        this.queryProvider = provider2;
        this.queryControllerImpl = provider3;
        this.collectionProvider = provider4;
        this.migratorProvider = provider5;
    }

    @Override
    public Object get() {
        return new MigratingStoryQueryProvider(this.storyProvider.get(), this.queryProvider.get(), this.queryControllerImpl.get(), this.collectionProvider.get(), this.migratorProvider.get());
    }
}
