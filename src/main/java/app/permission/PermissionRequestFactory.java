/*
 * Dagger factory that creates a PermissionManager from eleven injected dependencies. The
 * constructor only stores the providers, so nothing is resolved until get() is called. Each get()
 * call asks every provider once and passes the results, in a fixed order, to a new
 * PermissionManager. Whether managers share the same dependency instances depends on how each
 * provider is scoped, not on this class.
 */
package app.permission;

import android.content.Context;

import app.analytics.AnalyticsTracker;
import app.account3.NotificationCenter;
import app.config4.FeatureManager;
import app.sync4.SyncConfigurationPreferences;
import com.bridato.syncdrive.android.model.util.AppInfo;
import com.minonia.android.util.Logger;
import dagger.internal.Factory;
import javax.inject.Provider;
import app.lazy.ModelHolder;
import app.lazy.StateHolder;
import permissions.PermissionHelper;

public final class PermissionRequestFactory implements Factory<PermissionManager> {
    private final Provider<SyncConfigurationPreferences> syncConfigurationPreferencesProvider;
    private final Provider<PermissionRequests> permissionRequestsProvider;
    private final Provider<AnalyticsTracker> analyticsProvider;
    private final Provider<PermissionHelper> permissionHelperProvider;
    private final Provider<StateHolder> stateHolderProvider;
    private final Provider<Context> contextProvider;
    private final Provider<ModelHolder> modelHolderProvider;
    private final Provider<Logger> loggerProvider;
    private final Provider<AppInfo> appInfoProvider;
    private final Provider<NotificationCenter> notificationCenterProvider;
    private final Provider<FeatureManager> featureManagerProvider;

    /**
     * Keeps the providers as given. The parameter order is the same one get() follows when passing
     * the values on.
     */
    public PermissionRequestFactory(Provider<SyncConfigurationPreferences> syncConfigurationPreferencesProvider, Provider<PermissionRequests> permissionRequestsProvider, Provider<AnalyticsTracker> analyticsProvider, Provider<PermissionHelper> permissionHelperProvider, Provider<StateHolder> stateHolderProvider, Provider<Context> contextProvider, Provider<ModelHolder> modelHolderProvider, Provider<Logger> loggerProvider, Provider<AppInfo> appInfoProvider, Provider<NotificationCenter> notificationCenterProvider, Provider<FeatureManager> featureManagerProvider) {
        this.syncConfigurationPreferencesProvider = syncConfigurationPreferencesProvider;
        this.permissionRequestsProvider = permissionRequestsProvider;
        this.analyticsProvider = analyticsProvider;
        this.permissionHelperProvider = permissionHelperProvider;
        this.stateHolderProvider = stateHolderProvider;
        this.contextProvider = contextProvider;
        this.modelHolderProvider = modelHolderProvider;
        this.loggerProvider = loggerProvider;
        this.appInfoProvider = appInfoProvider;
        this.notificationCenterProvider = notificationCenterProvider;
        this.featureManagerProvider = featureManagerProvider;
    }

    @Override
    public PermissionManager get() {
        // Builds a new manager on every call, with arguments in the order of the PermissionManager
        // constructor. Because all providers are called before the constructor runs, a provider
        // that throws stops the call before any manager is made.
        return new PermissionManager(syncConfigurationPreferencesProvider.get(), permissionRequestsProvider.get(), analyticsProvider.get(), permissionHelperProvider.get(), stateHolderProvider.get(), contextProvider.get(), modelHolderProvider.get(), loggerProvider.get(), appInfoProvider.get(), notificationCenterProvider.get(), featureManagerProvider.get());
    }
}
