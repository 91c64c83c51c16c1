/*
 * Dagger members injector that fills seventy dependencies into a SyncDriveApplication. The
 * constructor stores seventy providers, and injectMembers then walks them in field order, giving
 * each result to a static setter that assigns one field of the instance directly. Most setters
 * receive a value fetched with get() during injection. Eleven receive the Provider itself, so
 * those dependencies are fetched only when the application later calls get() on the stored
 * provider. Many setter names do not match the field they write, so the setter bodies, not their
 * names, show which field changes.
 */
package com.bridato.syncdrive.android.ui.application;

import android.content.pm.PackageManager;

import app.account4.AndroidAccountHelper;
import app.analytics.ActivityLifecycle;
import app.analytics.AnalyticsTracker;
import app.config4.ConfigManager;
import app.config4.DebugConfig;
import app.config4.FeatureManager;
import app.analytics4.AppLifecycleTracker;
import app.auth6.AtpAuthHelper;
import auth.AuthConfig;
import app.backup.analytics.BackUpAnalytics;
import app.backup.analytics.FeatureFlagBackUpAnalytics;
import app.backup4.HowToBackUpNotifier;
import app.di.session.CornerRadiusUpdater;
import app.factory.deeplink.LaunchIntentProvider;
import app.favorites.FavoritesAnalytics;
import app.ui.filter.FilterOptionsManager;
import app.stories.image.FlashbacksConfigListener;
import app.backup.di2.HibernationManager;
import hux.HuxManager;
import dagger.MembersInjector;
import app.logout.LogoutTaskFactory;
import app.lazy.ModelHolder;
import app.network.NetworkSession;
import app.account3.NotificationCenter;
import app.account3.NotificationScheduler;
import app.offline.AuthStateController;
import app.permission.PermissionManager;
import app.config.PreferenceStore;
import javax.inject.Provider;
import app.referrer.InstallReferrerHandler;
import singleton.factory.DeepLinkRouter;
import app.session.SessionStore;
import app.stories2.StoriesSyncListener;
import identity.UserIdentifierTracker;
import app.sync4.SyncConfigurationPreferences;
import app.sync.system.SystemListener;
import text.TextUtils2;
import app.backup.tracking.DataChangeTimestamps;
import app.transfer.DownloadQueue;
import app.connect.UiPreferencesController;
import app.settings.uipreferences.UiPreferencesSettingNotifier;
import app.album.action.UploadStatusUiUpdater;
import app.clientsync.query.VaultSyncManager;
import com.bridato.syncdrive.android.model.gui.description.local.LocalMediaManager;
import com.bridato.syncdrive.android.model.nab.NabSyncServiceHandlerFactory;
import com.bridato.syncdrive.android.model.nab.utils.AccountPropertiesManager;
import com.bridato.syncdrive.android.model.nab.utils.NabUtil;
import com.bridato.syncdrive.android.model.util.AppInfo;
import com.bridato.syncdrive.android.model.util.DataStorage;
import com.bridato.syncdrive.android.model.util.DateAndUrlConverter;
import com.bridato.syncdrive.android.model.util.MessageLooperThread;
import com.bridato.syncdrive.android.model.util.PreferenceManager2;
import com.bridato.syncdrive.android.model.util.StorageUpgradeNotificationUtil;
import com.bridato.syncdrive.android.model.util.sync.BackupController;
import com.bridato.syncdrive.android.ui.gui.activities.PausedUploadStatusText;
import com.bridato.syncdrive.android.ui.gui.dialogs.NetworkSwitchingDialogs;
import com.bridato.syncdrive.android.ui.nab.model.DataClassUtils;
import com.bridato.syncdrive.android.ui.nab.util.NabUiUtils;
import com.bridato.syncdrive.android.ui.util.AppUpdateHandler;
import com.bridato.syncdrive.android.ui.util.MainMenuDeeplinkDispatcher;
import com.minonia.android.applogs.AppLogManager;
import com.minonia.android.backupskip.BackUpSkipAnalyticsProvider;
import com.minonia.android.backupskip.BackUpSkipLifecycleObserver;
import com.minonia.android.features.appfeedback.AppFeedbackSender;
import com.minonia.android.features.localcontent.LocalContentManager;
import com.minonia.android.features.migrate.DownloadMigrator;
import com.minonia.android.snc.EvdaRelRequest;
import com.minonia.android.util.Logger;
import com.minonia.mobilecomponents.android.nornelin.upload.transport.UploadQueue;
import com.minonia.mockable.java.lang.ThreadUtils;

import java.util.concurrent.ThreadFactory;

/**
 * Holds no state apart from the provider fields, so one injector can fill more than one instance;
 * every call to injectMembers resolves the eager providers again.
 */
