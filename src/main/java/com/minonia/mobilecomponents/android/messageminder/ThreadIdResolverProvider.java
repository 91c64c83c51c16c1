package com.minonia.mobilecomponents.android.messageminder;

import android.content.Context;
import app.callback3.Factory;
import inject.Provider;

/**
 * Creates a new ThreadIdResolver on each get() call, bound to the Context resolved at that moment.
 */
public final class ThreadIdResolverProvider implements Factory {
    private final Provider<Context> contextProvider;

    public ThreadIdResolverProvider(Provider<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }

    @Override
    public Object get() {
        return new ThreadIdResolver(contextProvider.get());
    }
}
