/*
 * Dagger factory whose get builds a new ApiConfigFloatProvider on every call, from the
 * ConfigManager the injected provider returns at that moment.
 */
package app.config.provider;

import app.config4.ConfigManager;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class ApiConfigFloatProviderFactory implements Factory {
  private final Provider<ConfigManager> provider;

  public ApiConfigFloatProviderFactory(final Provider<ConfigManager> provider) {
    this.provider = provider;
  }

  @Override
  public Object get() {
    return new ApiConfigFloatProvider(provider.get());
  }
}
