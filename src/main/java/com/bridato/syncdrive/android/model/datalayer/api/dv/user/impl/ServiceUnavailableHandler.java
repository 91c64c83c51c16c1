package com.bridato.syncdrive.android.model.datalayer.api.dv.user.impl;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.bridato.syncdrive.android.model.util.DateParser;
import com.minonia.android.common.injection.InjectingBroadcastReceiver;
import com.minonia.android.util.Logger;
import com.minonia.mobilecomponents.android.nornelin.upload.transport.UploadQueue;

import app.config4.ConfigManager;

import java.util.Date;

import okhttp3.Headers;
import okhttp3.Response;

/**
 * Pauses the upload queue on any 5xx response and sets a wake-up alarm that resumes it once the
 * Retry-After time, or the configured default, has passed.
 */
public class ServiceUnavailableHandler {

    private final Logger logger;
    private final ConfigManager config;
    private final AlarmManager alarmManager;
    private final javax.inject.Provider<UploadQueue> uploadQueueProvider;
    private final DateParser dateParser;

    public ServiceUnavailableHandler(Logger logger, ConfigManager config, javax.inject.Provider<UploadQueue> uploadQueueProvider,
                                     DateParser dateParser, AlarmManager alarmManager) {
        this.logger = logger;
        this.config = config;
        this.uploadQueueProvider = uploadQueueProvider;
        this.dateParser = dateParser;
        this.alarmManager = alarmManager;
    }

    /**
     * Parse retry after from Retry-After header and compute an epoch time.
     *
     * @param epoch      current time in milliseconds
     * @param retryAfter the value of the Retry-After header
     * @return unpause time for upload queue in milliseconds give a Retry-After header value, 0 if it cannot be parsed
     */
    private long parseRetryAfter(long epoch, String retryAfter) {
        if (!TextUtils.isEmpty(retryAfter)) {
            try {
                // A delta-seconds value is added to now, so "120" at now=1,000,000 gives
                // 1,120,000. The multiply is done in long, so large second counts do not overflow.
                return epoch + Integer.parseInt(retryAfter) * 1000L;
            } catch (NumberFormatException numberFormatException) {
                try {
                    // When the value is not an integer it is read as an HTTP date, and the
                    // absolute time is returned without adding the epoch.
                    return dateParser.parseToMillis(retryAfter);
                } catch (IllegalArgumentException dateParseException) {
                    return 0;
                }
            }
        }
        return 0;
    }

    /**
     * Schedule the Alarm to un-pause the UploadQueue when the SERVICE_UNAVAILABLE condition should end.
     * Set epoch = 0 to cancel.
     *
     * @param context calling context
     */
    private void scheduleUnpause(Context context, long epoch) {
        // The same request code, intent and flags are used every time, so setting and cancelling
        // both address the one alarm, and a new set replaces any earlier one.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0,
                new Intent(context, AlarmReceiver.class), PendingIntent.FLAG_IMMUTABLE);
        if (0 != epoch) {
            logger.debug("ServiceUnavailableHandler", "Upload Queue unpause alarm set to %s",
                    new Date(epoch).toString());
            // RTC_WAKEUP fires against wall-clock time and wakes the device, which matches an
            // epoch that was taken from System.currentTimeMillis.
            alarmManager.set(AlarmManager.RTC_WAKEUP, epoch, pendingIntent);
        } else {
            logger.debug("ServiceUnavailableHandler", "Upload Queue unpause alarm cancelled");
            alarmManager.cancel(pendingIntent);
        }
    }

    /**
     * Cancel Alarms for Upload Queue unpause.
     *
     * @param context calling context
     */
    public void cancelUnpauseAlarm(Context context) {
        scheduleUnpause(context, 0);
    }

    /**
     * Handle a 5xx response.
     *
     * For a 5xx code, when the UploadQueue is not yet paused for SERVICE_UNAVAILABLE,
     * an alarm is scheduled to un-pause it after the Retry-After time (or the configured default),
     * and the UploadQueue is paused.
     *
     * @param context calling context.
     * @param response HTTP response to evaluate.
     * @return true for a 5xx response
     */
    public boolean handleServiceUnavailable(Context context, Response response) {
        boolean isServiceUnavailable = false;
        if (response != null) {
            int httpCode = response.code();
            Headers headers = response.headers();
            // Every code from 500 to 599 counts here, not only 503, and the return value follows
            // this test even when the queue is disabled or already paused.
            isServiceUnavailable = (httpCode >= 500 && httpCode < 600);
            if (isServiceUnavailable) {
                String resetTime =  headers.get("Retry-After");
                // An empty header value is turned into null so that parseRetryAfter and the log
                // both treat it as absent.
                resetTime = (resetTime == null || resetTime.isEmpty()) ? null : resetTime;
                logger.debug("ServiceUnavailableHandler", "Upload Queue 5xx Retry-After value: %s",
                        resetTime);

                UploadQueue queue = uploadQueueProvider.get();

                if (queue.isListening()) {
                    // 0x400 is the SERVICE_UNAVAILABLE state flag
                    if ((queue.getPauseReason() & 0x400) == 0) {
                        // Any earlier alarm is cleared first, so a stale one cannot resume the
                        // queue early when no new alarm is set below.
                        scheduleUnpause(context, 0);
                        long now = System.currentTimeMillis();
                        long epoch = parseRetryAfter(now, resetTime);
                        // Both a 0 returned for an unparseable value and a Retry-After date in the
                        // past fall back to the configured default.
                        if (now >= epoch) { // failed to parse
                            epoch = parseRetryAfter(now, String.valueOf(config.getDefaultRetryAfterSeconds()));
                        }
                        // If the default also gives no future time, no alarm is set. The queue
                        // then stays paused until something else resumes it.
                        if (epoch > now) {
                            scheduleUnpause(context, epoch);
                        }
                        // 1024 is the same bit as the 0x400 flag tested above and cleared by the
                        // receiver.
                        queue.pause3(1024);
                    }
                }
            }
        }
        return isServiceUnavailable;
    }

    public static class AlarmReceiver extends InjectingBroadcastReceiver {

        Logger logger;
        UploadQueue uploadQueue;

        @Override
        public void onReceive(Context context, Intent intent) {
            // Returns without acting when dependencies cannot be injected, so the alarm is dropped
            // and the queue stays paused.
            if (!injectIfAvailable(context)) {
                return;
            }
            logger.debug("ServiceUnavailableHandler", "Upload Queue unpause alarm received: beg");
            if (uploadQueue.isListening()) {
                // Resumes only when the SERVICE_UNAVAILABLE bit is still set, so a late alarm does
                // nothing to a queue that has already been resumed.
                if ((uploadQueue.getPauseReason() & 0x400) != 0) {
                    logger.debug("ServiceUnavailableHandler", "Upload Queue unpause alarm: Resuming Upload Queue (remove SERVICE_UNAVAILABLE)");
                    uploadQueue.isAvailable(1024);
                }
            }
            logger.debug("ServiceUnavailableHandler", "Upload Queue unpause alarm received: end");
        }

    }
}
