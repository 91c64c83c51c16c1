/*
 * Creates a new OkHttpClientServices registry on each get() call, passing it the logger taken from
 * the stored provider at that moment.
 */
package com.minonia.android.network;

import app.network.converter.Logger;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class OkHttpClientServicesProvider implements Factory {
  private final Provider<Logger> logProvider;

  public OkHttpClientServicesProvider(Provider<Logger> logProvider) {
    this.logProvider = logProvider;
  }

  @Override
  public Object get() {
    return new OkHttpClientServices(logProvider.get());
  }
}
