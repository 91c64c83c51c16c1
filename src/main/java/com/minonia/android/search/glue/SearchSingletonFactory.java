/*
 * Hands out a new SearchLocaleResolver on each get(). The factory itself is one shared instance,
 * created when create() first loads InstanceHolder.
 */
package com.minonia.android.search.glue;

import dagger.internal.Factory;

public final class SearchSingletonFactory implements Factory {

    private static final class InstanceHolder {
        private static final SearchSingletonFactory INSTANCE = new SearchSingletonFactory();
    }

    public static SearchSingletonFactory create() {
        return InstanceHolder.INSTANCE;
    }

    @Override
    public Object get() {
        return new SearchLocaleResolver();
    }
}
