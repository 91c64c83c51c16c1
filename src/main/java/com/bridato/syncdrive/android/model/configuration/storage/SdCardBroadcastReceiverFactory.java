/*
 * Dagger Factory that builds a fully populated SdCardBroadcastReceiver. It holds one Provider per
 * receiver dependency and only stores them at construction. Each get call creates a new receiver
 * and assigns every field from its provider, so each receiver gets whatever instance the provider
 * returns at that moment.
 */
package com.bridato.syncdrive.android.model.configuration.storage;

import dagger.internal.Factory;

import javax.inject.Provider;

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

public final class SdCardBroadcastReceiverFactory implements Factory {
    /**
     * Providers are only stored here and first called in get, so building the factory requests no
     * dependency.
     */
    private final Provider<BackupController> backupStatusProvider;
    private final Provider<DataStorage> dataStorageProvider;
    private final Provider<StorageLocator> handsetStorageHandlerProvider;
    private final Provider<PreferenceStore> preferencesProvider;
    private final Provider<ConfigManager> foregroundCheckerProvider;
    private final Provider<StreamCollectionCloser> transferManagerProvider;
    private final Provider<DownloadQueue> syncControllerProvider;
    private final Provider<UploadQueue> uploadQueueProvider;
    private final Provider<NotificationCenter> notificationHelperProvider;
    private final Provider<Placeholder> broadcasterProvider;
    private final Provider<ConfigUpdater> sdCardHelperProvider;
    private final Provider<Logger> loggerProvider;

    /**
     * Takes the logger provider first and the rest in the order the fields are declared.
     */
    public SdCardBroadcastReceiverFactory(Provider<Logger> loggerProvider, Provider<BackupController> backupStatusProvider, Provider<DataStorage> dataStorageProvider, Provider<StorageLocator> handsetStorageHandlerProvider, Provider<PreferenceStore> preferencesProvider, Provider<ConfigManager> foregroundCheckerProvider, Provider<StreamCollectionCloser> transferManagerProvider, Provider<DownloadQueue> syncControllerProvider, Provider<UploadQueue> uploadQueueProvider, Provider<NotificationCenter> notificationHelperProvider, Provider<Placeholder> broadcasterProvider, Provider<ConfigUpdater> sdCardHelperProvider) {
        this.loggerProvider = loggerProvider;
        this.backupStatusProvider = backupStatusProvider;
        this.dataStorageProvider = dataStorageProvider;
        this.handsetStorageHandlerProvider = handsetStorageHandlerProvider;
        this.preferencesProvider = preferencesProvider;
        this.foregroundCheckerProvider = foregroundCheckerProvider;
        this.transferManagerProvider = transferManagerProvider;
        this.syncControllerProvider = syncControllerProvider;
        this.uploadQueueProvider = uploadQueueProvider;
        this.notificationHelperProvider = notificationHelperProvider;
        this.broadcasterProvider = broadcasterProvider;
        this.sdCardHelperProvider = sdCardHelperProvider;
    }

    @Override
    public Object get() {
        // Creates a new receiver on every call; nothing is kept between calls.
        SdCardBroadcastReceiver instance = new SdCardBroadcastReceiver();
        // Sets each of the twelve receiver fields with one provider call apiece, so one get call
        // makes twelve provider calls.
        instance.logger = loggerProvider.get();
        instance.backupStatus = backupStatusProvider.get();
        instance.dataStorage = dataStorageProvider.get();
        instance.handsetStorageHandler = handsetStorageHandlerProvider.get();
        instance.preferences = preferencesProvider.get();
        instance.foregroundChecker = foregroundCheckerProvider.get();
        instance.transferManager = transferManagerProvider.get();
        instance.syncController = syncControllerProvider.get();
        instance.uploadQueue = uploadQueueProvider.get();
        instance.notificationHelper = notificationHelperProvider.get();
        instance.broadcaster = broadcasterProvider.get();
        instance.sdCardHelper = sdCardHelperProvider.get();
        // Returned as Object because the factory implements the raw Factory type.
        return instance;
    }
}
