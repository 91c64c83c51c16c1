/*
 * Builds a VaultSyncManager from fifteen providers, resolving fourteen of them at each get() call
 * and passing the FeatureManager provider through unresolved. Each get() returns a new manager,
 * and each new manager registers itself as a preference-change listener in its constructor, so
 * building several means several listeners react to the same timestamp writes.
 */
package app.clientsync.query;

import android.content.Context;

import app.account4.AndroidAccountHelper;
import app.analytics.AnalyticsTracker;
import app.auth6.AuthSession;
import app.auth7.AuthRequestConfig;
import app.config.PreferenceStore;
import app.config4.ConfigManager;
import app.config4.FeatureManager;
import app.lazy.ModelHolder;
import com.bridato.syncdrive.android.model.nab.utils.NabUtil;
import com.bridato.syncdrive.android.model.util.PreferenceManager2;
import com.minonia.android.util.Logger;
import com.minonia.mobilecomponents.android.clientsync.managers.ClientSyncManagerFactory;
import dagger.internal.Factory;
import javax.inject.Provider;
import text.TextUtils2;

import java.util.concurrent.ThreadFactory;

/**
 * Implements the raw Factory type, so get() is typed as Object and callers cast the result.
 */
public final class VaultSyncManagerFactory implements Factory {

    private final Provider<Logger> loggerProvider;
    private final Provider<Context> contextProvider;
    private final Provider<PreferenceStore> settingsStoreProvider;
    private final Provider<PreferenceManager2> appSettingsProvider;
    private final Provider<ModelHolder> vaultTimestampsProvider;
    private final Provider<ThreadFactory> threadFactoryProvider;
    private final Provider<ConfigManager> repoConfigProvider;
    private final Provider<NabUtil> nabUtilProvider;
    private final Provider<AndroidAccountHelper> accountStoreProvider;
    private final Provider<ClientSyncManagerFactory> clientSyncManagerFactoryProvider;
    private final Provider<TextUtils2> authGuardProvider;
    private final Provider<AuthRequestConfig> userSessionProvider;
    private final Provider<AuthSession> authTokenFetcherProvider;
    private final Provider<FeatureManager> vaultConfigProvider;
    private final Provider<AnalyticsTracker> migrationReporterProvider;

    /**
     * Providers are only stored here; none is called until get(), so dependency lookups happen
     * once per built manager, not when the factory is built.
     */
    public VaultSyncManagerFactory(
            Provider<Logger> loggerProvider,
            Provider<Context> contextProvider,
            Provider<PreferenceStore> settingsStoreProvider,
            Provider<PreferenceManager2> appSettingsProvider,
            Provider<ModelHolder> vaultTimestampsProvider,
            Provider<ThreadFactory> threadFactoryProvider,
            Provider<ConfigManager> repoConfigProvider,
            Provider<NabUtil> nabUtilProvider,
            Provider<AndroidAccountHelper> accountStoreProvider,
            Provider<ClientSyncManagerFactory> clientSyncManagerFactoryProvider,
            Provider<TextUtils2> authGuardProvider,
            Provider<AuthRequestConfig> userSessionProvider,
            Provider<AuthSession> authTokenFetcherProvider,
            Provider<FeatureManager> vaultConfigProvider,
            Provider<AnalyticsTracker> migrationReporterProvider) {
        // No null checks are made; a null provider fails only when get() dereferences it.
        this.loggerProvider = loggerProvider;
        this.contextProvider = contextProvider;
        this.settingsStoreProvider = settingsStoreProvider;
        this.appSettingsProvider = appSettingsProvider;
        this.vaultTimestampsProvider = vaultTimestampsProvider;
        this.threadFactoryProvider = threadFactoryProvider;
        this.repoConfigProvider = repoConfigProvider;
        this.nabUtilProvider = nabUtilProvider;
        this.accountStoreProvider = accountStoreProvider;
        this.clientSyncManagerFactoryProvider = clientSyncManagerFactoryProvider;
        this.authGuardProvider = authGuardProvider;
        this.userSessionProvider = userSessionProvider;
        this.authTokenFetcherProvider = authTokenFetcherProvider;
        this.vaultConfigProvider = vaultConfigProvider;
        this.migrationReporterProvider = migrationReporterProvider;
    }

    /**
     * Arguments must follow the VaultSyncManager constructor's parameter order.
     * vaultConfigProvider is handed over as the provider itself, so the manager calls get() on it
     * inside onSyncFinished and reads the FeatureManager current at each completed sync, not the
     * one present at construction.
     */
    @Override
    public Object get() {
        return new VaultSyncManager(
                loggerProvider.get(),
                contextProvider.get(),
                settingsStoreProvider.get(),
                appSettingsProvider.get(),
                vaultTimestampsProvider.get(),
                threadFactoryProvider.get(),
                repoConfigProvider.get(),
                nabUtilProvider.get(),
                accountStoreProvider.get(),
                clientSyncManagerFactoryProvider.get(),
                authGuardProvider.get(),
                userSessionProvider.get(),
                authTokenFetcherProvider.get(),
                vaultConfigProvider,
                migrationReporterProvider.get());
    }
}
