/*
 * Static setters that a dependency injector calls to fill WaitForWifiService fields. Each copies
 * its argument into one field, with no checks.
 */
package com.bridato.syncdrive.android.model.util.sync;

import dagger.MembersInjector;

import app.config.PreferenceStore;
import app.config5.SelectionController;

import com.minonia.android.util.Logger;

public final class WaitForWifiServiceMembersInjector {

    public static void injectLogger(WaitForWifiService instance, Logger logger) {
        instance.logger = logger;
    }

    public static void injectSettings(WaitForWifiService instance, PreferenceStore settings) {
        instance.preferences = settings;
    }

    public static void injectSyncCoordinator(WaitForWifiService instance, BackupController syncCoordinator) {
        // The BackupController goes into the field wifiBackupStarter.
        instance.wifiBackupStarter = syncCoordinator;
    }

    public static void injectNotifications(WaitForWifiService instance, SelectionController notifications) {
        // The SelectionController goes into the field networkMonitor.
        instance.networkMonitor = notifications;
    }
}
