package com.bridato.syncdrive.android.ui.receiver;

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

public final class LogoutReceiver_Factory implements d_2 {

    private final e10.a_2<LogoutTaskFactory> taskLauncherProvider;
    private final e10.a_2<SignatureVerifier> certificateValidatorProvider;
    private final e10.a_2<AppInfo> appInfoProvider;
    private final e10.a_2<SyncConfigurationPreferences> syncSettingsProvider;
    private final e10.a_2<ConfigManager> accountStatusProvider;
    private final e10.a_2<Logger> loggerProvider;
    private final e10.a_2<AuthenticationStorage>  mediaDataclassConfigProvider;
    private final e10.a_2<NabUiUtils> nabUiUtilsProvider;
    private final e10.a_2<NabUtil> nabUtilProvider;
    private final e10.a_2<SyncNotificationListener> statusHandlerProvider;
    private final e10.a_2<PreferenceStore> preferenceStoreProvider;
    private final e10.a_2<PreferenceManager2> sessionManagerProvider;
    private final e10.a_2<ActivityLauncher> activityLauncherProvider;

    public LogoutReceiver_Factory(e10.a_2<LogoutTaskFactory> taskLauncherProvider,
                                  e10.a_2<SignatureVerifier> certificateValidatorProvider,
                                  e10.a_2<AppInfo> appInfoProvider,
                                  e10.a_2<SyncConfigurationPreferences> syncSettingsProvider,
                                  e10.a_2<ConfigManager> accountStatusProvider,
                                  e10.a_2<Logger> loggerProvider,
                                  e10.a_2<AuthenticationStorage> mediaDataclassConfigProvider,
                                  e10.a_2<NabUiUtils> nabUiUtilsProvider,
                                  e10.a_2<NabUtil> nabUtilProvider,
                                  e10.a_2<SyncNotificationListener> statusHandlerProvider,
                                  e10.a_2<PreferenceStore> preferenceStoreProvider,
                                  e10.a_2<PreferenceManager2> sessionManagerProvider,
                                  e10.a_2<ActivityLauncher> activityLauncherProvider) {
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
        final LogoutReceiver logoutReceiver = new LogoutReceiver();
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
        return logoutReceiver;
    }
}
