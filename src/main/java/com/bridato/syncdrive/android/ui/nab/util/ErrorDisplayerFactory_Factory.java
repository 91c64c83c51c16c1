/*
 * Supplies ErrorDisplayerFactory objects through the dagger Factory interface. It stores the eight
 * providers exactly as given. Every get call passes them, unresolved, to newInstance, which builds
 * a new ErrorDisplayerFactory with them; no provider is asked for a value here. Null checks
 * therefore happen only in the ErrorDisplayerFactory constructor, so a null provider fails when
 * get is called, not when this class is created.
 */
package com.bridato.syncdrive.android.ui.nab.util;

import app.analytics.AnalyticsTracker;
import app.config4.ConfigManager;

import com.bridato.syncdrive.android.model.nab.utils.NabUtil;
import com.bridato.syncdrive.android.ui.util.ApplicationLabelFormatter;
import com.bridato.syncdrive.android.ui.util.EmptyItem;
import com.minonia.android.util.Logger;
import com.minonia.mobilecomponents.android.common.ux.gui.dialogs.factory.DialogFactory;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class ErrorDisplayerFactory_Factory implements Factory<ErrorDisplayerFactory> {
    private final Provider<DialogFactory> dialogFactoryProvider;
    private final Provider<AnalyticsTracker> analyticsServiceProvider;
    private final Provider<Logger> logProvider;
    private final Provider<EmptyItem> alertDialogBuilderFactoryProvider;
    private final Provider<ConfigManager> apiConfigManagerProvider;
    private final Provider<NabUtil> nabUtilProvider;
    private final Provider<ApplicationLabelFormatter> placeholderHelperProvider;
    private final Provider<ActivityLauncher> activityLauncherProvider;

    /**
     * Assigns without checks; a null stored here surfaces only when get builds the
     * ErrorDisplayerFactory and its constructor throws.
     */
    public ErrorDisplayerFactory_Factory(Provider<DialogFactory> dialogFactoryProvider, Provider<AnalyticsTracker> analyticsServiceProvider, Provider<Logger> logProvider, Provider<EmptyItem> alertDialogBuilderFactoryProvider, Provider<ConfigManager> apiConfigManagerProvider, Provider<NabUtil> nabUtilProvider, Provider<ApplicationLabelFormatter> placeholderHelperProvider, Provider<ActivityLauncher> activityLauncherProvider) {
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
     * Static entry point that wraps the given providers in a new instance of this class; it builds
     * no ErrorDisplayerFactory itself.
     */
    public static  ErrorDisplayerFactory_Factory create(Provider<DialogFactory> dialogFactoryProvider, Provider<AnalyticsTracker> analyticsServiceProvider, Provider<Logger> logProvider, Provider<EmptyItem> alertDialogBuilderFactoryProvider, Provider<ConfigManager> apiConfigManagerProvider, Provider<NabUtil> nabUtilProvider, Provider<ApplicationLabelFormatter> placeholderHelperProvider, Provider<ActivityLauncher> activityLauncherProvider) {
        return new ErrorDisplayerFactory_Factory(dialogFactoryProvider, analyticsServiceProvider, logProvider, alertDialogBuilderFactoryProvider, apiConfigManagerProvider, nabUtilProvider, placeholderHelperProvider, activityLauncherProvider);
    }

    /**
     * Builds an ErrorDisplayerFactory straight from the providers without needing an instance of
     * this class; get delegates here with its stored providers.
     */
    public static ErrorDisplayerFactory newInstance(Provider<DialogFactory> dialogFactoryProvider, Provider<AnalyticsTracker> analyticsServiceProvider, Provider<Logger> logProvider, Provider<EmptyItem> alertDialogBuilderFactoryProvider, Provider<ConfigManager> apiConfigManagerProvider, Provider<NabUtil> nabUtilProvider, Provider<ApplicationLabelFormatter> placeholderHelperProvider, Provider<ActivityLauncher> activityLauncherProvider) {
        return new ErrorDisplayerFactory(dialogFactoryProvider, analyticsServiceProvider, logProvider, alertDialogBuilderFactoryProvider, apiConfigManagerProvider, nabUtilProvider, placeholderHelperProvider, activityLauncherProvider);
    }

    /**
     * Returns a new ErrorDisplayerFactory on every call, because newInstance always uses new, so
     * two calls give two distinct objects that share the same providers.
     */
    @Override
    public ErrorDisplayerFactory get() {
        return newInstance(dialogFactoryProvider, analyticsServiceProvider, logProvider, alertDialogBuilderFactoryProvider, apiConfigManagerProvider, nabUtilProvider, placeholderHelperProvider, activityLauncherProvider);
    }
}
