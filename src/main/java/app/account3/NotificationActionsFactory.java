package app.account3;

import android.content.Context;

import app.analytics.ActivityConfig;
import app.analytics.AnalyticsTracker;
import app.inject.ValueFactory;
import app.inject.ValueProvider;
import app.lazy.BuildVersionChecker;
import app.lazy.SettingsHolder;
import app.di.placeholder.Placeholder;
import com.bridato.syncdrive.android.ui.deeplinking.DeepLinkRouter;
import com.bridato.syncdrive.android.ui.nab.util.ActivityLauncher;
import com.minonia.android.util.Logger;

/**
 * Each get() call builds a new NotificationActions from freshly read providers, so nothing is
 * cached between calls.
 */
public final class NotificationActionsFactory implements ValueFactory {
    private final ValueProvider<Context> contextProvider;
    private final ValueProvider<ActivityConfig> activityConfigProvider;
    private final ValueProvider<AnalyticsTracker> analyticsTrackerProvider;
    private final ValueProvider<Logger> loggerProvider;
    private final ValueProvider<DeepLinkRouter> deepLinkRouterProvider;
    private final ValueProvider<String> deepLinkPrefixProvider;
    private final ValueProvider<ActivityLauncher> activityLauncherProvider;
    private final ValueProvider<Placeholder> navigationHelperProvider;
    private final ValueProvider<SettingsHolder> settingsHolderProvider;
    private final ValueProvider<BuildVersionChecker> preferenceConfigProvider;

    /**
     * The parameter order follows the NotificationActions constructor, not the field order. The
     * values are passed positionally in get(), so a reorder here must match there.
     */
    public NotificationActionsFactory(ValueProvider<Context> contextProvider, ValueProvider<Placeholder> navigationHelperProvider, ValueProvider<SettingsHolder> settingsHolderProvider, ValueProvider<Logger> loggerProvider, ValueProvider<BuildVersionChecker> preferenceConfigProvider, ValueProvider<DeepLinkRouter> deepLinkRouterProvider, ValueProvider<String> deepLinkPrefixProvider, ValueProvider<ActivityLauncher> activityLauncherProvider, ValueProvider<AnalyticsTracker> analyticsTrackerProvider, ValueProvider<ActivityConfig> activityConfigProvider) {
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
        // The BuildVersionChecker is passed in, but NotificationActions does not store it.
        return new NotificationActions(this.contextProvider.get(), this.navigationHelperProvider.get(), this.settingsHolderProvider.get(), this.loggerProvider.get(), this.preferenceConfigProvider.get(), this.deepLinkRouterProvider.get(), this.deepLinkPrefixProvider.get(), this.activityLauncherProvider.get(), this.analyticsTrackerProvider.get(), this.activityConfigProvider.get());
    }
}
