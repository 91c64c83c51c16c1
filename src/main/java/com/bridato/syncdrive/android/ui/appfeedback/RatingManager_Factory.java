/*
 * Dagger factory that builds a RatingManager from eight providers. Each get call reads every
 * provider once and returns a new manager, so the inFlow flag is per instance unless the binding
 * caches the result. The Factory type is used raw, so get returns Object and callers must cast the
 * result.
 */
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

public final class RatingManager_Factory implements Factory {
    private final Provider<AppInfo> appInfoProvider;

    private final Provider<ConfigUpdater> configManagerProvider;

    /**
     * This provider feeds the constructor's paramsProvider parameter, whose params become the
     * rating expression's variables.
     */
    private final Provider<ParamsEditor> paramsEditorProvider;

    private final Provider<AppFeedbackSender> feedbackSenderProvider;

    private final Provider<Logger> loggerProvider;

    private final Provider<AnalyticsTracker> analyticsTrackerProvider;

    private final Provider<ActivityPresenterFactory> ratingDialogFactoryProvider;

    private final Provider<DialogFactory> dialogFactoryProvider;

    public RatingManager_Factory(Provider<AppInfo> appInfoProvider, Provider<ConfigUpdater> configManagerProvider,
        Provider<ParamsEditor> paramsEditorProvider,
        Provider<AppFeedbackSender> feedbackSenderProvider, Provider<Logger> loggerProvider,
        Provider<AnalyticsTracker> analyticsTrackerProvider,
        Provider<ActivityPresenterFactory> ratingDialogFactoryProvider,
        Provider<DialogFactory> dialogFactoryProvider) {
    this.appInfoProvider = appInfoProvider;
    this.configManagerProvider = configManagerProvider;
    this.paramsEditorProvider = paramsEditorProvider;
    this.feedbackSenderProvider = feedbackSenderProvider;
    this.loggerProvider = loggerProvider;
    this.analyticsTrackerProvider = analyticsTrackerProvider;
    this.ratingDialogFactoryProvider = ratingDialogFactoryProvider;
    this.dialogFactoryProvider = dialogFactoryProvider;
  }

  @Override
  public Object get() {
    // Arguments follow the constructor's parameter order, in which ratingDialogFactory comes
    // before dialogFactory. Both are factory types, so their order needs care when the constructor
    // changes.
    return new RatingManager(
        appInfoProvider.get(),
        configManagerProvider.get(),
        paramsEditorProvider.get(),
        feedbackSenderProvider.get(),
        loggerProvider.get(),
        analyticsTrackerProvider.get(),
        ratingDialogFactoryProvider.get(),
        dialogFactoryProvider.get());
  }
}
