package com.bridato.syncdrive.android.model.util.sync;

import android.content.Context;
import android.os.PowerManager;

import app.account3.SyncNotificationListener;
import app.auth6.AuthSession;
import app.config.PreferenceStore;
import app.config4.ConfigManager;
import app.config5.SelectionController;
import app.description.list.FileController;
import app.permission.PermissionManager;
import app.rcs.RcsSettings;
import app.sync4.SyncConfigurationPreferences;
import com.minonia.nab.vox.sync.engine.engineclient.SyncOptions;
import app.upload.di.UploadActionFactory;
import tracking.BackupAnalyticsTracker;
import analytics.AnalyticsService;
import settings.AppSettings;
import backup.BackupProgressListener;

import com.bridato.syncdrive.android.model.util.LocalItemResolver;
import com.bridato.syncdrive.android.model.util.NodeProvider;
import com.minonia.android.assetscanner.integration.AssetScannerSdkManager;
import com.minonia.android.backupskip.BackUpSkipAnalyticsProvider;
import com.minonia.android.common.service.ServiceHelper;
import com.minonia.android.snc.EvdaRelRequest;
import com.minonia.android.util.Logger;
import com.minonia.mobilecomponents.android.nornelin.upload.transport.UploadQueue;
import com.minonia.mobilecomponents.android.messageminder.MessagesServiceFactory;
import com.minonia.mobilecomponents.android.storage.StorageLocator;

import java.util.concurrent.ThreadFactory;

/**
 * Factory that builds a new SyncBackUpTask on each get(), resolving every dependency from its
 * provider at that moment rather than at construction time.
 */
public final class SyncWorkerProvider implements d10.d_2 {
    private final e10.a_2<UploadQueue> uploadQueueProvider;
    private final e10.a_2<PreferenceStore> preferenceStoreProvider;
    private final e10.a_2<ConfigManager> configManagerProvider;
    private final e10.a_2<AuthSession> authSessionProvider;
    private final e10.a_2<BackupController> backupControllerProvider;
    private final e10.a_2<LocalItemResolver> localItemResolverProvider;
    private final e10.a_2<StorageLocator> storageLocatorProvider;
    private final e10.a_2<AnalyticsService> analyticsProvider;
    private final e10.a_2<FileController> fileControllerProvider;
    private final e10.a_2<ThreadFactory> threadFactoryProvider;
    private final e10.a_2<SyncNotificationListener> syncNotificationListenerProvider;
    private final e10.a_2<SyncConfigurationPreferences> syncConfigurationPreferencesProvider;
    private final e10.a_2<Logger> loggerProvider;
    private final e10.a_2<SyncState> syncStateProvider;
    private final e10.a_2<PowerManager> powerManagerProvider;
    private final e10.a_2<NodeProvider> nodeProviderProvider;
    private final e10.a_2<BackupAnalyticsTracker> backupAnalyticsProvider;
    private final e10.a_2<RcsSettings> rcsSettingsProvider;
    private final e10.a_2<UploadActionFactory> uploadActionFactoryProvider;
    private final e10.a_2<SyncOptions> syncOptionsProvider;
    private final e10.a_2<AssetScannerSdkManager> assetScannerSdkManagerProvider;
    private final e10.a_2<MessagesServiceFactory> messagesServiceFactoryProvider;
    private final e10.a_2<AppSettings> appSettingsProvider;
    private final e10.a_2<BackUpSkipAnalyticsProvider> backUpSkipAnalyticsProvider;
    private final e10.a_2<PermissionManager> permissionManagerProvider;
    private final e10.a_2<SelectionController> selectionControllerProvider;
    private final e10.a_2<EvdaRelRequest> evdaRelRequestProvider;
    private final e10.a_2<BackupProgressListener> backupProgressListenerProvider;
    private final e10.a_2<Context> contextProvider;
    private final e10.a_2<ServiceHelper> serviceHelperProvider;
    private final e10.a_2<FileSizeComparator> fileSizeComparatorProvider;

