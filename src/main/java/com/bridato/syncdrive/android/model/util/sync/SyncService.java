/*
 * Runs a back-up whenever the service receives a start command, handing each start intent to the
 * injected back-up task. When the feature setting allows it, the service first promotes itself to
 * the foreground with a built notification. On destroy it asks the upload queue to stop its
 * wrapper service, keyed by this class name.
 */
package com.bridato.syncdrive.android.model.util.sync;

import android.app.Notification;
import android.content.Intent;
import android.os.IBinder;

import com.minonia.android.common.service.ForegroundService;
import com.minonia.android.util.Logger;
import com.minonia.mobilecomponents.android.nornelin.upload.transport.UploadQueue;
import app.config4.FeatureManager;
import app.account3.NotificationCenter;
import javax.inject.Provider;

import javax.inject.Inject;

public class SyncService extends ForegroundService
{
    @Inject
    Logger logger;

    @Inject
    UploadQueue uploadQueue;

    @Inject
    NotificationCenter notificationFactory;

    @Inject
    Provider<FeatureManager> settingsProvider;

    @Inject
    SyncBackUpTask commandHandler;

    public IBinder onBind(Intent intent)
    {
        return null;
    }

    @Override
    public int handleStartCommand(Intent intent, int flags, int startId)
    {
        logger.debug("util.SyncService", "onStartCommandCompatible");
        // The setting is fetched through the provider on every start command rather than once, so
        // each start sees the current value.
        if (settingsProvider.get().isForegroundServiceEnabled())
        {
            Notification notification = notificationFactory.buildNotification(6558721);
            // The service is placed in the foreground before the back-up begins.
            startForegroundNotification(20, notification);
            commandHandler.startBackUp(intent);
        }
        else
        {
            commandHandler.startBackUp(intent);
        }
        // The system will not recreate the service after its process is killed, so a back-up
        // resumes only on a new start command.
        return START_NOT_STICKY;
    }


    @Override
    public void onCreate()
    {
        super.onCreate();
        logger.debug("util.SyncService", "onCreate");
    }

    @Override
    public void onDestroy()
    {
        logger.debug("util.SyncService", "onDestroy");
        uploadQueue.stopWrapperService(SyncService.class.getName());
    }
}
