/*
 * Dagger factory producing a MigratingStoryItemQueryController from a FlashbackDataSource, a
 * StoryItemQueryControllerImpl and a ClientHighlightsMigrator, each fetched from its provider on
 * every get().
 */
package app.stories4;

import app.stories9.FlashbackDataSource;

import com.minonia.android.features.stories.collections.controllers.StoryItemQueryControllerImpl;
import com.minonia.android.features.stories.highlightsmanager.ClientHighlightsMigrator;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class StoryItemQueryFactory implements Factory {
    private final Provider<ClientHighlightsMigrator> migratorProvider;
    private final Provider<StoryItemQueryControllerImpl> queryControllerImpl;
    private final Provider<FlashbackDataSource> storyProvider;

    /**
     * Arguments map by position: first the FlashbackDataSource, stored as storyProvider, then the
     * controller implementation, then the migrator. get() forwards them in that same order.
     */
    public StoryItemQueryFactory(Provider<FlashbackDataSource> provider, Provider<StoryItemQueryControllerImpl> provider2, Provider<ClientHighlightsMigrator> provider3) {
        this.storyProvider = provider;
        this.queryControllerImpl = provider2;
        this.migratorProvider = provider3;
    }

    @Override
    public Object get() {
        // A new controller is built per call, and nothing is kept between calls.
        return new MigratingStoryItemQueryController(this.storyProvider.get(), this.queryControllerImpl.get(), this.migratorProvider.get());
    }
}
