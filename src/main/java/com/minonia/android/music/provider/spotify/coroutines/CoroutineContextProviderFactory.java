/*
 * Singleton Dagger factory that returns a new CoroutineContextProvider on every get() call.
 */
package com.minonia.android.music.provider.spotify.coroutines;

import dagger.internal.Factory;

public final class CoroutineContextProviderFactory implements Factory {

    /**
     * The holder class is initialized only on the first getInstance() call, which creates the
     * single instance lazily.
     */
    private static final class InstanceHolder {
        private static final CoroutineContextProviderFactory INSTANCE = new CoroutineContextProviderFactory();

        private InstanceHolder() {
        }
    }

    public static CoroutineContextProviderFactory getInstance() {
        return InstanceHolder.INSTANCE;
    }

    @Override
    public Object get() {
        return new CoroutineContextProvider();
    }
}
