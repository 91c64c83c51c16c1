package com.bridato.syncdrive.android.model.configuration.storage;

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

/**
 * Builds a receiver and fills every injected field from its provider on each get call.
 */
public final class SdCardBroadcastReceiverFactory implements d10.d_2 {
    private final e10.a_2<BackupController> backupStatusProvider;
    private final e10.a_2<DataStorage> dataStorageProvider;
    private final e10.a_2<StorageLocator> handsetStorageHandlerProvider;
    private final e10.a_2<PreferenceStore> preferencesProvider;
    private final e10.a_2<ConfigManager> foregroundCheckerProvider;
    private final e10.a_2<StreamCollectionCloser> transferManagerProvider;
    private final e10.a_2<DownloadQueue> syncControllerProvider;
    private final e10.a_2<UploadQueue> uploadQueueProvider;
    private final e10.a_2<NotificationCenter> notificationHelperProvider;
    private final e10.a_2<Placeholder> broadcasterProvider;
    private final e10.a_2<ConfigUpdater> sdCardHelperProvider;
    private final e10.a_2<Logger> loggerProvider;

    /**
     * The logger provider comes first in the parameter list, unlike the field order; callers must
     * pass arguments in this order.
     */
    public SdCardBroadcastReceiverFactory(e10.a_2<Logger> loggerProvider, e10.a_2<BackupController> backupStatusProvider, e10.a_2<DataStorage> dataStorageProvider, e10.a_2<StorageLocator> handsetStorageHandlerProvider, e10.a_2<PreferenceStore> preferencesProvider, e10.a_2<ConfigManager> foregroundCheckerProvider, e10.a_2<StreamCollectionCloser> transferManagerProvider, e10.a_2<DownloadQueue> syncControllerProvider, e10.a_2<UploadQueue> uploadQueueProvider, e10.a_2<NotificationCenter> notificationHelperProvider, e10.a_2<Placeholder> broadcasterProvider, e10.a_2<ConfigUpdater> sdCardHelperProvider) {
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
        // Each call makes a new receiver. The providers are queried each time, so scoping depends
        // on them.
        SdCardBroadcastReceiver instance = new SdCardBroadcastReceiver();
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
        // The broadcaster and all other fields are set here, so onReceive sees no null
        // dependencies when built through this factory.
        instance.sdCardHelper = sdCardHelperProvider.get();
        return instance;
    }
}
