/*
 * Supplies NetworkManager instances through a factory: the five stored providers are only read
 * when get() is called, and each call builds a new manager from the values they return at that
 * moment.
 */
package com.minonia.android.network;

import app.network.converter.Logger;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class NetworkManagerProvider implements Factory {
  private final Provider<Logger> logProvider;

  private final Provider<NetworkBuildServices> networkBuildServicesProvider;

  private final Provider<OkHttpClientServices> okHttpClientServicesProvider;

  private final Provider<RetrofitServices> retrofitServicesProvider;

  private final Provider<RetrofitApiServices> retrofitApiServicesProvider;

  public NetworkManagerProvider(
      Provider<Logger> logProvider,
      Provider<NetworkBuildServices> networkBuildServicesProvider,
      Provider<OkHttpClientServices> okHttpClientServicesProvider,
      Provider<RetrofitServices> retrofitServicesProvider,
      Provider<RetrofitApiServices> retrofitApiServicesProvider) {
    this.logProvider = logProvider;
    this.networkBuildServicesProvider = networkBuildServicesProvider;
    this.okHttpClientServicesProvider = okHttpClientServicesProvider;
    this.retrofitServicesProvider = retrofitServicesProvider;
    this.retrofitApiServicesProvider = retrofitApiServicesProvider;
  }

  @Override
  public Object get() {
    // Values are fetched in the order the NetworkManager constructor takes them, with Retrofit
    // services before Retrofit API services; if a provider hands back the same registry each time,
    // managers built here share its cached clients.
    return new NetworkManager(
        logProvider.get(),
        networkBuildServicesProvider.get(),
        okHttpClientServicesProvider.get(),
        retrofitServicesProvider.get(),
        retrofitApiServicesProvider.get());
  }
}
