/*
 * Creates a new CursorStoryQueryHandler on every get() call, passing it the StoryComponent that
 * the injected provider returns at that moment.
 */
package app.list.query;

import dagger.internal.Factory;

import javax.inject.Provider;

import features.stories.ui.StoryComponent;

public final class CursorStoryQueryHandlerProvider implements Factory {
    private final Provider<StoryComponent> cursorProvider;

    public CursorStoryQueryHandlerProvider(Provider<StoryComponent> cursorStoryQueryHandlerProvider) {
        this.cursorProvider = cursorStoryQueryHandlerProvider;
    }

    @Override
    public Object get() {
        return new CursorStoryQueryHandler(cursorProvider.get());
    }
}
