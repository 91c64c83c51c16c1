/*
 * Holds a pending back-up until WiFi is reported, using the "waiting_for_wifi" preference as the
 * flag shared with whatever sets it. A start command registers the service with the network
 * monitor while that flag is set, and stops the service otherwise. When removeListener runs with
 * "WiFi" listed by the monitor, it clears the flag, starts the initial back-up with the saved
 * flags and stops the service. onDestroy unregisters the service only if it had registered.
 */
package com.bridato.syncdrive.android.model.util.sync;

import android.content.Intent;
import android.os.IBinder;

import com.minonia.android.common.injection.InjectingService;
import com.minonia.android.util.Logger;
import app.config5.SelectableItem;
import app.config5.SelectionController;
import app.config.PreferenceStore;

import javax.inject.Inject;

public class WaitForWifiService extends InjectingService implements SelectableItem {
    @Inject
    BackupController wifiBackupStarter;

    @Inject
    Logger logger;

    @Inject
    SelectionController networkMonitor;

    @Inject
    PreferenceStore preferences;

    /**
     * Tracks registration with the network monitor, so repeated start commands add the service at
     * most once and onDestroy removes it only if it was added.
     */
    private volatile boolean listening;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public String getItemId() {
        return "WiFi";
    }

    @Override
    public void addListener(SelectionController selectionController) {
        // This callback only logs; the back-up decision is made in removeListener.
        logger.debug("WaitForWifiService", "onDisconnected: Ignoring #WFW");
    }

    @Override
    public void removeListener(SelectionController selectionController) {
        // The flag is re-read on every call rather than cached, so a clear made after the start
        // command is seen here.
        final boolean waitingForWiFi = preferences.getBoolean2("waiting_for_wifi");

        if (waitingForWiFi) {
            final boolean connectedToWiFi = networkMonitor.containsId("WiFi");

            if (connectedToWiFi) {
                logger.debug("WaitForWifiService", "onConnected: App is waiting for WiFi + WiFi is connected. Starting backup, canceling the waiting state. #WFW");
                // The flag is cleared before the back-up starts, so any later call finds it false
                // and only stops the service.
                preferences.putBoolean("waiting_for_wifi", false);
                // The saved flags default to 0 when none were stored.
                wifiBackupStarter.startInitialBackup(getApplicationContext(), preferences.getInt2("waiting_for_wifi_flags", 0));
                stopSelf();
            } else {
                logger.debug("WaitForWifiService", "onConnected: App is waiting for WiFi, but WiFi is NOT connected. Waiting... #WFW");
            }
        } else {
            logger.debug("WaitForWifiService", "onConnected: App is NOT waiting for WiFi, stopSelf(). #WFW");
            stopSelf();
        }
    }

    @Override
    public void onDestroy() {
        logger.debug("WaitForWifiService", "onDestroy #WFW");

        if (listening) {
            logger.debug("WaitForWifiService", "onDestroy: Unregistering listener #WFW");
            // The field is reset first, so the service is removed from the monitor only once.
            listening = false;
            this.networkMonitor.removeItem(this);
        } else {
            logger.debug("WaitForWifiService", "onDestroy: Not listening #WFW");
        }

        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        final boolean waitingForWiFi = preferences.getBoolean2("waiting_for_wifi");

        if (waitingForWiFi) {
            if (!listening) {
                logger.debug("WaitForWifiService", "onStartCommand: App is waiting for WiFi, starting listening... #WFW");
                listening = true;
                networkMonitor.addItem(this);
            } else {
                logger.debug("WaitForWifiService", "onStartCommand: App is waiting for WiFi, already listening... #WFW");
            }

            // Sticky, so if the process is killed while waiting, the system recreates the service
            // and this method re-checks the flag and registers again.
            return START_STICKY;
        } else {
            logger.debug("WaitForWifiService", "onStartCommand: App is NOT waiting for WiFi, stopSelf(). #WFW");
            stopSelf();
            return START_NOT_STICKY;
        }
    }

}
