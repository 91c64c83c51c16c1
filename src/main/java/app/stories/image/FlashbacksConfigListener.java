/*
 * Reacts to configuration changes by copying the flashbacks feature flag from FeatureManager into
 * stored preferences. Only when the stored value actually changes does it start flashbacks or
 * register their alarm. The SharedPreferences obtained from PreferenceManager2 hold all state
 * between calls: the last seen flag, whether a flashback was triggered, the saved alarm time and
 * whether that alarm is registered.
 */
package app.stories.image;

import android.content.SharedPreferences;

import app.alarm2.StoryAlarmScheduler;
import app.config4.ConfigManager;
import app.config4.FeatureManager;
import app.sync.api.SyncEngine;

import com.bridato.syncdrive.android.model.util.PreferenceManager2;

import com.minonia.android.util.Logger;

import javax.inject.Provider;

public class FlashbacksConfigListener implements ConfigManager.ConfigListener {

    private boolean flashbacksEnabled;
    private final Logger logger;

    private final Provider<FeatureManager> configProvider;

    private final PreferenceManager2 preferenceStore;

    private final Provider<StoryAlarmScheduler> alarmSchedulerProvider;

    private final Provider<SyncEngine> notifierProvider;

    public FlashbacksConfigListener(Logger logger, Provider<FeatureManager> configProvider,
                                    Provider<StoryAlarmScheduler> alarmSchedulerProvider, PreferenceManager2 preferenceStore, Provider<SyncEngine> notifierProvider) {
        this.logger = logger;
        this.configProvider = configProvider;
        this.alarmSchedulerProvider = alarmSchedulerProvider;
        this.preferenceStore = preferenceStore;
        this.notifierProvider = notifierProvider;

    }

    @Override
    public void onChanged() {
        logger.debug("FlashbacksManager", "onConfigChanged");
        SharedPreferences chPreferences = preferenceStore.getChPreferences();
        flashbacksEnabled = configProvider.get().isFlashbacksEnabled();
        boolean previousFlashbackEnableState = chPreferences.getBoolean("flashbacksFeatureFlag", false);
        // If the flag has not changed, nothing else runs, so repeated notifications with the same
        // value do nothing. A switch to disabled only stores false and leaves any alarm alone.
        if (previousFlashbackEnableState != flashbacksEnabled) {
            preferenceStore.getChPreferences().edit().putBoolean("flashbacksFeatureFlag", flashbacksEnabled).apply();
            logger.debug("FlashbacksManager", "onFlashBackFlagChanged - Flashbacks - %b", flashbacksEnabled);
            boolean hasFlashbackTriggered = chPreferences.getBoolean("FLASHBACK_TRIGGRED_ABSTRACTLAUNCHER", false);
            if (configProvider.get().isFlashbacksEnabled() && hasFlashbackTriggered) {
                // A missing alarm time reads as 0, so it counts as passed, and with no saved time
                // the flashbacks are generated at once.
                boolean isFlashbackPastTriggered = System.currentTimeMillis() > chPreferences.getLong("save_flash_back_alarm_time", 0);
                if (isFlashbackPastTriggered) {
                    // the saved alarm time has already passed, so start the flashbacks right away
                    chPreferences.edit().putBoolean("IS_FLASHBACK_ALARM_REGISTER", false).apply();
                    notifierProvider.get().generateFlashbacks2();
                } else {
                    // The registration flag keeps the alarm from being registered twice. The
                    // branch above resets it to false once the saved time has passed.
                    boolean isFlashbackAlarmRegistered = chPreferences.getBoolean("IS_FLASHBACK_ALARM_REGISTER", false);
                    if (!isFlashbackAlarmRegistered) {
                        StoryAlarmScheduler alarmScheduler = alarmSchedulerProvider.get();
                        if(alarmScheduler != null) {
                            // Reuses the saved time rather than computing a new one, then marks
                            // the alarm registered. If the provider yields null, the flag stays
                            // false.
                            alarmScheduler.rescheduleFlashbackAlarm(chPreferences.getLong("save_flash_back_alarm_time", 0));
                            chPreferences.edit().putBoolean("IS_FLASHBACK_ALARM_REGISTER", true).apply();
                        }
                    }
                }
            }
        }
    }
}
