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

/**
 * Builds a new RestoreTaskListener from the providers each time get is called.
 */
public final class RestoreTaskListenerFactory implements d10.d_2 {
  private final e10.a_2<Logger> loggerProvider;

  private final e10.a_2<Context> contextProvider;

  private final e10.a_2<RestoreNotificationHandlerFactory> actionDialogFactoryProvider;

  private final e10.a_2<PausedStatusPresenter> activityHelperProvider;

  private final e10.a_2<AppFeedbackSender> feedbackReporterProvider;

  private final e10.a_2<AnalyticsTracker> analyticsReporterProvider;

  private final e10.a_2<ToastHelper> toasterProvider;

  private final e10.a_2<FeatureManager> configProvider;

  private final e10.a_2<RestoreCompletionNotifier> notifierProvider;

  private final e10.a_2<AutoRestoreService> featureTogglesProvider;

  public RestoreTaskListenerFactory(e10.a_2<Logger> loggerProvider,
      e10.a_2<Context> contextProvider,
      e10.a_2<RestoreNotificationHandlerFactory> actionDialogFactoryProvider,
      e10.a_2<PausedStatusPresenter> activityHelperProvider,
      e10.a_2<AppFeedbackSender> feedbackReporterProvider,
      e10.a_2<AnalyticsTracker> analyticsReporterProvider,
      e10.a_2<ToastHelper> toasterProvider,
      e10.a_2<FeatureManager> configProvider,
      e10.a_2<RestoreCompletionNotifier> notifierProvider,
      e10.a_2<AutoRestoreService> featureTogglesProvider) {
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
    // configProvider is passed as the provider itself, not its value, so the listener reads the
    // feature flag on demand.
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
