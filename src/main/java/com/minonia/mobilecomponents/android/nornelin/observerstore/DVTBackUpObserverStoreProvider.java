/*
 * Dagger factory that builds a new DVTBackUpObserverStore on each get call, passing it the
 * ContextPool that the injected provider returns at that moment.
 */
package com.minonia.mobilecomponents.android.nornelin.observerstore;

import dagger.internal.Factory;
import javax.inject.Provider;
import concurrency.ContextPool;

public final class DVTBackUpObserverStoreProvider implements Factory {
    private final Provider<ContextPool> contextProvider;

    public DVTBackUpObserverStoreProvider(Provider<ContextPool> provider) {
        this.contextProvider = provider;
    }

    @Override
    public Object get() {
        return new DVTBackUpObserverStore(this.contextProvider.get());
    }
}
