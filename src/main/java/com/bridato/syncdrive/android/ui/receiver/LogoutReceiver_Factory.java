/*
 * Builds a fully populated LogoutReceiver. get creates a new receiver on each call and assigns all
 * thirteen dependency fields straight from the providers passed to the constructor. It writes the
 * receiver's package-access fields directly rather than going through
 * LogoutReceiverMembersInjector, so the two must be kept in step when a field is added or removed.
 * Because Factory is used as a raw type, get returns Object and callers must cast the result.
 */
package com.bridato.syncdrive.android.ui.receiver;

import javax.inject.Provider;

import app.config.PreferenceStore;
import app.config4.ConfigManager;
import app.account3.SyncNotificationListener;
import app.logout.LogoutTaskFactory;
import app.sync4.SyncConfigurationPreferences;

import com.bridato.syncdrive.android.model.nab.utils.NabUtil;
import com.bridato.syncdrive.android.model.util.AppInfo;
import com.bridato.syncdrive.android.model.util.AuthenticationStorage;
import com.bridato.syncdrive.android.model.util.PreferenceManager2;
import com.bridato.syncdrive.android.model.util.SignatureVerifier;
import com.bridato.syncdrive.android.ui.nab.util.ActivityLauncher;
import com.bridato.syncdrive.android.ui.nab.util.NabUiUtils;
import com.minonia.android.util.Logger;

import dagger.internal.Factory;

/**
 * Stateless apart from the providers, so repeated get calls share nothing except what the
 * providers themselves return.
 */
public final class LogoutReceiver_Factory implements Factory {

    /**
     * Providers are kept rather than values, so each get call fetches a value from every provider
     * again.
     */
    private final Provider<LogoutTaskFactory> taskLauncherProvider;
    private final Provider<SignatureVerifier> certificateValidatorProvider;
    private final Provider<AppInfo> appInfoProvider;
    private final Provider<SyncConfigurationPreferences> syncSettingsProvider;
    private final Provider<ConfigManager> accountStatusProvider;
    private final Provider<Logger> loggerProvider;
    private final Provider<AuthenticationStorage>  mediaDataclassConfigProvider;
    private final Provider<NabUiUtils> nabUiUtilsProvider;
    private final Provider<NabUtil> nabUtilProvider;
    private final Provider<SyncNotificationListener> statusHandlerProvider;
    private final Provider<PreferenceStore> preferenceStoreProvider;
    private final Provider<PreferenceManager2> sessionManagerProvider;
    private final Provider<ActivityLauncher> activityLauncherProvider;

    /**
     * This constructor takes its providers in a different order from
     * LogoutReceiverMembersInjector's. The distinct parameter types make a swapped argument a
     * compile error.
     */
    public LogoutReceiver_Factory(Provider<LogoutTaskFactory> taskLauncherProvider,
                                  Provider<SignatureVerifier> certificateValidatorProvider,
                                  Provider<AppInfo> appInfoProvider,
                                  Provider<SyncConfigurationPreferences> syncSettingsProvider,
                                  Provider<ConfigManager> accountStatusProvider,
                                  Provider<Logger> loggerProvider,
                                  Provider<AuthenticationStorage> mediaDataclassConfigProvider,
                                  Provider<NabUiUtils> nabUiUtilsProvider,
                                  Provider<NabUtil> nabUtilProvider,
                                  Provider<SyncNotificationListener> statusHandlerProvider,
                                  Provider<PreferenceStore> preferenceStoreProvider,
                                  Provider<PreferenceManager2> sessionManagerProvider,
                                  Provider<ActivityLauncher> activityLauncherProvider) {
        this.taskLauncherProvider = taskLauncherProvider;
        this.certificateValidatorProvider = certificateValidatorProvider;
        this.appInfoProvider = appInfoProvider;
        this.syncSettingsProvider = syncSettingsProvider;
        this.accountStatusProvider = accountStatusProvider;
        this.loggerProvider = loggerProvider;
        this.mediaDataclassConfigProvider = mediaDataclassConfigProvider;
        this.nabUiUtilsProvider = nabUiUtilsProvider;
        this.nabUtilProvider = nabUtilProvider;
        this.statusHandlerProvider = statusHandlerProvider;
        this.preferenceStoreProvider = preferenceStoreProvider;
        this.sessionManagerProvider = sessionManagerProvider;
        this.activityLauncherProvider = activityLauncherProvider;
    }

    @Override
    public Object get() {
        // Each call creates a new receiver, so two calls never return the same instance.
        final LogoutReceiver logoutReceiver = new LogoutReceiver();
        // Fields are filled in constructor-parameter order. If a provider throws, the partly built
        // receiver is never returned.
        logoutReceiver.taskLauncher = taskLauncherProvider.get();
        logoutReceiver.certificateValidator = certificateValidatorProvider.get();
        logoutReceiver.appInfo = appInfoProvider.get();
        logoutReceiver.syncSettings = syncSettingsProvider.get();
        logoutReceiver.accountStatus = accountStatusProvider.get();
        logoutReceiver.logger = loggerProvider.get();
        logoutReceiver.mediaDataclassConfig = mediaDataclassConfigProvider.get();
        logoutReceiver.nabUiUtils = nabUiUtilsProvider.get();
        logoutReceiver.nabUtil = nabUtilProvider.get();
        logoutReceiver.statusHandler = statusHandlerProvider.get();
        logoutReceiver.preferenceStore = preferenceStoreProvider.get();
        logoutReceiver.sessionManager = sessionManagerProvider.get();
        logoutReceiver.activityLauncher = activityLauncherProvider.get();
        // Returned as Object because of the raw Factory type.
        return logoutReceiver;
    }
}
