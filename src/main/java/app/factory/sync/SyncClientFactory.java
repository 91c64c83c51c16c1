/*
 * Factory that builds a new MessageMinderConfig on each get() from thirteen injected providers.
 * The constructor stores every provider unchanged. get() resolves twelve of them to their current
 * values. The feature manager is the exception: its provider is passed on as it is, so the config
 * can ask it for a FeatureManager later. Nothing is cached between calls, so each config carries
 * whatever instances the providers return at that moment.
 */
package app.factory.sync;

import com.bridato.syncdrive.android.model.nab.utils.NabUtil;
import com.bridato.syncdrive.android.model.util.DataStorage;
import com.minonia.android.util.Logger;

import app.auth6.AuthSession;
import app.config.PreferenceStore;
import app.config4.ConfigManager;
import app.config4.DebugConfig;
import app.config4.FeatureManager;
import app.config4.UserAgent;
import app.dv.repo.FeatureState;
import app.dv.repo.UsageProvider;
import app.permission.PermissionManager;
import app.sync4.SyncConfigurationPreferences;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class SyncClientFactory implements Factory {
    private final Provider<ConfigManager> configManagerProvider;
    /**
     * Handed on unresolved by get(), unlike the other twelve providers.
     */
    private final Provider<FeatureManager> featureManagerProvider;
    private final Provider<AuthSession> authSessionProvider;
    private final Provider<SyncConfigurationPreferences> syncConfigurationPreferencesProvider;
    private final Provider<Logger> loggerProvider;
    private final Provider<PermissionManager> permissionManagerProvider;
    private final Provider<FeatureState> featureStateProvider;
    private final Provider<UsageProvider> usageProviderProvider;
    private final Provider<DebugConfig> debugConfigProvider;
    private final Provider<UserAgent> userAgentProvider;
    private final Provider<DataStorage> dataStorageProvider;
    private final Provider<NabUtil> nabUtilProvider;
    private final Provider<PreferenceStore> preferenceStoreProvider;

    /**
     * Stores each provider without calling it, so no dependency is created and no null check is
     * made until get() runs.
     */
    public SyncClientFactory(
            Provider<ConfigManager> configManagerProvider,
            Provider<FeatureManager> featureManagerProvider,
            Provider<AuthSession> authSessionProvider,
            Provider<SyncConfigurationPreferences> syncConfigurationPreferencesProvider,
            Provider<Logger> loggerProvider,
            Provider<PermissionManager> permissionManagerProvider,
            Provider<FeatureState> featureStateProvider,
            Provider<UsageProvider> usageProviderProvider,
            Provider<DebugConfig> debugConfigProvider,
            Provider<UserAgent> userAgentProvider,
            Provider<DataStorage> dataStorageProvider,
            Provider<NabUtil> nabUtilProvider,
            Provider<PreferenceStore> preferenceStoreProvider
    ) {
        this.configManagerProvider = configManagerProvider;
        this.featureManagerProvider = featureManagerProvider;
        this.authSessionProvider = authSessionProvider;
        this.syncConfigurationPreferencesProvider = syncConfigurationPreferencesProvider;
        this.loggerProvider = loggerProvider;
        this.permissionManagerProvider = permissionManagerProvider;
        this.featureStateProvider = featureStateProvider;
        this.usageProviderProvider = usageProviderProvider;
        this.debugConfigProvider = debugConfigProvider;
        this.userAgentProvider = userAgentProvider;
        this.dataStorageProvider = dataStorageProvider;
        this.nabUtilProvider = nabUtilProvider;
        this.preferenceStoreProvider = preferenceStoreProvider;
    }

    @Override
    public Object get() {
        // The argument order must match MessageMinderConfig's constructor. The config manager
        // comes first, then the feature manager provider, then the remaining resolved values in
        // field order through the preference store.
        return new MessageMinderConfig(
                configManagerProvider.get(),
                featureManagerProvider,
                authSessionProvider.get(),
                syncConfigurationPreferencesProvider.get(),
                loggerProvider.get(),
                permissionManagerProvider.get(),
                featureStateProvider.get(),
                usageProviderProvider.get(),
                debugConfigProvider.get(),
                userAgentProvider.get(),
                dataStorageProvider.get(),
                nabUtilProvider.get(),
                preferenceStoreProvider.get()
        );
    }
}
