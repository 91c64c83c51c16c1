/*
 * Creates a fresh FeatureFlagBackUpAnalytics on each get() call from an AnalyticsTracker and a
 * FeatureFlagStore, both resolved from their providers only when get() runs.
 */
package app.backup.analytics;

import app.analytics.AnalyticsTracker;
import app.featureflags.FeatureFlagStore;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class SyncTaskFactory implements Factory {
  private final Provider<AnalyticsTracker> analyticsTrackerProvider;

  private final Provider<FeatureFlagStore> featureFlagStoreProvider;

  public SyncTaskFactory(
      Provider<AnalyticsTracker> analyticsTrackerProvider,
      Provider<FeatureFlagStore> featureFlagStoreProvider) {
    this.analyticsTrackerProvider = analyticsTrackerProvider;
    this.featureFlagStoreProvider = featureFlagStoreProvider;
  }

  @Override
  public Object get() {
    // Argument order must match the FeatureFlagBackUpAnalytics constructor: tracker first, flag
    // store second.
    return new FeatureFlagBackUpAnalytics(analyticsTrackerProvider.get(), featureFlagStoreProvider.get());
  }
}
