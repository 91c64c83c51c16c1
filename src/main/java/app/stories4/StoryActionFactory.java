/*
 * Dagger factory producing a MigratingStoryActionProvider from a StoryActionHandler, a
 * StoryActionProviderImpl and a ClientHighlightsMigrator, each pulled from its provider when get()
 * runs.
 */
package app.stories4;

import app.stories6.StoryActionHandler;

import com.minonia.android.features.stories.collections.controllers.StoryActionProviderImpl;
import com.minonia.android.features.stories.highlightsmanager.ClientHighlightsMigrator;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class StoryActionFactory implements Factory {
    private final Provider<StoryActionProviderImpl> actionProviderImpl;
    private final Provider<ClientHighlightsMigrator> migratorProvider;
    private final Provider<StoryActionHandler> storyProvider;

    /**
     * The parameter order (handler, provider impl, migrator) differs from the field declaration
     * order but matches the order in which get() forwards the values.
     */
    public StoryActionFactory(Provider<StoryActionHandler> provider, Provider<StoryActionProviderImpl> provider2, Provider<ClientHighlightsMigrator> provider3) {
        this.storyProvider = provider;
        this.actionProviderImpl = provider2;
        this.migratorProvider = provider3;
    }

    @Override
    public Object get() {
        // Every call constructs a fresh wrapper; no instance is reused.
        return new MigratingStoryActionProvider(this.storyProvider.get(), this.actionProviderImpl.get(), this.migratorProvider.get());
    }
}
