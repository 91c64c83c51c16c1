/*
 * Builds a new SettingsAnalytics on every get() call, pulling a SettingsTracker from the injected
 * provider at that moment rather than at construction.
 */
package app.backup.analytics;

import dagger.internal.Factory;
import javax.inject.Provider;
import app.analytics4.SettingsTracker;

public final class ConnectionFactory implements Factory {
  private final Provider<SettingsTracker> settingsTrackerProvider;

  public ConnectionFactory(Provider<SettingsTracker> settingsTrackerProvider) {
    this.settingsTrackerProvider = settingsTrackerProvider;
  }

  @Override
  public Object get() {
    return new SettingsAnalytics(settingsTrackerProvider.get());
  }
}
