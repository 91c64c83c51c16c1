/*
 * Creates a new SettingsTracker on each get call from the analytics tracker and user analytics
 * tracker providers.
 */
package app.analytics4;

import app.analytics.AnalyticsTracker;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class SettingsTrackerFactory
  implements
    Factory {
  private final Provider<AnalyticsTracker>
      analyticsTrackerProvider;

  private final Provider<UserAnalyticsTracker>
      userAnalyticsTrackerProvider;

  public SettingsTrackerFactory(Provider<AnalyticsTracker> analyticsTrackerProvider,
      Provider<UserAnalyticsTracker> userAnalyticsTrackerProvider) {
    this.analyticsTrackerProvider = analyticsTrackerProvider;
    this.userAnalyticsTrackerProvider = userAnalyticsTrackerProvider;
  }

  @Override
  public Object get() {
    // SettingsTracker sends data-class attributes through the user analytics tracker and plain
    // settings events through the analytics tracker.
    return new SettingsTracker(analyticsTrackerProvider.get(), userAnalyticsTrackerProvider.get());
  }
}
