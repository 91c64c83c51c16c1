/*
 * Creates a new AnalyticsHolder on each get call, passing it whatever AnalyticsTracker the
 * injected provider returns at that moment.
 */
package app.analytics4;

import app.analytics.AnalyticsTracker;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class AnalyticsHolderFactory
  implements
    Factory {
  private final Provider<AnalyticsTracker>
      analyticsTrackerProvider;

  public AnalyticsHolderFactory(Provider<AnalyticsTracker> analyticsTrackerProvider) {
    this.analyticsTrackerProvider = analyticsTrackerProvider;
  }

  @Override
  public Object get() {
    return new AnalyticsHolder(analyticsTrackerProvider.get());
  }
}
