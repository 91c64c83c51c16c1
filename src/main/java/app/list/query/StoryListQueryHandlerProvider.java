/*
 * Creates a new StoryListQueryHandler on every get() call, giving it the SmartAlbumDataSource
 * returned by the injected provider at that time.
 */
package app.list.query;

import dagger.internal.Factory;

import javax.inject.Provider;

import app.stories9.SmartAlbumDataSource;

public final class StoryListQueryHandlerProvider implements Factory {
    private final Provider<SmartAlbumDataSource> sourceProvider;

    public StoryListQueryHandlerProvider(Provider<SmartAlbumDataSource> storyListQueryHandlerProvider) {
        this.sourceProvider = storyListQueryHandlerProvider;
    }

    @Override
    public Object get() {
        return new StoryListQueryHandler(sourceProvider.get());
    }
}
