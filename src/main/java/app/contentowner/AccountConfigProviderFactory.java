/*
 * Produces a new ContentOwnerFilterStore per get() call, wrapping the PreferenceStore that the
 * provider yields at that time.
 */
package app.contentowner;

import dagger.internal.Factory;
import javax.inject.Provider;
import app.config.PreferenceStore;

public final class AccountConfigProviderFactory implements Factory {
  private final Provider<PreferenceStore> configProvider;

  public AccountConfigProviderFactory(Provider<PreferenceStore> configProvider) {
    this.configProvider = configProvider;
  }

  @Override
  public Object get() {
    return new ContentOwnerFilterStore(configProvider.get());
  }
}
