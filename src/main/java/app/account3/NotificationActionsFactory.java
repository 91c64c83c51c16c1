/*
 * Dagger factory that constructs a new NotificationActions from ten providers each time get() is
 * called. Providers are stored at construction and resolved only inside get(), so every instance
 * receives whatever each binding supplies at that moment. The argument order in get() must follow
 * the NotificationActions constructor. navigationHelperProvider supplies the Placeholder argument,
 * and preferenceConfigProvider supplies the BuildVersionChecker.
 */
package app.account3;

import android.content.Context;

import app.analytics.ActivityConfig;
import app.analytics.AnalyticsTracker;
import dagger.internal.Factory;
import javax.inject.Provider;
import app.lazy.BuildVersionChecker;
import app.lazy.SettingsHolder;
import app.di.placeholder.Placeholder;
import com.bridato.syncdrive.android.ui.deeplinking.DeepLinkRouter;
import com.bridato.syncdrive.android.ui.nab.util.ActivityLauncher;
import com.minonia.android.util.Logger;

/**
 * Implements the raw Factory type, so get() returns Object and callers cast the result.
 */
public final class NotificationActionsFactory implements Factory {
    private final Provider<Context> contextProvider;
    private final Provider<ActivityConfig> activityConfigProvider;
    private final Provider<AnalyticsTracker> analyticsTrackerProvider;
    private final Provider<Logger> loggerProvider;
    private final Provider<DeepLinkRouter> deepLinkRouterProvider;
    private final Provider<String> deepLinkPrefixProvider;
    private final Provider<ActivityLauncher> activityLauncherProvider;
    private final Provider<Placeholder> navigationHelperProvider;
    private final Provider<SettingsHolder> settingsHolderProvider;
    private final Provider<BuildVersionChecker> preferenceConfigProvider;

    /**
     * Only stores the providers; no dependency is created until get() runs.
     */
    public NotificationActionsFactory(Provider<Context> contextProvider, Provider<Placeholder> navigationHelperProvider, Provider<SettingsHolder> settingsHolderProvider, Provider<Logger> loggerProvider, Provider<BuildVersionChecker> preferenceConfigProvider, Provider<DeepLinkRouter> deepLinkRouterProvider, Provider<String> deepLinkPrefixProvider, Provider<ActivityLauncher> activityLauncherProvider, Provider<AnalyticsTracker> analyticsTrackerProvider, Provider<ActivityConfig> activityConfigProvider) {
        this.contextProvider = contextProvider;
        this.navigationHelperProvider = navigationHelperProvider;
        this.settingsHolderProvider = settingsHolderProvider;
        this.loggerProvider = loggerProvider;
        this.preferenceConfigProvider = preferenceConfigProvider;
        this.deepLinkRouterProvider = deepLinkRouterProvider;
        this.deepLinkPrefixProvider = deepLinkPrefixProvider;
        this.activityLauncherProvider = activityLauncherProvider;
        this.analyticsTrackerProvider = analyticsTrackerProvider;
        this.activityConfigProvider = activityConfigProvider;
    }

    @Override
    public Object get() {
        // Each call creates a fresh instance, because this factory does no caching of its own.
        return new NotificationActions(this.contextProvider.get(), this.navigationHelperProvider.get(), this.settingsHolderProvider.get(), this.loggerProvider.get(), this.preferenceConfigProvider.get(), this.deepLinkRouterProvider.get(), this.deepLinkPrefixProvider.get(), this.activityLauncherProvider.get(), this.analyticsTrackerProvider.get(), this.activityConfigProvider.get());
    }
}