public final class SyncDriveApplicationMembersInjector implements MembersInjector<SyncDriveApplication> {
    /**
     * Fields follow constructor order, which is also the call order in injectMembers; adding a
     * dependency means adding a field, a constructor parameter, an assignment and a call in
     * matching places.
     */
    private final Provider<AppLifecycleTracker> profileAnalyticsProvider;
    private final Provider<AppLogManager> appLogManagerProvider;
    private final Provider<DateAndUrlConverter> versionUtilsProvider;
    /**
     * Passed on unresolved by injectSettingsProvider, so no DataStorage is fetched during
     * injection.
     */
    private final Provider<DataStorage> onboardingStateProviderProvider;
    private final Provider<DebugConfig> debugFlagsProvider;
    /**
     * Passed on unresolved; the DownloadQueue is fetched only when the application calls get() on
     * the stored provider.
     */
    private final Provider<DownloadQueue> downloadManagerProviderProvider;
    /**
     * Passed on unresolved and stored under the name authStateControllerProvider.
     */
    private final Provider<AuthStateController> loginHandlerProviderProvider;
    private final Provider<LocalMediaManager> localMediaManagerProvider;
    private final Provider<Logger> loggerProvider;
    /**
     * Passed on unresolved, so a LogoutTaskFactory is fetched only on demand.
     */
    private final Provider<LogoutTaskFactory> transferServiceProviderProvider;
    private final Provider<ModelHolder> taskRunnerProvider;
    private final Provider<MessageLooperThread> mltThreadProvider;
    /**
     * Passed on unresolved; each later get() goes back to the binding for a handler factory.
     */
    private final Provider<NabSyncServiceHandlerFactory> nabSyncServiceHandlerFactoryProviderProvider;
    private final Provider<NabUiUtils> nabUiUtilsProvider;
    private final Provider<NabUtil> nabUtilProvider;
    private final Provider<NetworkSwitchingDialogs> networkSwitchingDialogsProvider;
    private final Provider<PackageManager> packageManagerProvider;
    private final Provider<AppInfo> versionInfoProvider;
    private final Provider<PreferenceManager2> userSessionProvider;
    private final Provider<PreferenceStore> appPreferencesProvider;
    /**
     * Passed on unresolved into backupManagerProvider.
     */
    private final Provider<BackupController> backupManagerProviderProvider;
    private final Provider<TextUtils2> syncPreferenceHelperProvider;
    private final Provider<ThreadUtils> threadUtilsProvider;
    private final Provider<DataChangeTimestamps> appStartupProvider;
    /**
     * Passed on unresolved into uploadQueueProvider.
     */
    private final Provider<UploadQueue> uploadQueueProviderProvider;
    private final Provider<VaultSyncManager> notificationManagerProvider;
    private final Provider<AccountPropertiesManager> accountPropertiesManagerProvider;
    private final Provider<NetworkSession> networkReceiverProvider;
    private final Provider<AnalyticsTracker> appInitializerProvider;
    private final Provider<NotificationCenter> notificationCenterProvider;
    private final Provider<FavoritesAnalytics> upgradeManagerProvider;
    /**
     * Passed on unresolved into nabStatusProvider, even though it yields a PermissionManager.
     */
    private final Provider<PermissionManager> nabStatusProviderProvider;
    private final Provider<ActivityLifecycle> forceUploadHelperProvider;
    private final Provider<FeatureFlagBackUpAnalytics> activityObserverProvider;
    private final Provider<AndroidAccountHelper> accountHelperProvider;
    private final Provider<SessionStore> keyValueStoreProvider;
    /**
     * Passed on unresolved into appEnrichProvider.
     */
    private final Provider<AppFeedbackSender> appEnrichProviderProvider;
    private final Provider<EvdaRelRequest> evdaRelRequestProvider;
    private final Provider<AppUpdateHandler> appUpdateHandlerProvider;
    private final Provider<FilterOptionsManager> filterOptionsManagerProvider;
    private final Provider<AtpAuthHelper> primaryConfigProvider;
    private final Provider<StorageUpgradeNotificationUtil> localCacheManagerProvider;
    private final Provider<AuthConfig> secondaryConfigProvider;
    private final Provider<StoriesSyncListener> appStateListenerProvider;
    private final Provider<BackUpSkipLifecycleObserver> backUpSkipHelperProvider;
    private final Provider<UserIdentifierTracker> mdnTrackerProvider;
    private final Provider<BackUpSkipAnalyticsProvider> backUpSkipAnalyticsProviderProvider;
    /**
     * Passed on unresolved into syncStateProvider.
     */
    private final Provider<SyncConfigurationPreferences> syncStateProviderProvider;
    private final Provider<NotificationScheduler> startupManagerProvider;
    private final Provider<BackUpAnalytics> lifecycleObserverProvider;
    private final Provider<LaunchIntentProvider> uiEventSinkProvider;
    private final Provider<ThreadFactory> threadFactoryProvider;
    private final Provider<DataClassUtils> dataClassUtilsProvider;
    private final Provider<UiPreferencesController> uiPreferencesControllerProvider;
    private final Provider<DeepLinkRouter> analyticsRegistryProvider;
    private final Provider<UiPreferencesSettingNotifier> fileObserverProvider;
    private final Provider<DownloadMigrator> downloadMigratorProvider;
    private final Provider<CornerRadiusUpdater> contentObserverProvider;
    /**
     * Passed on unresolved; SyncDriveBaseApplication.runStartupChecks calls get() on a
     * featureFlagsProvider field, so the FeatureManager is fetched at that point rather than here.
     */
    private final Provider<FeatureManager> featureFlagsProviderProvider;
    private final Provider<PausedUploadStatusText> notifierProvider;
    private final Provider<FlashbacksConfigListener> connectivityListenerProvider;
    private final Provider<UploadStatusUiUpdater> transferPolicyProvider;
    private final Provider<HibernationManager> hibernationManagerProvider;
    private final Provider<MainMenuDeeplinkDispatcher> cleanupHelperProvider;
    private final Provider<HowToBackUpNotifier> connectivityRegistryProvider;
    private final Provider<HuxManager> sessionManagerProvider;
    private final Provider<InstallReferrerHandler> nabInitializerProvider;
    private final Provider<SystemListener> startupCheckerProvider;
    private final Provider<LocalContentManager> localContentManagerProvider;
    private final Provider<ConfigManager> appStateManagerProvider;

