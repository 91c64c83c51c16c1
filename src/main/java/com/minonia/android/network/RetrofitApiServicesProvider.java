/*
 * Creates a new RetrofitApiServices registry on each get() call; the logger is fetched from the
 * provider at call time, not at construction.
 */
package com.minonia.android.network;

import app.network.converter.Logger;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class RetrofitApiServicesProvider implements Factory {
  private final Provider<Logger> logProvider;

  public RetrofitApiServicesProvider(Provider<Logger> logProvider) {
    this.logProvider = logProvider;
  }

  @Override
  public Object get() {
    return new RetrofitApiServices(logProvider.get());
  }
}
