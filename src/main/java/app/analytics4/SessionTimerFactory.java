/*
 * Builds a SessionTimer from six providers, creating a new timer with freshly obtained
 * dependencies on each get call.
 */
package app.analytics4;

import app.analytics.AnalyticsTracker;
import app.analytics.AppInfo;
import app.config4.ConfigManager;
import dagger.internal.Factory;
import javax.inject.Provider;
import text.TextUtils2;

import java.util.concurrent.ScheduledExecutorService;

public final class SessionTimerFactory
  implements
    Factory {
  private final Provider<AnalyticsTracker>
      analyticsTrackerProvider;

  /**
   * Supplies the tag argument of SessionTimer's constructor, which SessionTimer does not store.
   */
  private final Provider<String>
      nameProvider;

  /**
   * Executor on which each created timer schedules its delayed 15-second report.
   */
  private final Provider<ScheduledExecutorService>
      executorServiceProvider;

  private final Provider<ConfigManager>
      configManagerProvider;

  private final Provider<AppInfo>
      appInfoProvider;

  private final Provider<TextUtils2>
      textUtilsProvider;

  public SessionTimerFactory(
      Provider<AnalyticsTracker> analyticsTrackerProvider,
      Provider<String> nameProvider,
      Provider<ScheduledExecutorService> executorServiceProvider,
      Provider<ConfigManager> configManagerProvider,
      Provider<AppInfo> appInfoProvider,
      Provider<TextUtils2> textUtilsProvider) {
    this.analyticsTrackerProvider = analyticsTrackerProvider;
    this.nameProvider = nameProvider;
    this.executorServiceProvider = executorServiceProvider;
    this.configManagerProvider = configManagerProvider;
    this.appInfoProvider = appInfoProvider;
    this.textUtilsProvider = textUtilsProvider;
  }

  @Override
  public Object get() {
    // Argument order follows SessionTimer's constructor: tracker, tag, executor, config manager,
    // app info, text utils.
    return new SessionTimer(analyticsTrackerProvider.get(), nameProvider.get(), executorServiceProvider.get(), configManagerProvider.get(), appInfoProvider.get(), textUtilsProvider.get());
  }
}
