/*
 * Dagger Factory that supplies ErrDisplayerFactory instances. newInstance and get pass the eight
 * Provider objects themselves rather than values taken from them, because ErrDisplayerFactory
 * stores providers and resolves them on each create call. Each get therefore returns a new
 * ErrDisplayerFactory that holds the same provider objects. Nothing is resolved until that
 * factory's create runs.
 */
package com.bridato.syncdrive.android.ui.nab.util;

import app.analytics.AnalyticsTracker;

import com.bridato.syncdrive.android.model.nab.utils.NabUtil;
import com.bridato.syncdrive.android.ui.util.ApplicationLabelFormatter;
import com.bridato.syncdrive.android.ui.util.EmptyItem;
import com.minonia.android.util.Logger;
import com.minonia.mobilecomponents.android.common.ux.gui.dialogs.factory.DialogFactory;
import app.config4.ConfigManager;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class ErrDisplayerFactory_Factory implements Factory<ErrDisplayerFactory> {
    /**
     * Each provider field is stored and forwarded as it is; this class never calls get on any of
     * them.
     */
    private final Provider<DialogFactory> dialogFactoryProvider;

    private final Provider<AnalyticsTracker> analyticsServiceProvider;

    private final Provider<Logger> logProvider;

    private final Provider<EmptyItem> alertDialogBuilderFactoryProvider;

    private final Provider<ConfigManager> apiConfigManagerProvider;

    private final Provider<NabUtil> nabUtilProvider;

    private final Provider<ApplicationLabelFormatter> placeholderHelperProvider;

    /**
     * The activity launcher provider comes last, matching its last position in both ErrorDisplayer
     * constructor calls.
     */
    private final Provider<ActivityLauncher> activityLauncherProvider;

    /**
     * The argument order matches ErrDisplayerFactory's constructor, not the ErrorDisplayer
     * constructors, which use orders of their own.
     */
    public ErrDisplayerFactory_Factory(Provider<DialogFactory> dialogFactoryProvider
            , Provider<AnalyticsTracker> analyticsServiceProvider
            , Provider<Logger> logProvider, Provider<EmptyItem> alertDialogBuilderFactoryProvider
            , Provider<ConfigManager> apiConfigManagerProvider
            , Provider<NabUtil> nabUtilProvider
            , Provider<ApplicationLabelFormatter> placeholderHelperProvider
            , Provider<ActivityLauncher> activityLauncherProvider) {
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
     * Static entry point equivalent to the constructor; its parameter order is the same, so a
     * caller can use either one.
     */
    public static ErrDisplayerFactory_Factory create(Provider<DialogFactory> dialogFactoryProvider
            , Provider<AnalyticsTracker> analyticsServiceProvider,
            Provider<Logger> logProvider, Provider<EmptyItem> alertDialogBuilderFactoryProvider
            , Provider<ConfigManager> apiConfigManagerProvider
            , Provider<NabUtil> nabUtilProvider
            , Provider<ApplicationLabelFormatter> placeholderHelperProvider
            , Provider<ActivityLauncher> activityLauncherProvider) {
        return new ErrDisplayerFactory_Factory(dialogFactoryProvider
                , analyticsServiceProvider
                , logProvider
                , alertDialogBuilderFactoryProvider
                , apiConfigManagerProvider
                , nabUtilProvider
                , placeholderHelperProvider
                , activityLauncherProvider);
    }

    /**
     * Takes providers rather than resolved values, so a caller that builds an ErrDisplayerFactory
     * directly must supply Provider wrappers even for fixed objects.
     */
    public static ErrDisplayerFactory newInstance(Provider<DialogFactory> dialogFactoryProvider
            , Provider<AnalyticsTracker> analyticsServiceProvider
            , Provider<Logger> logProvider, Provider<EmptyItem> alertDialogBuilderFactoryProvider
            , Provider<ConfigManager> apiConfigManagerProvider
            , Provider<NabUtil> nabUtilProvider
            , Provider<ApplicationLabelFormatter> placeholderHelperProvider
            , Provider<ActivityLauncher> activityLauncherProvider) {
        return new ErrDisplayerFactory(dialogFactoryProvider
                , analyticsServiceProvider
                , logProvider
                , alertDialogBuilderFactoryProvider
                , apiConfigManagerProvider
                , nabUtilProvider
                , placeholderHelperProvider
                , activityLauncherProvider);
    }

    @Override
    public ErrDisplayerFactory get() {
        // Forwards the same eight Provider objects on every call, so every ErrDisplayerFactory
        // from this factory draws its dependencies from shared providers; whether they end up with
        // shared objects depends on how those providers are scoped.
        return newInstance(dialogFactoryProvider
                , analyticsServiceProvider
                , logProvider
                , alertDialogBuilderFactoryProvider
                , apiConfigManagerProvider
                , nabUtilProvider
                , placeholderHelperProvider
                , activityLauncherProvider);
    }
}
