/*
 * Builds a new LegacyStoryProvider on each get, from a StoryDataSource and a
 * DescriptionItemResolver that are fetched fresh from their providers.
 */
package app.stories6;

import app.storydescription.DescriptionItemResolver;
import app.stories9.StoryDataSource;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class StoriesSourceFactory implements Factory {
    private final Provider<StoryDataSource> storiesProvider;
    /**
     * Despite its name, this provider supplies the DescriptionItemResolver passed as the second
     * constructor argument.
     */
    private final Provider<DescriptionItemResolver> settingsProvider;

    public StoriesSourceFactory(Provider<StoryDataSource> storiesProvider, Provider<DescriptionItemResolver> settingsProvider) {
        this.storiesProvider = storiesProvider;
        this.settingsProvider = settingsProvider;
    }

    @Override
    public Object get() {
        // Fetched first, so if this provider throws, the resolver provider is never called.
        Object storyDataSource = this.storiesProvider.get();
        return new LegacyStoryProvider((StoryDataSource) storyDataSource, this.settingsProvider.get());
    }
}
