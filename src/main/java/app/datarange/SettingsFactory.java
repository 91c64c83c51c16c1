/*
 * Dagger factory that builds a new DateRangeController on each get() call, passing it the
 * PreferenceStore taken from its provider at that moment.
 */
package app.datarange;

import app.config.PreferenceStore;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SettingsFactory
  implements Factory
{
  private final Provider<PreferenceStore> settingsProvider;

  public SettingsFactory(Provider<PreferenceStore> paramProvider)
  {
    this.settingsProvider = paramProvider;
  }

  @Override
  public Object get()
  {
    return new DateRangeController(this.settingsProvider.get());
  }
}