    /**
     * Only assigns the seventy providers; none is called here, and each is first used in
     * injectMembers.
     */
    public SyncDriveApplicationMembersInjector(Provider<AppLifecycleTracker> profileAnalyticsProvider, Provider<AppLogManager> appLogManagerProvider, Provider<DateAndUrlConverter> versionUtilsProvider, Provider<DataStorage> onboardingStateProviderProvider, Provider<DebugConfig> debugFlagsProvider, Provider<DownloadQueue> downloadManagerProviderProvider, Provider<AuthStateController> loginHandlerProviderProvider, Provider<LocalMediaManager> localMediaManagerProvider, Provider<Logger> loggerProvider, Provider<LogoutTaskFactory> transferServiceProviderProvider, Provider<ModelHolder> taskRunnerProvider, Provider<MessageLooperThread> mltThreadProvider, Provider<NabSyncServiceHandlerFactory> nabSyncServiceHandlerFactoryProviderProvider, Provider<NabUiUtils> nabUiUtilsProvider, Provider<NabUtil> nabUtilProvider, Provider<NetworkSwitchingDialogs> networkSwitchingDialogsProvider, Provider<PackageManager> packageManagerProvider, Provider<AppInfo> versionInfoProvider, Provider<PreferenceManager2> userSessionProvider, Provider<PreferenceStore> appPreferencesProvider, Provider<BackupController> backupManagerProviderProvider, Provider<TextUtils2> syncPreferenceHelperProvider, Provider<ThreadUtils> threadUtilsProvider, Provider<DataChangeTimestamps> appStartupProvider, Provider<UploadQueue> uploadQueueProviderProvider, Provider<VaultSyncManager> notificationManagerProvider, Provider<AccountPropertiesManager> accountPropertiesManagerProvider, Provider<NetworkSession> networkReceiverProvider, Provider<AnalyticsTracker> appInitializerProvider, Provider<NotificationCenter> notificationCenterProvider, Provider<FavoritesAnalytics> upgradeManagerProvider, Provider<PermissionManager> nabStatusProviderProvider, Provider<ActivityLifecycle> forceUploadHelperProvider, Provider<FeatureFlagBackUpAnalytics> activityObserverProvider, Provider<AndroidAccountHelper> accountHelperProvider, Provider<SessionStore> keyValueStoreProvider, Provider<AppFeedbackSender> appEnrichProviderProvider, Provider<EvdaRelRequest> evdaRelRequestProvider, Provider<AppUpdateHandler> appUpdateHandlerProvider, Provider<FilterOptionsManager> filterOptionsManagerProvider, Provider<AtpAuthHelper> primaryConfigProvider, Provider<StorageUpgradeNotificationUtil> localCacheManagerProvider, Provider<AuthConfig> secondaryConfigProvider, Provider<StoriesSyncListener> appStateListenerProvider, Provider<BackUpSkipLifecycleObserver> backUpSkipHelperProvider, Provider<UserIdentifierTracker> mdnTrackerProvider, Provider<BackUpSkipAnalyticsProvider> backUpSkipAnalyticsProviderProvider, Provider<SyncConfigurationPreferences> syncStateProviderProvider, Provider<NotificationScheduler> startupManagerProvider, Provider<BackUpAnalytics> lifecycleObserverProvider, Provider<LaunchIntentProvider> uiEventSinkProvider, Provider<ThreadFactory> threadFactoryProvider, Provider<DataClassUtils> dataClassUtilsProvider, Provider<UiPreferencesController> uiPreferencesControllerProvider, Provider<DeepLinkRouter> analyticsRegistryProvider, Provider<UiPreferencesSettingNotifier> fileObserverProvider, Provider<DownloadMigrator> downloadMigratorProvider, Provider<CornerRadiusUpdater> contentObserverProvider, Provider<FeatureManager> featureFlagsProviderProvider, Provider<PausedUploadStatusText> notifierProvider, Provider<FlashbacksConfigListener> connectivityListenerProvider, Provider<UploadStatusUiUpdater> transferPolicyProvider, Provider<HibernationManager> hibernationManagerProvider, Provider<MainMenuDeeplinkDispatcher> cleanupHelperProvider, Provider<HowToBackUpNotifier> connectivityRegistryProvider, Provider<HuxManager> sessionManagerProvider, Provider<InstallReferrerHandler> nabInitializerProvider, Provider<SystemListener> startupCheckerProvider, Provider<LocalContentManager> localContentManagerProvider, Provider<ConfigManager> appStateManagerProvider) {
        this.profileAnalyticsProvider = profileAnalyticsProvider;
        this.appLogManagerProvider = appLogManagerProvider;
        this.versionUtilsProvider = versionUtilsProvider;
        this.onboardingStateProviderProvider = onboardingStateProviderProvider;
        this.debugFlagsProvider = debugFlagsProvider;
        this.downloadManagerProviderProvider = downloadManagerProviderProvider;
        this.loginHandlerProviderProvider = loginHandlerProviderProvider;
        this.localMediaManagerProvider = localMediaManagerProvider;
        this.loggerProvider = loggerProvider;
        this.transferServiceProviderProvider = transferServiceProviderProvider;
        this.taskRunnerProvider = taskRunnerProvider;
        this.mltThreadProvider = mltThreadProvider;
        this.nabSyncServiceHandlerFactoryProviderProvider = nabSyncServiceHandlerFactoryProviderProvider;
        this.nabUiUtilsProvider = nabUiUtilsProvider;
        this.nabUtilProvider = nabUtilProvider;
        this.networkSwitchingDialogsProvider = networkSwitchingDialogsProvider;
        this.packageManagerProvider = packageManagerProvider;
        this.versionInfoProvider = versionInfoProvider;
        this.userSessionProvider = userSessionProvider;
        this.appPreferencesProvider = appPreferencesProvider;
        this.backupManagerProviderProvider = backupManagerProviderProvider;
        this.syncPreferenceHelperProvider = syncPreferenceHelperProvider;
        this.threadUtilsProvider = threadUtilsProvider;
        this.appStartupProvider = appStartupProvider;
        this.uploadQueueProviderProvider = uploadQueueProviderProvider;
        this.notificationManagerProvider = notificationManagerProvider;
        this.accountPropertiesManagerProvider = accountPropertiesManagerProvider;
        this.networkReceiverProvider = networkReceiverProvider;
        this.appInitializerProvider = appInitializerProvider;
        this.notificationCenterProvider = notificationCenterProvider;
        this.upgradeManagerProvider = upgradeManagerProvider;
        this.nabStatusProviderProvider = nabStatusProviderProvider;
        this.forceUploadHelperProvider = forceUploadHelperProvider;
        this.activityObserverProvider = activityObserverProvider;
        this.accountHelperProvider = accountHelperProvider;
        this.keyValueStoreProvider = keyValueStoreProvider;
        this.appEnrichProviderProvider = appEnrichProviderProvider;
        this.evdaRelRequestProvider = evdaRelRequestProvider;
        this.appUpdateHandlerProvider = appUpdateHandlerProvider;
        this.filterOptionsManagerProvider = filterOptionsManagerProvider;
        this.primaryConfigProvider = primaryConfigProvider;
        this.localCacheManagerProvider = localCacheManagerProvider;
        this.secondaryConfigProvider = secondaryConfigProvider;
        this.appStateListenerProvider = appStateListenerProvider;
        this.backUpSkipHelperProvider = backUpSkipHelperProvider;
        this.mdnTrackerProvider = mdnTrackerProvider;
        this.backUpSkipAnalyticsProviderProvider = backUpSkipAnalyticsProviderProvider;
        this.syncStateProviderProvider = syncStateProviderProvider;
        this.startupManagerProvider = startupManagerProvider;
        this.lifecycleObserverProvider = lifecycleObserverProvider;
        this.uiEventSinkProvider = uiEventSinkProvider;
        this.threadFactoryProvider = threadFactoryProvider;
        this.dataClassUtilsProvider = dataClassUtilsProvider;
        this.uiPreferencesControllerProvider = uiPreferencesControllerProvider;
        this.analyticsRegistryProvider = analyticsRegistryProvider;
        this.fileObserverProvider = fileObserverProvider;
        this.downloadMigratorProvider = downloadMigratorProvider;
        this.contentObserverProvider = contentObserverProvider;
        this.featureFlagsProviderProvider = featureFlagsProviderProvider;
        this.notifierProvider = notifierProvider;
        this.connectivityListenerProvider = connectivityListenerProvider;
        this.transferPolicyProvider = transferPolicyProvider;
        this.hibernationManagerProvider = hibernationManagerProvider;
        this.cleanupHelperProvider = cleanupHelperProvider;
        this.connectivityRegistryProvider = connectivityRegistryProvider;
        this.sessionManagerProvider = sessionManagerProvider;
        this.nabInitializerProvider = nabInitializerProvider;
        this.startupCheckerProvider = startupCheckerProvider;
        this.localContentManagerProvider = localContentManagerProvider;
        this.appStateManagerProvider = appStateManagerProvider;
    }

