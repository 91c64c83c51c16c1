/*
 * Dagger factory that builds a new RestoreTaskListener on each get call. Every dependency is
 * resolved from its provider at that moment except FeatureManager, whose provider itself is handed
 * over so the listener looks the configuration up each time it needs it. The
 * RestoreNotificationHandlerFactory resolved here is used once, by the listener's constructor, to
 * create its notification handler.
 */
package app.restore2;

import android.content.Context;

import app.analytics.AnalyticsTracker;
import app.config4.FeatureManager;
import app.restore3.RestoreCompletionNotifier;
import app.restore4.AutoRestoreService;
import app.toast.ToastHelper;

import com.bridato.syncdrive.android.ui.gui.activities.PausedStatusPresenter;
import com.minonia.android.features.appfeedback.AppFeedbackSender;
import com.minonia.android.util.Logger;

public final class RestoreTaskListenerFactory implements dagger.internal.Factory {
  private final javax.inject.Provider<Logger> loggerProvider;

  private final javax.inject.Provider<Context> contextProvider;

  /**
   * Provider of the RestoreNotificationHandlerFactory from which the listener creates its
   * notification handler.
   */
  private final javax.inject.Provider<RestoreNotificationHandlerFactory> actionDialogFactoryProvider;

  private final javax.inject.Provider<PausedStatusPresenter> activityHelperProvider;

  private final javax.inject.Provider<AppFeedbackSender> feedbackReporterProvider;

  private final javax.inject.Provider<AnalyticsTracker> analyticsReporterProvider;

  private final javax.inject.Provider<ToastHelper> toasterProvider;

  /**
   * Passed unresolved, unlike the other providers, so FeatureManager is fetched inside
   * updateCallProgress on each call rather than once at construction.
   */
  private final javax.inject.Provider<FeatureManager> configProvider;

  private final javax.inject.Provider<RestoreCompletionNotifier> notifierProvider;

  private final javax.inject.Provider<AutoRestoreService> featureTogglesProvider;

  public RestoreTaskListenerFactory(javax.inject.Provider<Logger> loggerProvider,
      javax.inject.Provider<Context> contextProvider,
      javax.inject.Provider<RestoreNotificationHandlerFactory> actionDialogFactoryProvider,
      javax.inject.Provider<PausedStatusPresenter> activityHelperProvider,
      javax.inject.Provider<AppFeedbackSender> feedbackReporterProvider,
      javax.inject.Provider<AnalyticsTracker> analyticsReporterProvider,
      javax.inject.Provider<ToastHelper> toasterProvider,
      javax.inject.Provider<FeatureManager> configProvider,
      javax.inject.Provider<RestoreCompletionNotifier> notifierProvider,
      javax.inject.Provider<AutoRestoreService> featureTogglesProvider) {
    this.loggerProvider = loggerProvider;
    this.contextProvider = contextProvider;
    this.actionDialogFactoryProvider = actionDialogFactoryProvider;
    this.activityHelperProvider = activityHelperProvider;
    this.feedbackReporterProvider = feedbackReporterProvider;
    this.analyticsReporterProvider = analyticsReporterProvider;
    this.toasterProvider = toasterProvider;
    this.configProvider = configProvider;
    this.notifierProvider = notifierProvider;
    this.featureTogglesProvider = featureTogglesProvider;
  }

  @Override
  public Object get() {
    // No null checks are made here; the listener's constructor calls create on the handler factory
    // immediately, so a null handler factory fails at construction while other nulls surface only
    // when first used.
    return new RestoreTaskListener(
        loggerProvider.get(),
        contextProvider.get(),
        actionDialogFactoryProvider.get(),
        activityHelperProvider.get(),
        feedbackReporterProvider.get(),
        analyticsReporterProvider.get(),
        toasterProvider.get(),
        configProvider,
        notifierProvider.get(),
        featureTogglesProvider.get());
  }
}
