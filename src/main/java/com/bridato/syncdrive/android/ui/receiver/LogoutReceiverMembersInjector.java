/*
 * Fills the thirteen dependency fields of an existing LogoutReceiver from providers held since
 * construction. injectMembers asks each provider for one value and passes it to a matching static
 * setter, one field per setter, and any setter may also be called alone. The receiver's fields
 * carry no access modifier, so this class must stay in the receiver's package to write them
 * directly. It covers the same fields as LogoutReceiver_Factory but takes its providers in a
 * different order, so both must change together when a field is added or removed.
 */
package com.bridato.syncdrive.android.ui.receiver;

import dagger.MembersInjector;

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

/**
 * Holds no state but its providers, so one instance can inject any number of receivers.
 */
public final class LogoutReceiverMembersInjector implements MembersInjector<LogoutReceiver> {
    /**
     * There is one provider per receiver field, and each is asked again on every injectMembers
     * call. Whether two receivers share an object therefore depends on what the provider returns.
     */
    private final Provider<ActivityLauncher> activityLauncherProvider;
    private final Provider<ConfigManager> accountStatusProvider;
    private final Provider<AuthenticationStorage> mediaDataclassConfigProvider;
    private final Provider<Logger> loggerProvider;
    private final Provider<LogoutTaskFactory> taskLauncherProvider;
    private final Provider<NabUiUtils> nabUiUtilsProvider;
    private final Provider<AppInfo> appInfoProvider;
    private final Provider<SignatureVerifier> certificateValidatorProvider;
    private final Provider<PreferenceStore> preferenceStoreProvider;
    private final Provider<SyncConfigurationPreferences> syncSettingsProvider;
    private final Provider<NabUtil> nabUtilProvider;
    private final Provider<PreferenceManager2> sessionManagerProvider;
    private final Provider<SyncNotificationListener> statusHandlerProvider;

    /**
     * Every parameter has a distinct Provider type, so passing providers in the wrong order fails
     * to compile rather than mixing up fields.
     */
    public LogoutReceiverMembersInjector(Provider<ActivityLauncher> activityLauncherProvider, Provider<ConfigManager> accountStatusProvider, Provider<AuthenticationStorage> mediaDataclassConfigProvider, Provider<Logger> loggerProvider, Provider<LogoutTaskFactory> taskLauncherProvider, Provider<NabUiUtils> nabUiUtilsProvider, Provider<AppInfo> appInfoProvider, Provider<SignatureVerifier> certificateValidatorProvider, Provider<PreferenceStore> preferenceStoreProvider, Provider<SyncConfigurationPreferences> syncSettingsProvider, Provider<NabUtil> nabUtilProvider, Provider<PreferenceManager2> sessionManagerProvider, Provider<SyncNotificationListener> statusHandlerProvider) {
        this.activityLauncherProvider = activityLauncherProvider;
        this.accountStatusProvider = accountStatusProvider;
        this.mediaDataclassConfigProvider = mediaDataclassConfigProvider;
        this.loggerProvider = loggerProvider;
        this.taskLauncherProvider = taskLauncherProvider;
        this.nabUiUtilsProvider = nabUiUtilsProvider;
        this.appInfoProvider = appInfoProvider;
        this.certificateValidatorProvider = certificateValidatorProvider;
        this.preferenceStoreProvider = preferenceStoreProvider;
        this.syncSettingsProvider = syncSettingsProvider;
        this.nabUtilProvider = nabUtilProvider;
        this.sessionManagerProvider = sessionManagerProvider;
        this.statusHandlerProvider = statusHandlerProvider;
    }

    @Override
    public void injectMembers(LogoutReceiver instance) {
        // Fields are set one at a time in this order. If a provider throws, the earlier fields are
        // already set and the later ones keep their old values.
        injectActivityLauncher(instance, activityLauncherProvider.get());
        injectAccountStatus(instance, accountStatusProvider.get());
        injectMediaDataclassConfig(instance, mediaDataclassConfigProvider.get());
        injectLogger(instance, loggerProvider.get());
        injectTaskLauncher(instance, taskLauncherProvider.get());
        injectNabUiUtils(instance, nabUiUtilsProvider.get());
        injectAppInfo(instance, appInfoProvider.get());
        injectCertificateValidator(instance, certificateValidatorProvider.get());
        injectPreferenceStore(instance, preferenceStoreProvider.get());
        injectSyncSettings(instance, syncSettingsProvider.get());
        injectNabUtil(instance, nabUtilProvider.get());
        injectSessionManager(instance, sessionManagerProvider.get());
        injectStatusHandler(instance, statusHandlerProvider.get());
    }


    /**
     * Each setter overwrites its field unconditionally, null included, and does nothing else.
     */
    public static void injectActivityLauncher(final LogoutReceiver instance, final ActivityLauncher activityLauncher) {
        instance.activityLauncher = activityLauncher;
    }

    public static void injectAccountStatus(final LogoutReceiver instance, final ConfigManager accountStatus) {
        instance.accountStatus = accountStatus;
    }

    /**
     * The AuthenticationStorage goes into the field named mediaDataclassConfig, which
     * LogoutReceiver uses for setLoginStatus and setMediaDataclasses.
     */
    public static void injectMediaDataclassConfig(final LogoutReceiver instance, final AuthenticationStorage mediaDataclassConfig) {
        instance.mediaDataclassConfig = mediaDataclassConfig;
    }

    public static void injectLogger(final LogoutReceiver instance, final Logger logger) {
        instance.logger = logger;
    }

    public static void injectTaskLauncher(final LogoutReceiver instance, final LogoutTaskFactory taskLauncher) {
        instance.taskLauncher = taskLauncher;
    }

    public static void injectNabUiUtils(final LogoutReceiver instance, final NabUiUtils nabUiUtils) {
        instance.nabUiUtils = nabUiUtils;
    }

    public static void injectAppInfo(final LogoutReceiver instance, final AppInfo appInfo) {
        instance.appInfo = appInfo;
    }

    /**
     * This is the verifier that onReceive runs on the cert_bytes extra before taking any action.
     */
    public static void injectCertificateValidator(final LogoutReceiver instance, final SignatureVerifier certificateValidator) {
        instance.certificateValidator = certificateValidator;
    }

    public static void injectPreferenceStore(final LogoutReceiver instance, final PreferenceStore preferenceStore) {
        instance.preferenceStore = preferenceStore;
    }

    /**
     * The standalone logout callback uses this object both for the contacts setting and for
     * setMediaDataclasses.
     */
    public static void injectSyncSettings(final LogoutReceiver instance, final SyncConfigurationPreferences syncSettings) {
        instance.syncSettings = syncSettings;
    }

    public static void injectNabUtil(final LogoutReceiver instance, final NabUtil nabUtil) {
        instance.nabUtil = nabUtil;
    }

    public static void injectSessionManager(final LogoutReceiver instance, final PreferenceManager2 sessionManager) {
        instance.sessionManager = sessionManager;
    }

    public static void injectStatusHandler(final LogoutReceiver instance, final SyncNotificationListener statusHandler) {
        instance.statusHandler = statusHandler;
    }
}
