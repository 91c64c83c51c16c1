/*
 * Supplies DvConnectivityImpl objects to the injection graph by pulling a ConfigManager, a
 * NetworkManager and an IxvaVioRequestInterceptor from three providers and passing them to the
 * constructor. The providers are fixed when the factory is built, and get() asks each one again on
 * every call. Whether the parts are shared therefore depends on how those providers were set up.
 */
package com.minonia.mobilecomponents.android.ixvavio;

import app.config4.ConfigManager;

import com.minonia.android.network.NetworkManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DvConnectivityImpl_Factory implements Factory<DvConnectivityImpl> {
  private final Provider<ConfigManager> apiConfigManagerProvider;

  private final Provider<NetworkManager> networkManagerProvider;

  private final Provider<IxvaVioRequestInterceptor> ixvaVioRequestInterceptorProvider;

  public DvConnectivityImpl_Factory(Provider<ConfigManager> apiConfigManagerProvider,
      Provider<NetworkManager> networkManagerProvider,
      Provider<IxvaVioRequestInterceptor> ixvaVioRequestInterceptorProvider) {
    this.apiConfigManagerProvider = apiConfigManagerProvider;
    this.networkManagerProvider = networkManagerProvider;
    this.ixvaVioRequestInterceptorProvider = ixvaVioRequestInterceptorProvider;
  }

  @Override
  public DvConnectivityImpl get() {
    // Providers are read in constructor order: config manager, then network manager, then
    // interceptor. Nothing is cached here, so two calls return two separate objects.
    return newInstance(apiConfigManagerProvider.get(), networkManagerProvider.get(), ixvaVioRequestInterceptorProvider.get());
  }

  public static DvConnectivityImpl_Factory create(Provider<ConfigManager> apiConfigManagerProvider,
      Provider<NetworkManager> networkManagerProvider,
      Provider<IxvaVioRequestInterceptor> ixvaVioRequestInterceptorProvider) {
    return new DvConnectivityImpl_Factory(apiConfigManagerProvider, networkManagerProvider, ixvaVioRequestInterceptorProvider);
  }

  /**
   * Builds the object straight from ready instances without touching any provider, and get() uses
   * this same path.
   */
  public static DvConnectivityImpl newInstance(ConfigManager apiConfigManager,
      NetworkManager networkManager, IxvaVioRequestInterceptor ixvaVioRequestInterceptor) {
    return new DvConnectivityImpl(apiConfigManager, networkManager, ixvaVioRequestInterceptor);
  }
}
