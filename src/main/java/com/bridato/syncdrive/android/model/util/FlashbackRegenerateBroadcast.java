/*
 * Broadcast receiver that starts the flashback service unless the stored alarm time says to wait.
 * A stored alarm time of 0 with an action-bearing intent, or an alarm still ahead while the
 * reference time has passed, ends handling. Otherwise, when generation is enabled, it clears the
 * alarm-registered flag and starts the service.
 */
package com.bridato.syncdrive.android.model.util;

import android.content.Context;
import android.content.Intent;

import com.bridato.syncdrive.android.model.configuration.ApiConfigManager;
import com.bridato.syncdrive.android.model.flashback.FlashbackIntentFactory;
import com.bridato.syncdrive.android.model.nab.utils.NabUtil;
import com.minonia.android.broadcast.receiver.BaseBroadcastReceiver;
import com.minonia.android.util.Logger;

import com.bridato.syncdrive.android.model.nab.utils.NabUtilPreferences;

public class FlashbackRegenerateBroadcast extends BaseBroadcastReceiver {

    private static final String logTag = FlashbackRegenerateBroadcast.class.getSimpleName();

    PreferenceManager2 alarmSettings;

    FlashbackIntentFactory intentFactory;

    ApiConfigManager configuration;

    NabUtil nabUtil;

    Logger logger;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!canHandle(context)) {
            return;
        }
        final long currentTimestamp = currentTimeMillis();
        final long flashbackAlarmTimestamp = alarmSettings.getPreferences().getLong("save_flash_back_alarm_time", 0);

        // this is a broadcast
        if (0 == flashbackAlarmTimestamp && null != intent.getAction()) {
            // With no saved alarm time, the default is 0; an intent with an action is then
            // ignored, while one without an action goes on.
            return;
        }

        // this would be an ALARM event
        if (flashbackAlarmTimestamp > currentTimestamp
                && alarmSettings.getReferenceTime() < currentTimestamp) {
            // For example, an alarm at now plus one hour with a reference time of now minus one
            // hour returns here.
            return;
        }

        if (configuration.isFlashbacksGenerationEnabled()) {
            // The flag is reset before the service starts.
            NabUtilPreferences.putBooleanPreference(nabUtil, "IS_FLASHBACK_ALARM_REGISTER", false);
            startFlashbackService(context);
        }
    }

    /**
     * Reads the clock through a method that a subclass in this package can override.
     */
    long currentTimeMillis() {
        return System.currentTimeMillis();
    }

    protected void startFlashbackService(Context context) {
        Intent intentFlashbacks = intentFactory.createServiceIntent();
        try {
            // Any exception from starting the service is logged and not rethrown, so onReceive
            // returns normally.
            context.startService(intentFlashbacks);
        } catch (Exception e) {
            logger.e(logTag, "Exception at startService(FlashbacksGenerationService.class): %s", e, e);
        }
    }

}
