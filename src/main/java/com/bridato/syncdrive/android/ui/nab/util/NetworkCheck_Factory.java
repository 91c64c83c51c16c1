/*
 * Lets Dagger build NetworkCheck objects. The factory keeps providers for the logger,
 * ConnectivityManager and BuildInfo, and each get() resolves all three and constructs a new
 * NetworkCheck from them.
 */
package com.bridato.syncdrive.android.ui.nab.util;

import android.net.ConnectivityManager;

import c.i.i.a.g.BuildInfo;

import com.minonia.android.util.Logger;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class NetworkCheck_Factory implements Factory<NetworkCheck> {
  private final Provider<Logger> logProvider;

  private final Provider<ConnectivityManager> connectivityManagerProvider;

  private final Provider<BuildInfo> buildProvider;

  public NetworkCheck_Factory(
      Provider<Logger> logProvider,
      Provider<ConnectivityManager> connectivityManagerProvider,
      Provider<BuildInfo> buildProvider) {
    this.logProvider = logProvider;
    this.connectivityManagerProvider = connectivityManagerProvider;
    this.buildProvider = buildProvider;
  }

  @Override
  public NetworkCheck get() {
    // Nothing is cached here, so every call creates a separate NetworkCheck.
    return provideInstance(logProvider, connectivityManagerProvider, buildProvider);
  }

  public static NetworkCheck_Factory create(
      Provider<Logger> logProvider,
      Provider<ConnectivityManager> connectivityManagerProvider,
      Provider<BuildInfo> buildProvider) {
    return new NetworkCheck_Factory(logProvider, connectivityManagerProvider, buildProvider);
  }

  public static NetworkCheck newNetworkCheck(Logger log, ConnectivityManager connectivityManager,
      BuildInfo build) {
    // Bypasses the providers for callers that already hold the three values.
    return new NetworkCheck(log, connectivityManager, build);
  }

  public static NetworkCheck provideInstance(Provider<Logger> logProvider,
      Provider<ConnectivityManager> connectivityManagerProvider,
      Provider<BuildInfo> buildProvider) {
    // Argument order must match the NetworkCheck constructor: logger, then connectivity manager,
    // then build info.
    return new NetworkCheck(logProvider.get(), connectivityManagerProvider.get(), buildProvider.get());
  }
}
