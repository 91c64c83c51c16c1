/*
 * Builds AppLifecycleTracker instances for Dagger. The constructor only stores one Provider per
 * dependency, and get() asks each provider for a value and passes the values to the tracker
 * constructor. Nothing is resolved until get() is called, and each call creates a new tracker.
 */
package app.analytics4;

import app.analytics.AnalyticsTracker;
import app.analytics.Lifecycle;
import app.config4.ConfigManager;
import app.flags2.FeatureFlag;
import app.config.PreferenceStore;
import app.sync.listener.SyncStateListener;

import com.bridato.syncdrive.android.model.nab.NabSyncServiceHandlerFactory;
import com.bridato.syncdrive.android.model.nab.utils.JsonStore;
import com.bridato.syncdrive.android.model.nab.utils.NabUtil;
import com.bridato.syncdrive.android.model.util.AuthenticationStorage;
import com.bridato.syncdrive.android.model.util.PreferenceManager2;
import com.bridato.syncdrive.android.ui.util.AppUpdateHandler;
import com.minonia.android.network.NetworkManager;
import com.minonia.android.snc.EvdaRelRequest;
import com.minonia.android.util.Logger;

import dagger.internal.Factory;

import java.util.concurrent.ThreadFactory;

import javax.inject.Provider;

public final class AppLifecycleTrackerFactory implements Factory {
    private final Provider<AnalyticsTracker> analyticsProvider;
    /**
     * Supplies the ConfigManager the tracker keeps as userSettings, used for sync suppression and
     * app-state checks.
     */
    private final Provider<ConfigManager> accountSettingsProvider;
    private final Provider<PreferenceStore> preferencesProvider;
    private final Provider<EvdaRelRequest> configRequestProvider;
    /**
     * Supplies the AuthenticationStorage kept as deviceState, whose login status gates the
     * Location Services property.
     */
    private final Provider<AuthenticationStorage> deviceStateProvider;
    /**
     * Supplies the SyncStateListener the tracker schedules when the last started activity stops.
     */
    private final Provider<SyncStateListener> backgroundWorkerProvider;
    private final Provider<JsonStore> jsonStoreProvider;
    private final Provider<NabUtil> nabUtilProvider;
    private final Provider<Logger> loggerProvider;
    private final Provider<NabSyncServiceHandlerFactory> serviceHandlerFactoryProvider;
    private final Provider<NetworkManager> networkProvider;
    private final Provider<UserAnalyticsTracker> userAnalyticsTrackerProvider;
    private final Provider<AppUpdateHandler> updateCheckerProvider;
    /**
     * Supplies the SessionTimer that becomes the tracker's sessionMonitor, despite the field name.
     */
    private final Provider<SessionTimer> utilProvider;
    /**
     * Supplies the ActivityLaunchTracker that becomes the tracker's sessionTracker, used for
     * launch tracking on resume.
     */
    private final Provider<ActivityLaunchTracker> storyProvider;
    private final Provider<FeatureFlag> featureCheckerProvider;
    private final Provider<PreferenceManager2> sessionManagerProvider;
    /**
     * Supplies the Lifecycle whose begin() the tracker calls from onStart.
     */
    private final Provider<Lifecycle> syncStarterProvider;
    /**
     * Supplies the ThreadFactory the tracker uses to run the non-premium config fetch on a
     * separate thread.
     */
    private final Provider<ThreadFactory> threadFactoryProvider;

    /**
     * The parameter order matches the AppLifecycleTracker constructor. Providers are only stored
     * here, so creating the factory creates none of the dependencies.
     */
    public AppLifecycleTrackerFactory(Provider<ActivityLaunchTracker> storyProvider, Provider<SyncStateListener> backgroundWorkerProvider, Provider<NabSyncServiceHandlerFactory> serviceHandlerFactoryProvider, Provider<NabUtil> nabUtilProvider, Provider<UserAnalyticsTracker> userAnalyticsTrackerProvider, Provider<SessionTimer> utilProvider, Provider<AnalyticsTracker> analyticsProvider, Provider<ConfigManager> accountSettingsProvider, Provider<AuthenticationStorage> deviceStateProvider, Provider<PreferenceStore> preferencesProvider, Provider<NetworkManager> networkProvider, Provider<AppUpdateHandler> updateCheckerProvider, Provider<ThreadFactory> threadFactoryProvider, Provider<JsonStore> jsonStoreProvider, Provider<Logger> loggerProvider, Provider<Lifecycle> syncStarterProvider, Provider<FeatureFlag> featureCheckerProvider, Provider<EvdaRelRequest> configRequestProvider, Provider<PreferenceManager2> sessionManagerProvider) {
        this.storyProvider = storyProvider;
        this.backgroundWorkerProvider = backgroundWorkerProvider;
        this.serviceHandlerFactoryProvider = serviceHandlerFactoryProvider;
        this.nabUtilProvider = nabUtilProvider;
        this.userAnalyticsTrackerProvider = userAnalyticsTrackerProvider;
        this.utilProvider = utilProvider;
        this.analyticsProvider = analyticsProvider;
        this.accountSettingsProvider = accountSettingsProvider;
        this.deviceStateProvider = deviceStateProvider;
        this.preferencesProvider = preferencesProvider;
        this.networkProvider = networkProvider;
        this.updateCheckerProvider = updateCheckerProvider;
        this.threadFactoryProvider = threadFactoryProvider;
        this.jsonStoreProvider = jsonStoreProvider;
        this.loggerProvider = loggerProvider;
        this.syncStarterProvider = syncStarterProvider;
        this.featureCheckerProvider = featureCheckerProvider;
        this.configRequestProvider = configRequestProvider;
        this.sessionManagerProvider = sessionManagerProvider;
    }

    /**
     * Calls get() once on every provider per invocation, in the constructor's argument order.
     * Whether a provider returns a shared or fresh object depends on its binding, but the tracker
     * returned is new on each call.
     */
    @Override
    public Object get() {
        return new AppLifecycleTracker(this.storyProvider.get(), this.backgroundWorkerProvider.get(), this.serviceHandlerFactoryProvider.get(), this.nabUtilProvider.get(), this.userAnalyticsTrackerProvider.get(), this.utilProvider.get(), this.analyticsProvider.get(), this.accountSettingsProvider.get(), this.deviceStateProvider.get(), this.preferencesProvider.get(), this.networkProvider.get(), this.updateCheckerProvider.get(), this.threadFactoryProvider.get(), this.jsonStoreProvider.get(), this.loggerProvider.get(), this.syncStarterProvider.get(), this.featureCheckerProvider.get(), this.configRequestProvider.get(), this.sessionManagerProvider.get());
    }
}
