/*
 * Factory whose stored type picks which registry get() creates, both built with the logger taken
 * from the provider.
 */
package com.minonia.android.network;

import app.network.converter.Logger;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class NetworkServiceProvider implements Factory {
  /** 0 builds {@link NetworkBuildServices}, any other value {@link RetrofitServices}. */
  public final int type;
  private final Provider<Logger> logProvider;

  public NetworkServiceProvider(Provider logProvider, int type) {
    this.type = type;
    this.logProvider = logProvider;
  }

  @Override
  public Object get() {
    // Any type other than 0, negative values included, falls to the default branch and yields a
    // RetrofitServices.
    switch (type) {
      case 0:
        return new NetworkBuildServices(logProvider.get());
      default:
        return new RetrofitServices(logProvider.get());
    }
  }
}
