/*
 * Runs when a broadcast arrives. Once injection succeeds and two time checks pass, it clears the
 * flashback alarm-registered flag and asks the sync engine to regenerate flashbacks, but only
 * while the feature manager reports flashbacks enabled. FlashbackRegenerateBroadcastInjector fills
 * the package-private fields before onReceive reads them.
 */
package com.minonia.android.features.flashbacks;

import android.content.Context;
import android.content.Intent;

import app.config4.FeatureManager;
import app.sync.api.SyncEngine;

import com.bridato.syncdrive.android.model.nab.utils.NabUtil;
import com.bridato.syncdrive.android.model.nab.utils.NabUtilPreferences;
import com.bridato.syncdrive.android.model.util.PreferenceManager2;
import com.minonia.android.util.Logger;
import javax.inject.Provider;

public class FlashbackRegenerateBroadcast extends com.minonia.android.common.injection.InjectingBroadcastReceiver {

    PreferenceManager2 settings;
    Provider<SyncEngine> schedulerProvider;
    Logger logger;
    NabUtil nabUtil;
    Provider<FeatureManager> flashbackManagerProvider;

    @Override
    public void onReceive(Context context, Intent intent) {
        // Without injection every field below is null, so the receiver returns instead of
        // dereferencing them.
        if (!injectIfAvailable(context)) {
            return;
        }

        long currentTime = System.currentTimeMillis();
        long lastAlarmTime = settings.getChPreferences().getLong("save_flash_back_alarm_time", 0);
        // No alarm time saved yet: only a broadcast without an action may continue
        if (lastAlarmTime == 0 && intent.getAction() != null) {
            return;
        }

        // Skips when the saved alarm time is still ahead of now while the week start timestamp has
        // already passed. For example, an alarm at now plus one hour with a week start of now
        // minus one day returns here.
        if (lastAlarmTime > currentTime && settings.getFlashBackWeekStartTimestamp() < currentTime) {
            return;
        }

        if (flashbackManagerProvider.get().isFlashbacksEnabled()) {
            NabUtilPreferences.putBooleanPreference(nabUtil, "IS_FLASHBACK_ALARM_REGISTER", false);
            SyncEngine scheduler = schedulerProvider.get();
            scheduler.generateFlashbacks2();
        }
    }

}