    /**
     * Parameter order must match the SyncBackUpTask constructor argument order used in get();
     * every argument is a provider, so nothing is resolved here.
     */
    public SyncWorkerProvider(
            e10.a_2<UploadQueue> uploadQueueProvider,
            e10.a_2<PreferenceStore> preferenceStoreProvider,
            e10.a_2<ConfigManager> configManagerProvider,
            e10.a_2<AuthSession> authSessionProvider,
            e10.a_2<BackupController> backupControllerProvider,
            e10.a_2<LocalItemResolver> localItemResolverProvider,
            e10.a_2<StorageLocator> storageLocatorProvider,
            e10.a_2<AnalyticsService> analyticsProvider,
            e10.a_2<FileController> fileControllerProvider,
            e10.a_2<ThreadFactory> threadFactoryProvider,
            e10.a_2<SyncNotificationListener> syncNotificationListenerProvider,
            e10.a_2<SyncConfigurationPreferences> syncConfigurationPreferencesProvider,
            e10.a_2<Logger> loggerProvider,
            e10.a_2<SyncState> syncStateProvider,
            e10.a_2<PowerManager> powerManagerProvider,
            e10.a_2<NodeProvider> nodeProviderProvider,
            e10.a_2<BackupAnalyticsTracker> backupAnalyticsProvider,
            e10.a_2<RcsSettings> rcsSettingsProvider,
            e10.a_2<UploadActionFactory> uploadActionFactoryProvider,
            e10.a_2<SyncOptions> syncOptionsProvider,
            e10.a_2<AssetScannerSdkManager> assetScannerSdkManagerProvider,
            e10.a_2<MessagesServiceFactory> messagesServiceFactoryProvider,
            e10.a_2<AppSettings> appSettingsProvider,
            e10.a_2<BackUpSkipAnalyticsProvider> backUpSkipAnalyticsProvider,
            e10.a_2<PermissionManager> permissionManagerProvider,
            e10.a_2<SelectionController> selectionControllerProvider,
            e10.a_2<EvdaRelRequest> evdaRelRequestProvider,
            e10.a_2<BackupProgressListener> backupProgressListenerProvider,
            e10.a_2<Context> contextProvider,
            e10.a_2<ServiceHelper> serviceHelperProvider,
            e10.a_2<FileSizeComparator> fileSizeComparatorProvider
    ) {
        // Only the providers are stored; no dependency is created until get() runs.
        this.uploadQueueProvider = uploadQueueProvider;
        this.preferenceStoreProvider = preferenceStoreProvider;
        this.configManagerProvider = configManagerProvider;
        this.authSessionProvider = authSessionProvider;
        this.backupControllerProvider = backupControllerProvider;
        this.localItemResolverProvider = localItemResolverProvider;
        this.storageLocatorProvider = storageLocatorProvider;
        this.analyticsProvider = analyticsProvider;
        this.fileControllerProvider = fileControllerProvider;
        this.threadFactoryProvider = threadFactoryProvider;
        this.syncNotificationListenerProvider = syncNotificationListenerProvider;
        this.syncConfigurationPreferencesProvider = syncConfigurationPreferencesProvider;
        this.loggerProvider = loggerProvider;
        this.syncStateProvider = syncStateProvider;
        this.powerManagerProvider = powerManagerProvider;
        this.nodeProviderProvider = nodeProviderProvider;
        this.backupAnalyticsProvider = backupAnalyticsProvider;
        this.rcsSettingsProvider = rcsSettingsProvider;
        this.uploadActionFactoryProvider = uploadActionFactoryProvider;
        this.syncOptionsProvider = syncOptionsProvider;
        this.assetScannerSdkManagerProvider = assetScannerSdkManagerProvider;
        this.messagesServiceFactoryProvider = messagesServiceFactoryProvider;
        this.appSettingsProvider = appSettingsProvider;
        this.backUpSkipAnalyticsProvider = backUpSkipAnalyticsProvider;
        this.permissionManagerProvider = permissionManagerProvider;
        this.selectionControllerProvider = selectionControllerProvider;
        this.evdaRelRequestProvider = evdaRelRequestProvider;
        this.backupProgressListenerProvider = backupProgressListenerProvider;
        this.contextProvider = contextProvider;
        this.serviceHelperProvider = serviceHelperProvider;
        this.fileSizeComparatorProvider = fileSizeComparatorProvider;
    }

    /**
     * Each call returns a fresh SyncBackUpTask, so callers that need a shared instance must keep
     * the result themselves.
     */
    @Override
    public Object get() {
        // Arguments are positional and many share no type distinction at the call site, so
        // reordering either list silently swaps dependencies.
        return new SyncBackUpTask(
                uploadQueueProvider.get(),
                preferenceStoreProvider.get(),
                configManagerProvider.get(),
                authSessionProvider.get(),
                backupControllerProvider.get(),
                localItemResolverProvider.get(),
                storageLocatorProvider.get(),
                analyticsProvider.get(),
                fileControllerProvider.get(),
                threadFactoryProvider.get(),
                syncNotificationListenerProvider.get(),
                syncConfigurationPreferencesProvider.get(),
                loggerProvider.get(),
                syncStateProvider.get(),
                powerManagerProvider.get(),
                nodeProviderProvider.get(),
                backupAnalyticsProvider.get(),
                rcsSettingsProvider.get(),
                uploadActionFactoryProvider.get(),
                syncOptionsProvider.get(),
                assetScannerSdkManagerProvider.get(),
                messagesServiceFactoryProvider.get(),
                appSettingsProvider.get(),
                backUpSkipAnalyticsProvider.get(),
                // the permission manager is handed over as a provider
                permissionManagerProvider,
                selectionControllerProvider.get(),
                evdaRelRequestProvider.get(),
                backupProgressListenerProvider.get(),
                contextProvider.get(),
                serviceHelperProvider.get(),
                fileSizeComparatorProvider.get()
        );
    }
}