    /**
     * Runs the seventy setters one after another in field order. A failure inside any get() stops
     * the run, so fields set before it keep their new values and the rest keep their old ones.
     * Example: if the NetworkSession provider failed, the first twenty-seven setters would already
     * have run and the twenty-eighth would not.
     */
    @Override
    public void injectMembers(SyncDriveApplication instance) {
        // The AppLifecycleTracker is fetched now, and the fetched object, not its provider, is
        // what the instance keeps.
        injectLegacyCrashSettings(instance, profileAnalyticsProvider.get());
        injectAppLogs(instance, appLogManagerProvider.get());
        injectUtilHelper(instance, versionUtilsProvider.get());
        // The provider is handed over without get(), as in ten other calls in this method; the
        // instance decides when a DataStorage is fetched.
        injectSettingsProvider(instance, onboardingStateProviderProvider);
        injectSessionHelper(instance, debugFlagsProvider.get());
        injectSyncProvider(instance, downloadManagerProviderProvider);
        injectNotificationProvider(instance, loginHandlerProviderProvider);
        injectLocalMediaManager(instance, localMediaManagerProvider.get());
        injectTaskRunner(instance, loggerProvider.get());
        injectFeedbackProvider(instance, transferServiceProviderProvider);
        injectTaskFactory(instance, taskRunnerProvider.get());
        injectPreferenceHelper(instance, mltThreadProvider.get());
        injectSyncServiceFactory(instance, nabSyncServiceHandlerFactoryProviderProvider);
        injectNabUiUtils(instance, nabUiUtilsProvider.get());
        injectNabUtil(instance, nabUtilProvider.get());
        injectNetworkDialogs(instance, networkSwitchingDialogsProvider.get());
        injectPackageManager(instance, packageManagerProvider.get());
        injectVersionInfo(instance, versionInfoProvider.get());
        injectRetryHelper(instance, userSessionProvider.get());
        injectKeyStore(instance, appPreferencesProvider.get());
        injectSyncStatusProvider(instance, backupManagerProviderProvider);
        injectPlatformHelper(instance, syncPreferenceHelperProvider.get());
        injectThreadUtils(instance, threadUtilsProvider.get());
        injectQueueHelper(instance, appStartupProvider.get());
        injectUploadQueue(instance, uploadQueueProviderProvider);
        injectSchedulerHelper(instance, notificationManagerProvider.get());
        injectAccountPropertiesManager(instance, accountPropertiesManagerProvider.get());
        injectLoginHelper(instance, networkReceiverProvider.get());
        injectBackupHelper(instance, appInitializerProvider.get());
        injectAccountHelper(instance, notificationCenterProvider.get());
        injectContactHelper(instance, upgradeManagerProvider.get());
        injectCacheProvider(instance, nabStatusProviderProvider);
        injectBackupProvider(instance, forceUploadHelperProvider.get());
        injectRegistrationHelper(instance, activityObserverProvider.get());
        injectEventBus(instance, accountHelperProvider.get());
        injectStartupHelper(instance, keyValueStoreProvider.get());
        injectAppFeedbackProvider(instance, appEnrichProviderProvider);
        injectEvdaRelRequest(instance, evdaRelRequestProvider.get());
        injectDialogHelper(instance, appUpdateHandlerProvider.get());
        injectSecurityHelper(instance, filterOptionsManagerProvider.get());
        injectMediaHelper(instance, primaryConfigProvider.get());
        injectSyncHelper(instance, localCacheManagerProvider.get());
        injectMediaProvider(instance, secondaryConfigProvider.get());
        injectFileHelper(instance, appStateListenerProvider.get());
        injectBackupSkipHelper(instance, backUpSkipHelperProvider.get());
        injectDeviceHelper(instance, mdnTrackerProvider.get());
        injectBackupSkipAnalytics(instance, backUpSkipAnalyticsProviderProvider.get());
        injectStorageProvider(instance, syncStateProviderProvider);
        injectAccountStore(instance, startupManagerProvider.get());
        injectRegistrationStore(instance, lifecycleObserverProvider.get());
        injectPolicyHelper(instance, uiEventSinkProvider.get());
        injectThreadFactory(instance, threadFactoryProvider.get());
        injectDataClassUtils(instance, dataClassUtilsProvider.get());
        injectWatcherHelper(instance, uiPreferencesControllerProvider.get());
        injectReportHelper(instance, analyticsRegistryProvider.get());
        injectSessionStore(instance, fileObserverProvider.get());
        injectDownloadMigrator(instance, downloadMigratorProvider.get());
        injectLocalStore(instance, contentObserverProvider.get());
        injectConfigProvider(instance, featureFlagsProviderProvider);
        injectTokenHelper(instance, notifierProvider.get());
        injectIntentHelper(instance, connectivityListenerProvider.get());
        injectActivityHelper(instance, transferPolicyProvider.get());
        injectJobHelper(instance, hibernationManagerProvider.get());
        injectViewHelper(instance, cleanupHelperProvider.get());
        injectTokenStore(instance, connectivityRegistryProvider.get());
        injectAnalyticsHelper(instance, sessionManagerProvider.get());
        injectNetworkHelper(instance, nabInitializerProvider.get());
        injectPermissionHelper(instance, startupCheckerProvider.get());
        injectLocalContentManager(instance, localContentManagerProvider.get());
        // Last setter in the sequence, so appStateManager is the final field filled.
        injectConfigurationStore(instance, appStateManagerProvider.get());
    }

