package com.minonia.android.networkmanager.reachability.utils;

import dagger.internal.Factory;
import javax.inject.Provider;
import concurrency.ContextPool;

/**
 * Each get() builds a new publisher and asks the provider for the ContextPool at that moment, not
 * at construction.
 */
public final class ReachabilityEventPublisherFactory implements d_2 {
  private final a_2<ContextPool> contextPoolProvider;

  public ReachabilityEventPublisherFactory(a_2<ContextPool> contextPoolProvider) {
    this.contextPoolProvider = contextPoolProvider;
  }

  @Override
  public Object get() {
    return new ReachabilityEventPublisher(contextPoolProvider.get());
  }
}
