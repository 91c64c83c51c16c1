/*
 * Static setters that fill an AlarmReceiver's dependencies, one collaborator per method. Every
 * method assigns its second argument straight to one non-private field of the receiver, so those
 * fields must stay visible inside this package, and a later call replaces the earlier value.
 * Nothing here checks for null or call order. The receiver's code reads these fields later
 * (NabCallbackWrapper reads syncManager, for example), so injection has to finish before the
 * receiver runs. Parameter names often differ from the field they fill, so the field on the left
 * of each assignment is the one to trace.
 */
package com.bridato.syncdrive.android.model.util;

import dagger.MembersInjector;

import javax.inject.Provider;

import app.account3.SyncNotificationListener;
import app.alarm2.StoryAlarmScheduler;
import auth.AuthRequestSender;
import app.config4.ConfigManager;
import app.config4.FeatureManager;
import app.contacts.sync.SyncController;
import app.analytics.Lifecycle;
import analytics.backup.MessageCenterCountHandler;
import app.permission.PermissionManager;
import app.sync4.SyncConfigurationPreferences;
import com.bridato.syncdrive.android.model.nab.NabSyncServiceHandlerFactory;
import com.bridato.syncdrive.android.model.nab.utils.NabUtil;
import com.bridato.syncdrive.android.model.util.sync.BackupController;
import com.minonia.android.backupskip.BackUpSkipAnalyticsProvider;
import com.minonia.android.features.refinepaths.MediaNewFolderHandler;
import com.minonia.android.network.NetworkManager;
import com.minonia.android.snc.EvdaRelRequest;
import com.minonia.android.util.Logger;

public final class AlarmReceiverMembersInjector {
    public static void injectEventTracker(AlarmReceiver instance, StoryAlarmScheduler eventTracker) {
        instance.storiesAlarmScheduler = eventTracker;
    }

    public static void injectSyncNotifier(AlarmReceiver instance, Lifecycle syncNotifier) {
        instance.syncCompletionCallback = syncNotifier;
    }

    public static void injectAlarmSettings(AlarmReceiver instance, ConfigManager alarmSettings) {
        instance.appConfig = alarmSettings;
    }

    public static void injectJobScheduler(AlarmReceiver instance, AuthenticationStorage jobScheduler) {
        instance.authInfo = jobScheduler;
    }

    public static void injectBackUpSkipAnalytics(AlarmReceiver instance, BackUpSkipAnalyticsProvider backUpSkipAnalytics) {
        instance.backUpSkipAnalyticsProvider = backUpSkipAnalytics;
    }

    /**
     * Stores the Provider itself rather than a FeatureManager, so a FeatureManager is only
     * obtained when code calls get() on featureSwitchProvider.
     */
    public static void injectIxvaVioProvider(AlarmReceiver instance, Provider<FeatureManager> ixvaVioProvider) {
        instance.featureSwitchProvider = ixvaVioProvider;
    }

    public static void injectLogger(AlarmReceiver instance, Logger logger) {
        instance.logger = logger;
    }

    /**
     * Also hands over a Provider: the PermissionManager provider is kept in analyticsSession, and
     * nothing is resolved until get() is called on it.
     */
    public static void injectNabRepo(AlarmReceiver instance, Provider<PermissionManager> nabRepo) {
        instance.analyticsSession = nabRepo;
    }

    public static void injectRefinePaths(AlarmReceiver instance, MediaNewFolderHandler refinePaths) {
        instance.refinePathsHelper = refinePaths;
    }

    public static void injectStorageHelper(AlarmReceiver instance, MessageCenterCountHandler storageHelper) {
        instance.syncTrigger = storageHelper;
    }

    public static void injectDescriptionHelper(AlarmReceiver instance, SyncController descriptionHelper) {
        instance.contactsPendingChecker = descriptionHelper;
    }

    public static void injectNabUtil(AlarmReceiver instance, NabUtil nabUtil) {
        instance.nabUtil = nabUtil;
    }

    public static void injectNetworkMonitor(AlarmReceiver instance, NetworkManager networkMonitor) {
        instance.networkMonitor = networkMonitor;
    }

    public static void injectPreferenceManager(AlarmReceiver instance, PreferenceManager2 preferenceManager) {
        instance.appPreferences = preferenceManager;
    }

    public static void injectEvdaRel(AlarmReceiver instance, EvdaRelRequest evdaRel) {
        instance.evdaRelRequest = evdaRel;
    }

    public static void injectTaskHolder(AlarmReceiver instance, StorageUpgradeNotificationUtil taskHolder) {
        instance.premiumStorageAlarmScheduler = taskHolder;
    }

    public static void injectSyncSettings(AlarmReceiver instance, SyncConfigurationPreferences syncSettings) {
        instance.syncSettings = syncSettings;
    }

    public static void injectRlHandler(AlarmReceiver instance, SyncNotificationListener rlHandler) {
        instance.scheduler = rlHandler;
    }

    public static void injectNabFactory(AlarmReceiver instance, NabSyncServiceHandlerFactory nabFactory) {
        instance.serviceHandlerFactory = nabFactory;
    }

    /**
     * syncManager is the BackupController that NabCallbackWrapper calls startInitialBackup on, so
     * it must be set before a NAB callback for this receiver can arrive.
     */
    public static void injectSyncHandler(AlarmReceiver instance, BackupController syncHandler) {
        instance.syncManager = syncHandler;
    }

    /**
     * A TimerManager is stored in memoriesHelper; follow that field, not the parameter name, when
     * tracing its use.
     */
    public static void injectRetryState(AlarmReceiver instance, TimerManager retryState) {
        instance.memoriesHelper = retryState;
    }

    public static void injectRetryPolicy(AlarmReceiver instance, AuthRequestSender retryPolicy) {
        instance.authenticator = retryPolicy;
    }
}
