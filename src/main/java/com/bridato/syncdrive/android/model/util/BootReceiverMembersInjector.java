/*
 * Fills the dependency fields of an existing BootReceiver, one static method per field, each
 * assigning its argument directly with no null check or copying. The calls do not depend on one
 * another and can come in any order, but a field stays empty until its method has run. Each method
 * body decides which field it writes, not its name: injectDeviceInfo, for example, writes
 * syncSettings, and injectHelper writes upgradeNotifier.
 */
package com.bridato.syncdrive.android.model.util;

import app.alarm2.StoryAlarmScheduler;
import com.bridato.syncdrive.android.model.nab.utils.NabUtil;
import com.bridato.syncdrive.android.model.util.sync.BackupController;
import com.minonia.android.util.Logger;
import app.config4.ConfigManager;
import app.config4.FeatureManager;
import app.sync.api.SyncEngine;
import app.account3.NotificationCenter;
import app.sync4.SyncConfigurationPreferences;
import app.stories.callbacks.StoryActionCallbacks;

import javax.inject.Provider;

public final class BootReceiverMembersInjector {

    public static void injectScheduler(BootReceiver instance, Action startupTasksProvider) {
        instance.startupTasks = startupTasksProvider;
    }

    public static void injectLogger(BootReceiver instance, Logger loggerProvider) {
        instance.logger = loggerProvider;
    }

    public static void injectUserSettings(BootReceiver instance, ConfigManager userSettingsProvider) {
        instance.appConfig = userSettingsProvider;
    }

    public static void injectDeviceInfo(BootReceiver instance, SyncConfigurationPreferences deviceInfoProvider) {
        instance.syncSettings = deviceInfoProvider;
    }

    public static void injectSessionHelper(BootReceiver instance, StoryAlarmScheduler sessionHelperProvider) {
        instance.storiesAlarmScheduler = sessionHelperProvider;
    }

    public static void injectVi(BootReceiver instance, StoryActionCallbacks viProvider) {
        instance.tagAlarmScheduler = viProvider;
    }

    /**
     * Keeps the Provider itself in flashBackGenerator, so no SyncEngine is resolved at injection
     * time.
     */
    public static void injectMpProvider(BootReceiver instance, Provider<SyncEngine> mpProviderProvider) {
        instance.flashBackGenerator = mpProviderProvider;
    }

    public static void injectSyncManager(BootReceiver instance, BackupController syncManagerProvider) {
        instance.syncManager = syncManagerProvider;
    }

    /**
     * Likewise stores the FeatureManager Provider unresolved; any get on it happens later, inside
     * the receiver.
     */
    public static void injectFeatureFlagsProvider(BootReceiver instance, Provider<FeatureManager> featureFlagsProvider) {
        instance.featureSwitchProvider = featureFlagsProvider;
    }

    public static void injectNabUtil(BootReceiver instance, NabUtil nabUtilProvider) {
        instance.nabUtil = nabUtilProvider;
    }

    public static void injectHelper(BootReceiver instance, NotificationCenter helperProvider) {
        instance.upgradeNotifier = helperProvider;
    }

    /**
     * Stores the StorageUpgradeNotificationUtil that tracks storage thresholds in the field named
     * premiumStorageAlarmScheduler.
     */
    public static void injectStorageUpgradeUtil(BootReceiver instance, StorageUpgradeNotificationUtil storageUpgradeUtilProvider) {
        instance.premiumStorageAlarmScheduler = storageUpgradeUtilProvider;
    }

}
