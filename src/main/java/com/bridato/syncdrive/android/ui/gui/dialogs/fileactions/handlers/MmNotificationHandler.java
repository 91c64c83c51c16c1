/*
 * Shows restore progress as an ongoing notification held by a foreground service, and forwards
 * each update to a progress listener. The first in-range updateProgress starts the nested service
 * with the built notification as an intent extra. The service makes itself foreground with it and
 * sets the static serviceRunning flag, after which later updates replace the notification in
 * place. cancelNotification and the service's onDestroy clear the flag. onRestoreFinished cancels
 * the progress notification, posts a success or failure notification and reports 100 with the
 * result message.
 */
package com.bridato.syncdrive.android.ui.gui.dialogs.fileactions.handlers;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.bridato.syncdrive.android.model.Constants;
import com.bridato.syncdrive.android.ui.gui.activities.RestoreProgressListener;
import com.minonia.android.notification.NotificationActionHelper;
import com.minonia.android.service.common.BaseService;
import com.minonia.android.util.Logger;
import com.minonia.syncdrive.btcloud.R;

public class MmNotificationHandler
implements Constants {
    private final Context context;
    private final RestoreProgressListener progressListener;
    /**
     * Last value passed to updateProgress, reused by updateDescription so that a text-only change
     * keeps the bar at its current position.
     */
    private int lastPercentage;
    // Set while the foreground service is showing the progress notification.
    private static boolean serviceRunning;
    private final NotificationActionHelper notificationHelper;
    private final Logger log;

    public MmNotificationHandler(RestoreProgressListener progressListener, Logger logger, Context context, NotificationActionHelper notificationActionHelper) {
        this.log = logger;
        this.log.d("MmNotificationHandler", "MmNotificationHandler()");
        this.context = context;
        this.progressListener = progressListener;
        this.notificationHelper = notificationActionHelper;
    }

    public void cancelNotification() {
        this.context.stopService(new Intent(this.context, MmNotificationHandlerService.class));
        this.notificationHelper.cancel(6559569);
        serviceRunning = false;
    }

    /**
     * Percentages outside 0..100 build no notification and make no listener call.
     */
    public void updateProgress(int percentage, String description) {
        this.lastPercentage = percentage;
        if (0 <= percentage && 100 >= percentage) {
            this.log.d("MmNotificationHandler", "updateProgress(percentage=%d, description=%s", percentage, description);
            // 100% is only reported once the restore has finished.
            if (100 == percentage) {
                percentage = 99;
            }
            // The same progress notification id is used on every update, so each call replaces the
            // previous progress rather than adding a new notification.
            Notification notification = this.notificationHelper.buildNotification(6559569, new Object[]{null, percentage, description});
            // Before the service is foreground, the notification travels to it as the
            // "NOTIFICATION" extra so that startForeground can use it. Afterwards it is updated in
            // place without another start.
            if (serviceRunning) {
                this.notificationHelper.updateNotification(6559569, notification);
            } else {
                Intent intent = new Intent(this.context, MmNotificationHandlerService.class);
                intent.putExtra("NOTIFICATION", notification);
                this.context.startService(intent);
            }
            // The listener gets the clamped value, so an update of 100 reaches it as 99.
            this.progressListener.onProgress(percentage, description);
        }
    }

    public void updateDescription(String description) {
        this.updateProgress(this.lastPercentage, description);
    }

    /**
     * Cancelling first removes the progress notification and stops the service before the result
     * notification appears. Success and failure use different notification ids.
     */
    public void onRestoreFinished(boolean success) {
        this.cancelNotification();
        this.log.d("MmNotificationHandler", "onFinished()");
        String message = this.context.getString(success ? R.string.notification_restore_complete : R.string.notification_restore_failed);
        this.notificationHelper.showNotification(success ? 6559570 : 6559571, new Object[0]);
        this.progressListener.onProgress(100, message);
        this.progressListener.onMessage(message, "");
    }

    public static class MmNotificationHandlerService
    extends BaseService {
        static final String TAG = MmNotificationHandlerService.class.getSimpleName();
        /**
         * Both fields must be assigned before onStartCommand or onDestroy runs, since both methods
         * dereference them.
         */
        NotificationActionHelper notifier;
        Logger logger;

        @Override
        public IBinder onBind(Intent intent) {
            return null;
        }

        @Override
        public void onDestroy() {
            // Clearing the flag makes the next updateProgress start the service again instead of
            // updating a notification that is no longer held in the foreground.
            serviceRunning = false;
            this.logger.d(TAG, "onDestroy()");
            super.onDestroy();
            this.stopForeground(true);
        }

        @Override
        public int onStartCommand(Intent intent, int flags, int startId) {
            this.logger.d(TAG, "onStartCommand");
            // Only a start intent carrying a non-null notification extra makes the service
            // foreground. Otherwise nothing is shown and the flag keeps its previous value.
            if (intent != null && intent.hasExtra("NOTIFICATION") && null != intent.getParcelableExtra("NOTIFICATION")) {
                this.startForeground(this.notifier.getNotificationId(6559569), (Notification)intent.getParcelableExtra("NOTIFICATION"));
                serviceRunning = true;
            }
            // 2 is Service.START_NOT_STICKY, so the system does not recreate the service after
            // killing it.
            return 2;
        }
    }

}