    /**
     * Writes the AppLifecycleTracker into profileAnalytics; no field named after this method is
     * touched.
     */
    public static void injectLegacyCrashSettings(SyncDriveApplication instance,
            AppLifecycleTracker profileAnalytics) {
        instance.profileAnalytics = profileAnalytics;
    }

    public static void injectAppLogs(SyncDriveApplication instance, AppLogManager appLogManager) {
        instance.appLogManager = appLogManager;
    }

    /**
     * Writes the DateAndUrlConverter into versionUtils.
     */
    public static void injectUtilHelper(SyncDriveApplication instance, DateAndUrlConverter versionUtils) {
        instance.versionUtils = versionUtils;
    }

    /**
     * Keeps the Provider, not a DataStorage, in onboardingStateProvider; each later get() on it
     * goes back to the binding.
     */
    public static void injectSettingsProvider(SyncDriveApplication instance,
            Provider<DataStorage> onboardingStateProvider) {
        instance.onboardingStateProvider = onboardingStateProvider;
    }

    /**
     * Writes the DebugConfig into debugFlags.
     */
    public static void injectSessionHelper(SyncDriveApplication instance, DebugConfig debugFlags) {
        instance.debugFlags = debugFlags;
    }

    /**
     * Keeps the provider in downloadManagerProvider, so a DownloadQueue is fetched only when asked
     * for.
     */
    public static void injectSyncProvider(SyncDriveApplication instance,
            Provider<DownloadQueue> downloadManagerProvider) {
        instance.downloadManagerProvider = downloadManagerProvider;
    }

