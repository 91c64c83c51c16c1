/*
 * A single shared factory whose get() returns a new StoryHelper each time.
 */
package com.minonia.android.stories.sharalike;

import dagger.internal.Factory;

public final class StoryHelperFactory implements Factory {
    /**
     * The instance is created once, when getInstance() first loads this holder.
     */
    private static final class SingletonHolder {
        private static final StoryHelperFactory INSTANCE = new StoryHelperFactory();
    }

    public static StoryHelperFactory getInstance() {
        return SingletonHolder.INSTANCE;
    }

    @Override
    public Object get() {
        return new StoryHelper();
    }
}
