/*
 * Creates a new NavMenuTracker on each get call. It must sit in NavMenuTracker's package, whose
 * constructor is package-private.
 */
package app.analytics4;

import app.analytics.AnalyticsTracker;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class NavMenuTrackerFactory
  implements
    Factory {
  private final Provider<AnalyticsTracker>
      analyticsTrackerProvider;

  public NavMenuTrackerFactory(Provider<AnalyticsTracker> analyticsTrackerProvider) {
    this.analyticsTrackerProvider = analyticsTrackerProvider;
  }

  @Override
  public Object get() {
    return new NavMenuTracker(analyticsTrackerProvider.get());
  }
}
