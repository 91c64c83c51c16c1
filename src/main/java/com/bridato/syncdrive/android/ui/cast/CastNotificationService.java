/*
 * Foreground service that keeps a cast notification up, driven by the action of each start intent.
 * A show action posts the notification built under id 6566400 as the foreground notification with
 * id 50; a cancel action posts it once more, then stops the cast session, cancels that
 * notification id and stops the service. A missing intent or action does nothing, and any other
 * action throws.
 */
package com.bridato.syncdrive.android.ui.cast;

import android.app.Notification;
import android.content.Intent;
import android.os.IBinder;

import app.account3.NotificationCenter;
import com.minonia.android.common.service.ForegroundService;
import com.minonia.android.util.Logger;
import com.minonia.syncdrive.btcloud.R;
import com.pelvatix.smartview.model.Device;

public class CastNotificationService extends ForegroundService {

    CastSessionController sessionController;

    NotificationCenter notificationBuilder;

    Logger logger;

    @Override
    public int handleStartCommand(Intent intent, int flags, int startId) {
        if(intent != null) {
            String action = intent.getAction();
            Device device = intent.getParcelableExtra("cast_device_parcelable");
            if (action != null) {
                switch (action) {
                    case "CAST_SHOW_NOTIFICATION":
                        showNotification(device);
                        break;
                    case "CAST_CANCEL_NOTIFICATION":
                        showNotification(device);
                        stopCastingService();
                        break;
                    default:
                        throw new UnsupportedOperationException("Not yet implemented");
                }
            }
        }
        // START_REDELIVER_INTENT makes the system redeliver the last intent if the service is
        // killed and restarted.
        return START_REDELIVER_INTENT;
    }

    void showNotification(Device device){
        // A null device extra gives an empty message instead of a failure.
        String msg = device!=null?getString(R.string.cast_connected, device.getName()):"";
        Notification pushNotification = notificationBuilder.buildNotification(
                6566400,
                msg);
        startForegroundNotification(50, pushNotification);
    }

    void stopCastingService() {
        logger.debug("CastNotificationService", "stopCastingService ");
        sessionController.stopAndHide();
        // Must match the id passed to buildNotification, or the notification stays up.
        notificationBuilder.cancelNotification(6566400);
        stopForeground(true);
        stopSelf();
    }

    @Override
    public IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        // If user swipes the app from recent list
        stopCastingService();
        super.onTaskRemoved(rootIntent);
    }
}
