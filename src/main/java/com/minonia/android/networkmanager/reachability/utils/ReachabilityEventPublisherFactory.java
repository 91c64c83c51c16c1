/*
 * Factory that builds a new ReachabilityEventPublisher on each get(), asking the stored provider
 * for a ContextPool only at that call rather than at construction.
 */
package com.minonia.android.networkmanager.reachability.utils;

import dagger.internal.Factory;
import javax.inject.Provider;
import concurrency.ContextPool;

public final class ReachabilityEventPublisherFactory implements Factory {
  private final Provider<ContextPool> contextPoolProvider;

  public ReachabilityEventPublisherFactory(Provider<ContextPool> contextPoolProvider) {
    this.contextPoolProvider = contextPoolProvider;
  }

  @Override
  public Object get() {
    return new ReachabilityEventPublisher(contextPoolProvider.get());
  }
}
