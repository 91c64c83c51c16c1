/*
 * Builds ActivityLaunchTracker instances from seven injected providers. Each get call pulls a
 * value from every provider and constructs a new tracker, so whether dependencies are shared
 * between trackers depends on how those providers are scoped.
 */
package app.analytics4;

import android.content.Context;
import android.content.pm.PackageManager;

import app.analytics.AnalyticsTracker;
import app.config5.SelectionController;
import app.offline.AuthStateController;
import com.minonia.android.util.Logger;
import app.storydescription.DescriptionItemResolver;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class ActivityLaunchTrackerFactory
    implements
        Factory {
  private final Provider<AnalyticsTracker>
      analyticsTrackerProvider;

  private final Provider<DescriptionItemResolver>
      DescriptionItemResolverProvider;

  private final Provider<PackageManager>
      packageManagerProvider;

  private final Provider<AuthStateController>
      authStateControllerProvider;

  private final Provider<Logger>
      loggerProvider;

  private final Provider<SelectionController>
      selectionControllerProvider;

  private final Provider<Context>
      contextProvider;

  /**
   * The providers are only stored here and none is invoked until get runs, so building the factory
   * creates no dependency.
   */
  public ActivityLaunchTrackerFactory(
      Provider<AnalyticsTracker> analyticsTrackerProvider,
      Provider<DescriptionItemResolver> DescriptionItemResolverProvider,
      Provider<PackageManager> packageManagerProvider,
      Provider<AuthStateController> authStateControllerProvider,
      Provider<Logger> loggerProvider,
      Provider<SelectionController> selectionControllerProvider,
      Provider<Context> contextProvider) {
    this.analyticsTrackerProvider = analyticsTrackerProvider;
    this.DescriptionItemResolverProvider = DescriptionItemResolverProvider;
    this.packageManagerProvider = packageManagerProvider;
    this.authStateControllerProvider = authStateControllerProvider;
    this.loggerProvider = loggerProvider;
    this.selectionControllerProvider = selectionControllerProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public Object get() {
    // Argument order must match ActivityLaunchTracker's constructor: tracker, resolver, package
    // manager, auth state, logger, selection controller, context. This order differs from the
    // order in which the tracker declares its fields.
    return new ActivityLaunchTracker(analyticsTrackerProvider.get(), DescriptionItemResolverProvider.get(), packageManagerProvider.get(), authStateControllerProvider.get(), loggerProvider.get(), selectionControllerProvider.get(), contextProvider.get());
  }
}