    /**
     * The parameter is named loginHandlerProvider, but the field written is
     * authStateControllerProvider, and it receives the provider unresolved.
     */
    public static void injectNotificationProvider(SyncDriveApplication instance,
            Provider<AuthStateController> loginHandlerProvider) {
        instance.authStateControllerProvider = loginHandlerProvider;
    }

    public static void injectLocalMediaManager(SyncDriveApplication instance,
            LocalMediaManager localMediaManager) {
        instance.localMediaManager = localMediaManager;
    }

    /**
     * Only the logger field is written, with the Logger; the taskRunner field is filled by
     * injectTaskFactory.
     */
    public static void injectTaskRunner(SyncDriveApplication instance, Logger logger) {
        instance.logger = logger;
    }

    /**
     * Keeps the unresolved LogoutTaskFactory provider in transferServiceProvider.
     */
    public static void injectFeedbackProvider(SyncDriveApplication instance,
            Provider<LogoutTaskFactory> transferServiceProvider) {
        instance.transferServiceProvider = transferServiceProvider;
    }

    /**
     * Writes the ModelHolder into taskRunner, the field the setter above does not touch.
     */
    public static void injectTaskFactory(SyncDriveApplication instance, ModelHolder taskRunner) {
        instance.taskRunner = taskRunner;
    }

    /**
     * Writes the MessageLooperThread into messageLooperThread.
     */
    public static void injectPreferenceHelper(SyncDriveApplication instance,
            MessageLooperThread mltThread) {
        instance.messageLooperThread = mltThread;
    }

    /**
     * Keeps the provider unresolved, so a handler factory is fetched each time the application
     * calls get().
     */
    public static void injectSyncServiceFactory(SyncDriveApplication instance,
            Provider<NabSyncServiceHandlerFactory> nabSyncServiceHandlerFactoryProvider) {
        instance.nabSyncServiceHandlerFactoryProvider = nabSyncServiceHandlerFactoryProvider;
    }

    public static void injectNabUiUtils(SyncDriveApplication instance, NabUiUtils nabUiUtils) {
        instance.nabUiUtils = nabUiUtils;
    }

    public static void injectNabUtil(SyncDriveApplication instance, NabUtil nabUtil) {
        instance.nabUtil = nabUtil;
    }

    public static void injectNetworkDialogs(SyncDriveApplication instance,
            NetworkSwitchingDialogs networkSwitchingDialogs) {
        instance.networkSwitchingDialogs = networkSwitchingDialogs;
    }

    public static void injectPackageManager(SyncDriveApplication instance, PackageManager packageManager) {
        instance.packageManager = packageManager;
    }

    /**
     * Writes the AppInfo into the appInfo field, not a field named after the parameter.
     */
    public static void injectVersionInfo(SyncDriveApplication instance, AppInfo versionInfo) {
        instance.appInfo = versionInfo;
    }

    /**
     * Writes the PreferenceManager2 into userSession; SyncDriveBaseApplication.fixPersistedState
     * calls isUserLoggedIn() on a field of that name, so it has to be set before that runs.
     */
    public static void injectRetryHelper(SyncDriveApplication instance, PreferenceManager2 userSession) {
        instance.userSession = userSession;
    }

    /**
     * Writes the PreferenceStore into appPreferences.
     */
    public static void injectKeyStore(SyncDriveApplication instance, PreferenceStore appPreferences) {
        instance.appPreferences = appPreferences;
    }

    /**
     * Keeps the BackupController provider unresolved in backupManagerProvider.
     */
    public static void injectSyncStatusProvider(SyncDriveApplication instance,
            Provider<BackupController> backupManagerProvider) {
        instance.backupManagerProvider = backupManagerProvider;
    }

    /**
     * Writes the TextUtils2 into syncPreferenceHelper.
     */
    public static void injectPlatformHelper(SyncDriveApplication instance, TextUtils2 syncPreferenceHelper) {
        instance.syncPreferenceHelper = syncPreferenceHelper;
    }

    public static void injectThreadUtils(SyncDriveApplication instance, ThreadUtils threadUtils) {
        instance.threadUtils = threadUtils;
    }

    /**
     * Writes the DataChangeTimestamps into appStartup.
     */
    public static void injectQueueHelper(SyncDriveApplication instance,
            DataChangeTimestamps appStartup) {
        instance.appStartup = appStartup;
    }

    /**
     * Stores the provider itself, so an UploadQueue is fetched only when the application asks for
     * one.
     */
    public static void injectUploadQueue(SyncDriveApplication instance,
            Provider<UploadQueue> uploadQueueProvider) {
        instance.uploadQueueProvider = uploadQueueProvider;
    }

    /**
     * Writes the VaultSyncManager into notificationManager.
     */
    public static void injectSchedulerHelper(SyncDriveApplication instance,
            VaultSyncManager notificationManager) {
        instance.notificationManager = notificationManager;
    }

    public static void injectAccountPropertiesManager(SyncDriveApplication instance,
            AccountPropertiesManager accountPropertiesManager) {
        instance.accountPropertiesManager = accountPropertiesManager;
    }

