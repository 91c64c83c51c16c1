/*
 * Creates a new CursorStoryQueryAdapter on each get() call, handing it the
 * StoryDescriptionLoaderProvider obtained from the injected provider at that time.
 */
package app.list.query;

import dagger.internal.Factory;

import javax.inject.Provider;

import features.stories.ui.StoryDescriptionLoaderProvider;

public final class CursorStoryQueryAdapterProvider implements Factory {
    private final Provider<StoryDescriptionLoaderProvider> listProvider;

    public CursorStoryQueryAdapterProvider(Provider<StoryDescriptionLoaderProvider> cursorStoryQueryAdapterProvider) {
        this.listProvider = cursorStoryQueryAdapterProvider;
    }

    @Override
    public Object get() {
        return new CursorStoryQueryAdapter(listProvider.get());
    }
}
