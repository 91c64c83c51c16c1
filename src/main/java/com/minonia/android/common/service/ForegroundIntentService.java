package com.minonia.android.common.service;

import android.app.Notification;
import android.content.Intent;

import com.minonia.android.common.injection.InjectingIntentService;
import com.minonia.android.util.Logger;

/**
 * Base of the intent services that handle their queued intents in the foreground: subclasses show
 * their notification with startForegroundCompatible in onCreate and do the work in handleWork.
 */
public abstract class ForegroundIntentService extends InjectingIntentService {

    public Logger log;

    public ForegroundIntentService(String name) {
        super(name);
    }

    /** The helper that starts and stops this service. */
    public abstract ServiceHelper getServiceHelper();

    /** Handles one queued intent on the worker thread. */
    public abstract void handleWork(Intent intent);

    @Override
    protected final void onHandleIntent(Intent intent) {
        handleWork(intent);
    }

    protected void startForegroundCompatible(int notificationId, Notification notification) {
        startForeground(notificationId, notification);
    }

    @Override
    public void onDestroy() {
        stopForeground(true);
        super.onDestroy();
    }
}
