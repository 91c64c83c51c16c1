/*
 * Runs sync work for intents delivered to this intent service, handing each intent's extras and a
 * new SyncResult to syncHandler.performSync. On creation it builds a notification and shows it as
 * the foreground notification when one is returned. getServiceConfig returns the serviceConfig
 * field as it stands.
 */
package com.bridato.syncdrive.android.model.util.sync.vault;

import android.app.Notification;
import android.content.Intent;
import android.content.SyncResult;
import com.minonia.android.util.Logger;
import com.minonia.android.notification.NotificationActionHelper;
import com.minonia.android.services.intent.BaseIntentService;
import com.minonia.android.services.intent.ServiceController;

public class SyncAdapterIntentService extends BaseIntentService {

    private static final String TAG = SyncAdapterIntentService.class.getName();

    IntentHandler syncHandler;
    Logger logger;
    ServiceController serviceConfig;
    NotificationActionHelper notificationFactory;

    public SyncAdapterIntentService() {
        super("SyncAdapterIntentService");
    }

    @Override
    public void onHandleIntent(Intent intent) {
        // Null intents are skipped; each sync gets its own SyncResult, so results from separate
        // intents do not mix.
        if (intent != null) {
            syncHandler.performSync(intent.getExtras(), new SyncResult());
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The same id is used to build the notification and to show it; when the helper returns
        // null, showForegroundNotification is not called.
        Notification notification =
                notificationFactory.buildNotification(6570240, new Object[0]);
        logger.d(TAG, "onCreate() notification: %s", notification);
        if (notification != null) {
            showForegroundNotification(6570240, notification);
        }

    }

    @Override
    public ServiceController getServiceConfig() {
        return serviceConfig;
    }
}
