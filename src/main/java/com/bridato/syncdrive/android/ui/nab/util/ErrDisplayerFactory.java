/*
 * Creates ErrorDisplayer objects bound to a given Activity and draws the eight other dependencies
 * from injected providers on each create call. There are two overloads: one takes only the
 * activity, the other also takes a type string. They call different ErrorDisplayer constructors
 * whose argument orders differ. No state is kept between calls apart from the providers.
 */
package com.bridato.syncdrive.android.ui.nab.util;

import android.app.Activity;

import app.analytics.AnalyticsTracker;

import com.bridato.syncdrive.android.model.nab.utils.NabUtil;
import com.bridato.syncdrive.android.ui.util.ApplicationLabelFormatter;
import com.bridato.syncdrive.android.ui.util.EmptyItem;
import com.minonia.android.util.Logger;
import com.minonia.mobilecomponents.android.common.ux.gui.dialogs.factory.DialogFactory;
import app.config4.ConfigManager;
import javax.inject.Provider;

public class ErrDisplayerFactory {

    private final Provider<DialogFactory> dialogFactoryProvider;

    private final Provider<AnalyticsTracker> analyticsServiceProvider;

    private final Provider<Logger> logProvider;

    private final Provider<EmptyItem> alertDialogBuilderFactoryProvider;

    private final Provider<ConfigManager> apiConfigManagerProvider;

    private final Provider<NabUtil> nabUtilProvider;

    private final Provider<ApplicationLabelFormatter> placeholderHelperProvider;

    private final Provider<ActivityLauncher> activityLauncherProvider;
    /**
     * Stores providers rather than values, so dependencies are resolved on each create call and
     * not when the factory is built.
     */
    public ErrDisplayerFactory(Provider<DialogFactory> dialogFactoryProvider, Provider<AnalyticsTracker> analyticsServiceProvider, Provider<Logger> logProvider, Provider<EmptyItem> alertDialogBuilderFactoryProvider, Provider<ConfigManager> apiConfigManagerProvider, Provider<NabUtil> nabUtilProvider, Provider<ApplicationLabelFormatter> placeholderHelperProvider, Provider<ActivityLauncher> activityLauncherProvider) {
        this.dialogFactoryProvider = dialogFactoryProvider;
        this.analyticsServiceProvider = analyticsServiceProvider;
        this.logProvider = logProvider;
        this.alertDialogBuilderFactoryProvider = alertDialogBuilderFactoryProvider;
        this.apiConfigManagerProvider = apiConfigManagerProvider;
        this.nabUtilProvider = nabUtilProvider;
        this.placeholderHelperProvider = placeholderHelperProvider;
        this.activityLauncherProvider = activityLauncherProvider;
    }

    /**
     * Builds a displayer with no type; the activity goes fourth, between the logger and the
     * EmptyItem value.
     */
    public ErrorDisplayer create(final Activity activity) {
        return new ErrorDisplayer(this.dialogFactoryProvider.get(), this.analyticsServiceProvider.get(), logProvider.get(), activity
                , alertDialogBuilderFactoryProvider.get(), apiConfigManagerProvider.get(), nabUtilProvider.get()
                , placeholderHelperProvider.get(), activityLauncherProvider.get());
    }

    /**
     * Here nabUtil comes before the activity and the type follows it, which differs from the
     * one-argument overload; keep each call matched to its own ErrorDisplayer constructor.
     */
    public ErrorDisplayer create(final Activity activity, final String type) {
        return new ErrorDisplayer(this.dialogFactoryProvider.get(), this.analyticsServiceProvider.get(), logProvider.get(), nabUtilProvider.get(), activity
                , type, alertDialogBuilderFactoryProvider.get(), apiConfigManagerProvider.get(), placeholderHelperProvider.get()
                , activityLauncherProvider.get());
    }

}
