/*
 * Runs repository syncs outside the sync framework, as a foreground intent service. onCreate first
 * promotes the service to the foreground using the notifier's notification. After that, each
 * intent's extras go to RepositorySyncHelper.startSync along with a new SyncResult. The four
 * fields are package-private and are not set in this class, so they must be filled before onCreate
 * and handleWork run.
 */
package com.minonia.mobilecomponents.android.clientsync;

import android.app.Notification;
import android.content.Intent;
import android.content.SyncResult;
import android.os.Bundle;

import com.minonia.android.common.service.ForegroundIntentService;
import com.minonia.android.common.service.ServiceHelper;
import com.minonia.android.util.Logger;
import app.ixvavio.transfer.TransferNotifier;

public class SyncAdapterIntentService extends ForegroundIntentService
{
    RepositorySyncHelper syncHandler;
    Logger logger;
    TransferNotifier notifier;
    ServiceHelper serviceHelper;

    public SyncAdapterIntentService()
    {
        super(SyncAdapterIntentService.class.getSimpleName());
    }

    @Override
    public ServiceHelper getServiceHelper()
    {
        return serviceHelper;
    }

    @Override
    public void handleWork(Intent intent)
    {
        if (intent != null)
        {
            final Bundle extras = intent.getExtras();
            // A new SyncResult is made for each intent and is not read afterwards, so sync
            // statistics from this path go nowhere.
            final SyncResult syncResult = new SyncResult();
            syncHandler.startSync(extras, syncResult);
        }
    }

    @Override
    public void onCreate()
    {
        super.onCreate();
        final int notificationId = notifier.getNotificationId();
        final Notification notification = notifier.createNotification(notificationId);
        logger.d("SyncAdapterIntentService", "onCreate() notification: %s", notification);
        // If the notifier returns no notification, startForeground is skipped and the service
        // stays in the background.
        if (notification != null)
        {
            startForegroundCompatible(notificationId, notification);
        }
    }
}
