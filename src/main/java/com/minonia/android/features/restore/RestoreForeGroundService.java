/*
 * Keeps the restore flow running as a foreground service that shows notification 23, built by
 * NotificationCenter. Its logger and syncManager fields are filled by
 * RestoreForeGroundService_MembersInjector before use. Binding is not supported.
 */
package com.minonia.android.features.restore;

import android.content.Intent;
import android.os.IBinder;

import app.account3.NotificationCenter;

import com.minonia.android.common.service.ForegroundService;
import com.minonia.android.util.Logger;

import java.util.Objects;

public class RestoreForeGroundService extends ForegroundService {
    Logger logger;

    NotificationCenter syncManager;


    private final String tag = "RestoreForeGroundService";


    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int handleStartCommand(Intent intent, int flags, int startId) {
        logger.d(tag, "onStartCommand");
        // Fails fast with a NullPointerException if injection has not set syncManager.
        Objects.requireNonNull(syncManager);
        startForegroundNotification(23,
                syncManager.buildNotification(23, null, 0, ""));
        // START_NOT_STICKY tells the system not to recreate the service after it is killed.
        return START_NOT_STICKY;
    }


    @Override
    public void onDestroy() {
        logger.d(tag, "onDestroy");
        // Passing true also removes the foreground notification.
        stopForeground(true);
        super.onDestroy();
    }

}
