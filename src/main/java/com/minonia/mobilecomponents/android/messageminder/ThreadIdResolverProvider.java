/*
 * Dagger factory that builds a new ThreadIdResolver on each get, using the Context the provider
 * supplies. get returns Object because Factory is used raw.
 */
package com.minonia.mobilecomponents.android.messageminder;

import android.content.Context;
import dagger.internal.Factory;
import javax.inject.Provider;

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