    /**
     * Writes the NetworkSession into networkReceiver.
     */
    public static void injectLoginHelper(SyncDriveApplication instance, NetworkSession networkReceiver) {
        instance.networkReceiver = networkReceiver;
    }

    /**
     * Writes the AnalyticsTracker into appInitializer.
     */
    public static void injectBackupHelper(SyncDriveApplication instance, AnalyticsTracker appInitializer) {
        instance.appInitializer = appInitializer;
    }

    /**
     * The field written is notificationCenter, which holds the NotificationCenter, not an account
     * helper.
     */
    public static void injectAccountHelper(SyncDriveApplication instance,
            NotificationCenter notificationCenter) {
        instance.notificationCenter = notificationCenter;
    }

    /**
     * Writes the FavoritesAnalytics into upgradeManager.
     */
    public static void injectContactHelper(SyncDriveApplication instance,
            FavoritesAnalytics upgradeManager) {
        instance.upgradeManager = upgradeManager;
    }

    /**
     * Keeps the PermissionManager provider unresolved in nabStatusProvider.
     */
    public static void injectCacheProvider(SyncDriveApplication instance,
            Provider<PermissionManager> nabStatusProvider) {
        instance.nabStatusProvider = nabStatusProvider;
    }

    /**
     * Writes the ActivityLifecycle into forceUploadHelper.
     */
    public static void injectBackupProvider(SyncDriveApplication instance,
            ActivityLifecycle forceUploadHelper) {
        instance.forceUploadHelper = forceUploadHelper;
    }

    /**
     * Writes the FeatureFlagBackUpAnalytics into activityObserver.
     */
    public static void injectRegistrationHelper(SyncDriveApplication instance,
            FeatureFlagBackUpAnalytics activityObserver) {
        instance.activityObserver = activityObserver;
    }

    /**
     * Sets accountHelper from an AndroidAccountHelper.
     */
    public static void injectEventBus(SyncDriveApplication instance,
            AndroidAccountHelper accountHelper) {
        instance.accountHelper = accountHelper;
    }

    /**
     * Writes the SessionStore into keyValueStore.
     */
    public static void injectStartupHelper(SyncDriveApplication instance, SessionStore keyValueStore) {
        instance.keyValueStore = keyValueStore;
    }

    /**
     * Keeps the AppFeedbackSender provider unresolved in appEnrichProvider.
     */
    public static void injectAppFeedbackProvider(SyncDriveApplication instance,
            Provider<AppFeedbackSender> appEnrichProvider) {
        instance.appEnrichProvider = appEnrichProvider;
    }

    public static void injectEvdaRelRequest(SyncDriveApplication instance,
            EvdaRelRequest evdaRelRequest) {
        instance.evdaRelRequest = evdaRelRequest;
    }

    /**
     * Sets appUpdateHandler from an AppUpdateHandler.
     */
    public static void injectDialogHelper(SyncDriveApplication instance,
            AppUpdateHandler appUpdateHandler) {
        instance.appUpdateHandler = appUpdateHandler;
    }

    /**
     * Sets filterOptionsManager from a FilterOptionsManager.
     */
    public static void injectSecurityHelper(SyncDriveApplication instance,
            FilterOptionsManager filterOptionsManager) {
        instance.filterOptionsManager = filterOptionsManager;
    }

    /**
     * Writes the AtpAuthHelper into primaryConfig.
     */
    public static void injectMediaHelper(SyncDriveApplication instance, AtpAuthHelper primaryConfig) {
        instance.primaryConfig = primaryConfig;
    }

    /**
     * Writes the StorageUpgradeNotificationUtil into localCacheManager.
     */
    public static void injectSyncHelper(SyncDriveApplication instance,
            StorageUpgradeNotificationUtil localCacheManager) {
        instance.localCacheManager = localCacheManager;
    }

    /**
     * Writes the AuthConfig into secondaryConfig.
     */
    public static void injectMediaProvider(SyncDriveApplication instance,
            AuthConfig secondaryConfig) {
        instance.secondaryConfig = secondaryConfig;
    }

    /**
     * Writes the StoriesSyncListener into appStateListener.
     */
    public static void injectFileHelper(SyncDriveApplication instance, StoriesSyncListener appStateListener) {
        instance.appStateListener = appStateListener;
    }

    /**
     * Writes the BackUpSkipLifecycleObserver into backUpSkipHelper.
     */
    public static void injectBackupSkipHelper(SyncDriveApplication instance,
            BackUpSkipLifecycleObserver backUpSkipHelper) {
        instance.backUpSkipHelper = backUpSkipHelper;
    }

    /**
     * The parameter is named mdnTracker, but the field written is userIdentifierTracker.
     */
    public static void injectDeviceHelper(SyncDriveApplication instance,
            UserIdentifierTracker mdnTracker) {
        instance.userIdentifierTracker = mdnTracker;
    }

    public static void injectBackupSkipAnalytics(SyncDriveApplication instance,
            BackUpSkipAnalyticsProvider backUpSkipAnalyticsProvider) {
        instance.backUpSkipAnalyticsProvider = backUpSkipAnalyticsProvider;
    }

    /**
     * Keeps the SyncConfigurationPreferences provider unresolved in syncStateProvider.
     */
    public static void injectStorageProvider(SyncDriveApplication instance,
            Provider<SyncConfigurationPreferences> syncStateProvider) {
        instance.syncStateProvider = syncStateProvider;
    }

