/*
 * Dagger factory that builds a new MmRestoreObserverStore on every get(), resolving the
 * ContextPool from its provider at call time rather than at construction.
 */
package com.minonia.mobilecomponents.android.messageminder.observerstore;

import concurrency.ContextPool;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class MmRestoreObserverStoreFactory implements Factory {
  private final Provider<ContextPool> contextPoolProvider;

  public MmRestoreObserverStoreFactory(Provider<ContextPool> provider) {
    this.contextPoolProvider = provider;
  }

  @Override
  public Object get() {
    return new MmRestoreObserverStore(contextPoolProvider.get());
  }

}
