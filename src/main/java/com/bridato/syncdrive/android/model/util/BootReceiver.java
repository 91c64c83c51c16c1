/*
 * Re-arms scheduled work after a normal or locked boot. It restarts the sync timer and cancels any
 * wait for Wi-Fi. Then, for flashbacks, smart-album stories, tag-enhanced stories and premium
 * storage, it compares each alarm time saved in NAB preferences with the current time. An overdue
 * time triggers the work at once and a future one is rescheduled. After that the startup tasks
 * run, and a pending mandatory upgrade notification is posted again.
 */
package com.bridato.syncdrive.android.model.util;

import android.content.Context;
import android.content.Intent;

import com.bridato.syncdrive.android.model.nab.utils.NabUtil;
import com.bridato.syncdrive.android.model.nab.utils.NabUtilPreferences;
import com.bridato.syncdrive.android.model.util.sync.BackupController;
import com.minonia.android.common.injection.InjectingBroadcastReceiver;
import com.minonia.android.util.Logger;

import app.alarm2.StoryAlarmScheduler;
import app.config4.ConfigManager;
import app.config4.FeatureManager;
import app.account3.NotificationCenter;
import javax.inject.Provider;
import app.sync4.SyncConfigurationPreferences;
import app.stories.callbacks.StoryActionCallbacks;
import app.sync.api.SyncEngine;

/* Restores the app's alarms and pending notifications once the device has booted */
public class BootReceiver extends InjectingBroadcastReceiver {

    Logger logger;
    BackupController syncManager;
    SyncConfigurationPreferences syncSettings;
    NabUtil nabUtil;
    ConfigManager appConfig;
    Provider<FeatureManager> featureSwitchProvider;
    StoryAlarmScheduler storiesAlarmScheduler;
    StoryActionCallbacks tagAlarmScheduler;
    StorageUpgradeNotificationUtil premiumStorageAlarmScheduler;
    NotificationCenter upgradeNotifier;
    Provider<SyncEngine> flashBackGenerator;
    Action startupTasks;

    @Override
    public void onReceive(final Context context, Intent intent) {
        // Without injection the fields below are unset, so the broadcast is ignored.
        if (!injectIfAvailable(context)) {
            return;
        }
        final String TAG = "BootReceiver";
        // Only the two boot actions are handled; any other intent returns here.
        if ((!Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) &&
                (!Intent.ACTION_LOCKED_BOOT_COMPLETED.equals(intent.getAction()))) {
            return;
        }
        logger.debug(TAG, "onReceive - boot event received");
        syncSettings.restartTimer(false);
        syncManager.cancelWaitingForWifi();
        if (featureSwitchProvider.get().isFlashbacksEnabled()) {
            // With no saved time the default 0 is always in the past, so flashbacks are
            // regenerated rather than rescheduled.
            Long flashBackAlarmTime = nabUtil.getNabPreferences().getLong("save_flash_back_alarm_time", 0L);
            Long currentTime = System.currentTimeMillis();
            if (currentTime >= flashBackAlarmTime) {
                logger.debug(TAG, "reRegisterAlarmForFlashBack reRegisterAlarmForFlashBack "
                        + "generateFlashbacks");
                // The register flag is false after regeneration and when flashbacks are off; it is
                // true only when the saved alarm is rescheduled.
                NabUtilPreferences.putBooleanPreference(nabUtil, "IS_FLASHBACK_ALARM_REGISTER", false);
                logger.debug(TAG, "Regenerating FB from reRegisterAlarmForFlashBack after reboot");
                flashBackGenerator.get().generateFlashbacks2();
            } else {
                logger.debug(TAG, "reRegisterAlarmForFlashBack reRegisterAlarmForFlashBack setFlashBackAlarm");
                storiesAlarmScheduler.rescheduleFlashbackAlarm(flashBackAlarmTime);
                NabUtilPreferences.putBooleanPreference(nabUtil, "IS_FLASHBACK_ALARM_REGISTER", true);
            }
        } else {
            NabUtilPreferences.putBooleanPreference(nabUtil, "IS_FLASHBACK_ALARM_REGISTER", false);
        }

        if (featureSwitchProvider.get().isFeatureEnabled("smartAlbums")) {
            long storiesAlarmTime = nabUtil.getNabPreferences().getLong(
                    "save_stories_alarm_time", 0L);
            long currentTime = System.currentTimeMillis();
            logger.debug(TAG, "registerAlarmAfterRebootForStories");
            // 0 is checked before the overdue test, so a missing time gets the standard schedule
            // instead of counting as overdue.
            if (0L == storiesAlarmTime) {
                storiesAlarmScheduler.scheduleStandardStories();
            } else if (currentTime >= storiesAlarmTime) {
                tagAlarmScheduler.onFailed();
            } else {
                storiesAlarmScheduler.scheduleStoriesAlarm(storiesAlarmTime);
            }
        }
        if (featureSwitchProvider.get().isFeatureEnabled("tagEnhancedStories")) {
            long tagStoriesAlarmTime = nabUtil.getNabPreferences().getLong(
                    "save_tag_enhanced_stories_alarm_time", 0L);
            long currentTime = System.currentTimeMillis();
            logger.debug(TAG, "registerAlarmAfterRebootForStories");
            // There is no 0 check here: a missing time reads as 0, is in the past, and leads to
            // onDone.
            if (currentTime >= tagStoriesAlarmTime) {
                tagAlarmScheduler.onDone();
            } else {
                storiesAlarmScheduler.scheduleTagEnhancedAlarm(tagStoriesAlarmTime);
            }
        }
        long previousPercentage = nabUtil.getNabPreferences().getLong(
                "previous_percentage", 0L);
        long storageFullPercentage = nabUtil.getNabPreferences().getLong(
                "storage_full_percentage", 0L);
        logger.debug(TAG, "registerAlarmAfterRebootForPremiumStorage");
        if (0L != previousPercentage) {
            boolean isFullStorage;
            long premiumStorageAlarmTime = nabUtil.getNabPreferences().getLong(
                    "premium_storage_alarm_time", 0L);
            long currentTime = System.currentTimeMillis();
            // Full only at exactly 100; a value of 99 counts as not full.
            if (100L == storageFullPercentage) {
                isFullStorage = true;
            } else {
                isFullStorage = false;
            }
            // Three cases: no saved time schedules after a delay, an overdue time acts now, and a
            // future time is rescheduled. Each one receives the full flag.
            if (0L == premiumStorageAlarmTime) {
                storiesAlarmScheduler.scheduleStorageAlarmAfterDelay(isFullStorage);
            } else if (currentTime >= premiumStorageAlarmTime) {
                // Overdue and full checks online storage; overdue and not full fetches usage
                // instead.
                if (isFullStorage) {
                    premiumStorageAlarmScheduler.checkOnlineStorage(true);
                } else {
                    premiumStorageAlarmScheduler.fetchUsage(true);
                }
            } else {
                storiesAlarmScheduler.scheduleStorageAlarm(isFullStorage, premiumStorageAlarmTime);
            }
        }
        // Runs on every boot, whatever the feature switches and storage state are.
        startupTasks.perform();
        if (appConfig.isMandatoryUpgrade()) {
            logger.debug(TAG, "displaying the AppUpgrade Notification after device rebooted");
            // The notification is posted again with the message and URL saved in NAB preferences.
            upgradeNotifier.postNotification(6553857,
                    nabUtil.getNabPreferences().getString("MANDATORY_UPGRADE_MESSAGE", ""),
                    nabUtil.getNabPreferences().getString("MANDATORY_UPGRADE_URL", ""));
        }
    }
}