    /**
     * Writes the NotificationScheduler into startupManager.
     */
    public static void injectAccountStore(SyncDriveApplication instance,
            NotificationScheduler startupManager) {
        instance.startupManager = startupManager;
    }

    /**
     * Writes the BackUpAnalytics into lifecycleObserver.
     */
    public static void injectRegistrationStore(SyncDriveApplication instance,
            BackUpAnalytics lifecycleObserver) {
        instance.lifecycleObserver = lifecycleObserver;
    }

    /**
     * Writes the LaunchIntentProvider into uiEventSink.
     */
    public static void injectPolicyHelper(SyncDriveApplication instance,
            LaunchIntentProvider uiEventSink) {
        instance.uiEventSink = uiEventSink;
    }

    public static void injectThreadFactory(SyncDriveApplication instance,
            ThreadFactory threadFactory) {
        instance.threadFactory = threadFactory;
    }

    public static void injectDataClassUtils(SyncDriveApplication instance,
            DataClassUtils dataClassUtils) {
        instance.dataClassUtils = dataClassUtils;
    }

    /**
     * Sets uiPreferencesController from a UiPreferencesController.
     */
    public static void injectWatcherHelper(SyncDriveApplication instance,
            UiPreferencesController uiPreferencesController) {
        instance.uiPreferencesController = uiPreferencesController;
    }

    /**
     * The parameter is named analyticsRegistry, but the field written is uiEventRegistry, and it
     * holds a DeepLinkRouter.
     */
    public static void injectReportHelper(SyncDriveApplication instance,
            DeepLinkRouter analyticsRegistry) {
        instance.uiEventRegistry = analyticsRegistry;
    }

    /**
     * Writes the UiPreferencesSettingNotifier into fileObserver.
     */
    public static void injectSessionStore(SyncDriveApplication instance,
            UiPreferencesSettingNotifier fileObserver) {
        instance.fileObserver = fileObserver;
    }

    public static void injectDownloadMigrator(SyncDriveApplication instance,
        DownloadMigrator downloadMigrator) {
        instance.downloadMigrator = downloadMigrator;
    }

    /**
     * Writes the CornerRadiusUpdater into contentObserver.
     */
    public static void injectLocalStore(SyncDriveApplication instance,
            CornerRadiusUpdater contentObserver) {
        instance.contentObserver = contentObserver;
    }

    /**
     * Keeps the FeatureManager provider unresolved; SyncDriveBaseApplication.runStartupChecks
     * calls get() on featureFlagsProvider every time it checks the printService flag.
     */
    public static void injectConfigProvider(SyncDriveApplication instance,
            Provider<FeatureManager> featureFlagsProvider) {
        instance.featureFlagsProvider = featureFlagsProvider;
    }

    /**
     * Writes the PausedUploadStatusText into notifier.
     */
    public static void injectTokenHelper(SyncDriveApplication instance, PausedUploadStatusText notifier) {
        instance.notifier = notifier;
    }

    /**
     * Writes the FlashbacksConfigListener into connectivityListener.
     */
    public static void injectIntentHelper(SyncDriveApplication instance,
            FlashbacksConfigListener connectivityListener) {
        instance.connectivityListener = connectivityListener;
    }

    /**
     * Writes the UploadStatusUiUpdater into transferPolicy.
     */
    public static void injectActivityHelper(SyncDriveApplication instance,
            UploadStatusUiUpdater transferPolicy) {
        instance.transferPolicy = transferPolicy;
    }

    /**
     * Sets hibernationManager from a HibernationManager.
     */
    public static void injectJobHelper(SyncDriveApplication instance,
            HibernationManager hibernationManager) {
        instance.hibernationManager = hibernationManager;
    }

    /**
     * Writes the MainMenuDeeplinkDispatcher into cleanupHelper.
     */
    public static void injectViewHelper(SyncDriveApplication instance,
            MainMenuDeeplinkDispatcher cleanupHelper) {
        instance.cleanupHelper = cleanupHelper;
    }

    /**
     * Writes the HowToBackUpNotifier into connectivityRegistry.
     */
    public static void injectTokenStore(SyncDriveApplication instance,
            HowToBackUpNotifier connectivityRegistry) {
        instance.connectivityRegistry = connectivityRegistry;
    }

    /**
     * Writes the HuxManager into sessionManager.
     */
    public static void injectAnalyticsHelper(SyncDriveApplication instance,
            HuxManager sessionManager) {
        instance.sessionManager = sessionManager;
    }

    /**
     * Writes the InstallReferrerHandler into nabInitializer.
     */
    public static void injectNetworkHelper(SyncDriveApplication instance,
            InstallReferrerHandler nabInitializer) {
        instance.nabInitializer = nabInitializer;
    }

    /**
     * Writes the SystemListener into startupChecker.
     */
    public static void injectPermissionHelper(SyncDriveApplication instance,
            SystemListener startupChecker) {
        instance.startupChecker = startupChecker;
    }

    public static void injectLocalContentManager(SyncDriveApplication instance,
            LocalContentManager localContentManager) {
        instance.localContentManager = localContentManager;
    }

    /**
     * Writes the ConfigManager into appStateManager; injectMembers runs this setter last.
     */
    public static void injectConfigurationStore(SyncDriveApplication instance,
            ConfigManager appStateManager) {
        instance.appStateManager = appStateManager;
    }

}
