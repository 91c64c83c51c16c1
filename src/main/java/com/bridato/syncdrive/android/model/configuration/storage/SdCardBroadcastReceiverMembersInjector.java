/*
 * Static setters that each write one dependency field of an SdCardBroadcastReceiver. Together they
 * cover all twelve fields the receiver declares, the same set SdCardBroadcastReceiverFactory fills
 * in get. They perform no checks, so the value passed, null included, is stored as given.
 */
package com.bridato.syncdrive.android.model.configuration.storage;

import dagger.MembersInjector;

import app.account3.NotificationCenter;
import app.config.PreferenceStore;
import app.config4.ConfigManager;
import app.di.placeholder.Placeholder;
import app.quanetra.ConfigUpdater;
import app.stream.StreamCollectionCloser;
import app.transfer.DownloadQueue;

import com.bridato.syncdrive.android.model.util.DataStorage;
import com.bridato.syncdrive.android.model.util.sync.BackupController;
import com.minonia.android.util.Logger;
import com.minonia.mobilecomponents.android.nornelin.upload.transport.UploadQueue;
import com.minonia.mobilecomponents.android.storage.StorageLocator;

public final class SdCardBroadcastReceiverMembersInjector
{
    public static void injectForegroundChecker(SdCardBroadcastReceiver instance,
                                               ConfigManager foregroundChecker) {
        instance.foregroundChecker = foregroundChecker;
    }

    public static void injectTransferManager(SdCardBroadcastReceiver instance,
                                             StreamCollectionCloser transferManager) {
        instance.transferManager = transferManager;
    }

    /**
     * The DataStorage set here holds appAlive, which handleMediaEject reads and may set to true,
     * so that state lasts between broadcasts.
     */
    public static void injectDataStorage(SdCardBroadcastReceiver instance,
                                         DataStorage dataStorage) {
        instance.dataStorage = dataStorage;
    }

    public static void injectSyncController(SdCardBroadcastReceiver instance,
                                            DownloadQueue syncController) {
        instance.syncController = syncController;
    }

    public static void injectBroadcaster(SdCardBroadcastReceiver instance, Placeholder broadcaster) {
        instance.broadcaster = broadcaster;
    }

    public static void injectLogger(SdCardBroadcastReceiver instance, Logger logger) {
        instance.logger = logger;
    }

    /**
     * Used for both external-storage and phone-storage state queries, whose answers the receiver
     * compares with "mounted".
     */
    public static void injectHandsetStorageHandler(SdCardBroadcastReceiver instance,
                                                   StorageLocator handsetStorageHandler) {
        instance.handsetStorageHandler = handsetStorageHandler;
    }

    public static void injectNotificationHelper(SdCardBroadcastReceiver instance,
                                                NotificationCenter notificationHelper) {
        instance.notificationHelper = notificationHelper;
    }

    /**
     * The store set here supplies the in-progress flags and file-name keys read when an eject is
     * handled.
     */
    public static void injectPreferences(SdCardBroadcastReceiver instance,
                                         PreferenceStore preferences) {
        instance.preferences = preferences;
    }

    /**
     * Its start and stop are called during eject handling, and setEnabled on a mount that restores
     * write access.
     */
    public static void injectSdCardHelper(SdCardBroadcastReceiver instance,
                                          ConfigUpdater sdCardHelper) {
        instance.sdCardHelper = sdCardHelper;
    }

    public static void injectBackupStatus(SdCardBroadcastReceiver instance, BackupController backupStatus) {
        instance.backupStatus = backupStatus;
    }

    public static void injectUploadQueue(SdCardBroadcastReceiver instance, UploadQueue uploadQueue) {
        instance.uploadQueue = uploadQueue;
    }
}
