package com.bridato.syncdrive.android.ui.appfeedback;

import app.analytics.AnalyticsTracker;

import com.minonia.android.features.appfeedback.AppFeedbackSender;
import com.minonia.android.features.appfeedback.AppInfo;
import com.minonia.android.features.appfeedback.config.ConfigUpdater;
import com.minonia.android.util.Logger;
import com.minonia.mobilecomponents.android.common.ux.gui.dialogs.factory.DialogFactory;

import dagger.internal.Factory;

import app.cleanup.ui.ActivityPresenterFactory;

import javax.inject.Provider;

import app.feedback.params.ParamsEditor;

/**
 * Builds a new RatingManager on each get(); the inFlow flag then lives only in that instance.
 */
public final class RatingManager_Factory implements d_2 {
    private final a_2<AppInfo> appInfoProvider;

    private final a_2<ConfigUpdater> configManagerProvider;

    private final a_2<ParamsEditor> paramsEditorProvider;

    private final a_2<AppFeedbackSender> feedbackSenderProvider;

    private final a_2<Logger> loggerProvider;

    private final a_2<AnalyticsTracker> contextHelperProvider;

    private final a_2<ActivityPresenterFactory> ratingDialogFactoryProvider;

    private final a_2<DialogFactory> dialogFactoryProvider;

    public RatingManager_Factory(a_2<AppInfo> appInfoProvider, a_2<ConfigUpdater> configManagerProvider,
        a_2<ParamsEditor> paramsEditorProvider,
        a_2<AppFeedbackSender> feedbackSenderProvider, a_2<Logger> loggerProvider,
        a_2<AnalyticsTracker> contextHelperProvider,
        a_2<ActivityPresenterFactory> ratingDialogFactoryProvider,
        a_2<DialogFactory> dialogFactoryProvider) {
    this.appInfoProvider = appInfoProvider;
    this.configManagerProvider = configManagerProvider;
    this.paramsEditorProvider = paramsEditorProvider;
    this.feedbackSenderProvider = feedbackSenderProvider;
    this.loggerProvider = loggerProvider;
    this.contextHelperProvider = contextHelperProvider;
    this.ratingDialogFactoryProvider = ratingDialogFactoryProvider;
    this.dialogFactoryProvider = dialogFactoryProvider;
  }

  @Override
  public Object get() {
    // The argument order follows the RatingManager constructor, which takes the presenter factory
    // before the dialog factory.
    return new RatingManager(
        appInfoProvider.get(),
        configManagerProvider.get(),
        paramsEditorProvider.get(),
        feedbackSenderProvider.get(),
        loggerProvider.get(),
        contextHelperProvider.get(),
        ratingDialogFactoryProvider.get(),
        dialogFactoryProvider.get());
  }
}
