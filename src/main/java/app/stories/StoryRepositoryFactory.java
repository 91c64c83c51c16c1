/*
 * Builds a StoryRepositoryImpl with a logger and resolver fixed at creation. The SyncEngine
 * provider is passed on unresolved, so the repository looks up the engine again on each of its
 * calls.
 */
package app.stories;

import com.minonia.android.util.Logger;

import dagger.internal.Factory;
import javax.inject.Provider;
import app.storydescription.DescriptionItemResolver;
import app.sync.api.SyncEngine;

public final class StoryRepositoryFactory implements Factory {

    private final Provider<Logger> loggerProvider;
    private final Provider<DescriptionItemResolver> mapperProvider;
    private final Provider<SyncEngine> storyManagerProvider;

    public StoryRepositoryFactory(Provider<Logger> loggerProvider, Provider<DescriptionItemResolver> mapperProvider, Provider<SyncEngine> storyManagerProvider) {
        this.loggerProvider = loggerProvider;
        this.mapperProvider = mapperProvider;
        this.storyManagerProvider = storyManagerProvider;
    }

    @Override
    public Object get() {
        return new StoryRepositoryImpl(loggerProvider.get(), mapperProvider.get(), storyManagerProvider);
    }
}
