/*
 * Dagger factory that builds a new AuthSdkFacade each time get() is called. The four providers are
 * stored at construction and resolved only inside get(), in the order their results are passed to
 * the facade's constructor.
 */
package app.auth2;

import app.auth.atp.AtpConfigApplier;

import app.service.SsoManager;

import dagger.internal.Factory;

import javax.inject.Provider;

import app.authsdk.AtpConfigurableWrapper;
import app.authsdk.AuthSdkCallbackWrapper;

public final class SyncFactory implements Factory {
  private final Provider<AtpConfigApplier> accountProvider;

  private final Provider<AuthSdkCallbackWrapper> loggerProvider;

  private final Provider<AtpConfigurableWrapper> clientProvider;

  private final Provider<SsoManager> cacheProvider;

  public SyncFactory(
          final Provider<AtpConfigApplier> accountProvider,
          final Provider<AuthSdkCallbackWrapper> loggerProvider,
          final Provider<AtpConfigurableWrapper> clientProvider,
          final Provider<SsoManager> cacheProvider) {
    this.accountProvider = accountProvider;
    this.loggerProvider = loggerProvider;
    this.clientProvider = clientProvider;
    this.cacheProvider = cacheProvider;
  }

  @Override
  public Object get() {
    // Each call resolves all four providers again, so repeated get() calls give separate facades.
    // Whether the dependencies themselves are shared depends on how each provider is scoped.
    return new AuthSdkFacade(
            this.accountProvider.get(),
            this.loggerProvider.get(),
            this.clientProvider.get(),
            this.cacheProvider.get()
    );
  }
}
