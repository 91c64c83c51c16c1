/*
 * Reacts to HTTP 5xx responses by pausing the upload queue and setting an alarm to resume it. A
 * status from 500 to 599 passes the Retry-After header, if there is one, to
 * handleServiceUnavailable. That method works only while the queue is uploading and not already
 * paused with bit 0x400. It cancels any earlier alarm, works out a resume time and pauses the
 * queue with reason 1024 (the same bit). The resume time comes from Retry-After, read as seconds
 * or as an HTTP date, falling back to a seconds value from settings; when neither lies in the
 * future, no alarm is set. AlarmReceiver handles that alarm and, if the queue is still paused for
 * that bit, calls isAvailable with 1024.
 */
package com.minonia.mobilecomponents.android.nornelin.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.minonia.android.common.injection.InjectingBroadcastReceiver;
import com.minonia.android.util.Logger;
import com.minonia.mobilecomponents.android.nornelin.upload.transport.UploadQueue;

import app.folder.HttpDateParser;

import javax.inject.Provider;

import java.net.HttpURLConnection;
import java.util.Date;

import okhttp3.Headers;

import retrofit2.Response;

import transfer4.NorneLinManager;

public class ServiceUnavailableHandler {

    /**
     * Also used by the static AlarmReceiver for its log lines.
     */
    private static final String TAG = "ServiceUnavailableHandler";
    /**
     * Handle the 500-Layer  of HTTP errors, checking for "Retry-After".
     */
    public ServiceUnavailableHandler(Logger logger,
                                     NorneLinManager settings,
                                     Provider<UploadQueue> uploadQueueProvider,
                                     HttpDateParser dateParser,
                                     AlarmManager alarms) {
        this.logger = logger;
        this.settings = settings;
        this.uploadQueueProvider = uploadQueueProvider;
        this.dateParser = dateParser;
        this.alarmManager = alarms;
    }

    public static class AlarmReceiver extends InjectingBroadcastReceiver {
        public Logger logger;
        public UploadQueue uploadQueue;

        @Override
        public void onReceive(Context context, Intent intent) {

            // Without injection the alarm is dropped; otherwise the queue paused for SERVICE_UNAVAILABLE (0x400) resumes.
            if (injectIfAvailable(context) && uploadQueue.isUploading() && (uploadQueue.getPauseReason() & 0x400) != 0) {
                logger.debug(TAG, "Upload Queue unpause alarm: resuming (remove SERVICE_UNAVAILABLE)");
                uploadQueue.isAvailable(1024);
            }
        }
    }

    private final Logger logger;
    private final Provider<UploadQueue> uploadQueueProvider;
    private final AlarmManager alarmManager;
    private final NorneLinManager settings;
    private final HttpDateParser dateParser;

    /**
     * Returns an absolute epoch time in ms, or 0 when the value is null, empty, or neither an
     * integer nor a date the parser accepts. A number too large for an int fails parseInt and is
     * then tried as a date.
     */
    private long parseRetryAfter(long now, String retryAfter) {
        long unpause = 0;
        if (!TextUtils.isEmpty(retryAfter)) {
            try {
                // A numeric Retry-After is read as seconds, e.g. "120" with now=1000 gives 121000.
                // The product is computed as long, so large second counts do not overflow.
                unpause = now + (Integer.parseInt(retryAfter) * 1000L);
            } catch (NumberFormatException e) {
                // Non-numeric values are read as an HTTP date; a parse failure is swallowed and
                // leaves 0.
                try {
                    unpause = dateParser.parseToMillis(retryAfter);
                } catch (IllegalArgumentException f) {
                }
            }
        }
        return unpause;
    }

    /**
     * Uses the same Intent and request code 0 each time, so the PendingIntent matches any alarm
     * set earlier: set replaces that alarm and cancel removes it. A when of 0 means cancel.
     */
    private void scheduleUnpause(Context context, long when) {
        Intent intent = new Intent(context, AlarmReceiver.class);
        PendingIntent operation = PendingIntent.getBroadcast(context, 0, intent,
                PendingIntent.FLAG_IMMUTABLE);
        if (0 != when) {
            logger.debug(TAG, "Upload Queue unpause alarm set to %s", new Date(when).toString());
            alarmManager.set(AlarmManager.RTC_WAKEUP, when, operation);
        } else {
            logger.debug(TAG, "Upload Queue unpause alarm cancelled");
            alarmManager.cancel(operation);
        }
    }

    public void cancelUnpause(Context context) {
        scheduleUnpause(context, 0);
    }

    /**
     * Returns whether the code is a 5xx. An empty Retry-After is passed on as null, so the
     * fallback delay applies.
     */
    public boolean handleErrorHeaders(Context context, int code, Headers headers) {
        boolean errorStatus = isServerError(code);
        if (errorStatus) {
            String headerValue = headers.get("Retry-After");
            if (headerValue == null || headerValue.isEmpty()) {
                headerValue = null;
            }
            handleServiceUnavailable(context, headerValue);
        }
        return errorStatus;
    }

    /**
     * A null response is not treated as an error. Retry-After is found by comparing header names
     * ignoring case, and the first match is used; a server error without that header passes null.
     */
    public boolean handleResponse(Context context, Response response) {
        boolean errorStatus = false;
        if (response != null) {
            errorStatus = isServerError(response.code());
            if (errorStatus) {
                String code = null;
                Headers headers = response.headers();
                if (headers != null) {
                    for (String key : headers.names()) {
                        String value = headers.get(key);
                        if ("Retry-After".equalsIgnoreCase(key)) {
                            code = value;
                            break;
                        }
                    }
                }
                handleServiceUnavailable(context, code);
            }
        }
        return errorStatus;
    }

    /**
     * Does nothing unless the queue is uploading and not already paused for reason 0x400, so
     * repeated 5xx responses do not reset an alarm that is already set.
     */
    void handleServiceUnavailable(Context context, String retryAfterHeader) {
        logger.debug(TAG, "Upload Queue 5xx Retry-After value: %s", retryAfterHeader);
        UploadQueue uploadQueue = uploadQueueProvider.get();
        if (uploadQueue.isUploading()) {
            if ((uploadQueue.getPauseReason() & 0x400) == 0) {
                // Clears any earlier alarm before the new time is computed.
                scheduleUnpause(context, 0);
                long now = System.currentTimeMillis();
                long unpauseTime = parseRetryAfter(now, retryAfterHeader);
                // A missing, unparseable or past Retry-After falls back to the settings value in
                // seconds; e.g. a priority of 30 gives now + 30000 ms, while 0 gives exactly now,
                // so no alarm is set.
                if (now >= unpauseTime) {
                    unpauseTime = parseRetryAfter(now, String.valueOf(settings.getPriority()));
                }
                if (unpauseTime > now) {
                    scheduleUnpause(context, unpauseTime);
                }
                // Pauses even when no alarm was scheduled; 1024 equals 0x400, the bit tested above
                // and in AlarmReceiver.
                uploadQueue.pause3(1024);
            }
        }
    }

    /**
     * Covers 500 through 599 inclusive; e.g. 503 gives true, while 499 and 600 give false.
     */
    public boolean isServerError(int code) {
        return (HttpURLConnection.HTTP_INTERNAL_ERROR <= code && 600 > code);
    }
}
