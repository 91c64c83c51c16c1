package com.minonia.android.common.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import javax.inject.Inject;

/**
 * Starts and stops the app's services by class. Services built on ForegroundService or
 * ForegroundIntentService show a notification as they start, so from API 26 on they are started
 * as foreground services, which the system allows while the app is in the background.
 */
public class ServiceHelper {

    private final Context context;

    @Inject
    public ServiceHelper(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void startService(Class<? extends Service> serviceClass, Intent intent) {
        intent.setClass(context, serviceClass);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && isForegroundService(serviceClass)) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }

    public void stopService(Class<? extends Service> serviceClass) {
        context.stopService(new Intent(context, serviceClass));
    }

    private static boolean isForegroundService(Class<?> serviceClass) {
        return ForegroundService.class.isAssignableFrom(serviceClass)
                || ForegroundIntentService.class.isAssignableFrom(serviceClass);
    }
}
