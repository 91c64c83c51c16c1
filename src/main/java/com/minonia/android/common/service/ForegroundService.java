package com.minonia.android.common.service;

import android.app.Notification;
import android.content.Intent;

import com.minonia.android.common.injection.InjectingService;

/**
 * Base of the started services that run in the foreground: each start command goes to
 * handleStartCommand, which puts the service in the foreground with startForegroundNotification.
 */
public abstract class ForegroundService extends InjectingService {

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        return handleStartCommand(intent, flags, startId);
    }

    /**
     * Handles a start command, as onStartCommand would.
     *
     * @return the restart mode (START_NOT_STICKY, START_REDELIVER_INTENT ...)
     */
    public abstract int handleStartCommand(Intent intent, int flags, int startId);

    /**
     * Shows the notification and keeps the service in the foreground while it works.
     */
    protected void startForegroundNotification(int notificationId, Notification notification) {
        startForeground(notificationId, notification);
    }
}
