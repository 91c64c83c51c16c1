/*
 * Dagger factory that builds a new SyncBackUpTask on every get() call from thirty-one injected
 * providers. The constructor only stores the providers, and nothing is resolved until get().
 * There, each provider except the permission manager is asked for its instance, in the exact order
 * of SyncBackUpTask's constructor parameters. Whether those instances are fresh or shared depends
 * on how each one is bound. Two tasks built here may therefore share some objects and hold
 * separate copies of others.
 */
package com.bridato.syncdrive.android.model.util.sync;

import dagger.internal.Factory;

import javax.inject.Provider;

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
import app.sync4.AttributeModelReporter;
import app.upload.di.UploadActionFactory;
import tracking.BackupAnalyticsTracker;
import media.description.Analytics2;
import settings.AppSettings;
import backup.BackupProgressListener;

import com.bridato.syncdrive.android.model.util.LocalItemResolver;
import com.bridato.syncdrive.android.model.util.MessageLooperThread;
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
 * Implements Factory without a type argument, so get() is declared to return Object even though it
 * builds a SyncBackUpTask.
 */
public final class SyncWorkerProvider implements Factory {
    /**
     * Every dependency is held as a Provider, not as an instance. The fields follow the same order
     * as the constructor parameters and the get() arguments, which is the parameter order of
     * SyncBackUpTask's constructor.
     */
    private final Provider<UploadQueue> uploadQueueProvider;
    private final Provider<PreferenceStore> preferenceStoreProvider;
    private final Provider<ConfigManager> configManagerProvider;
    private final Provider<AuthSession> authSessionProvider;
    private final Provider<BackupController> backupControllerProvider;
    private final Provider<LocalItemResolver> localItemResolverProvider;
    private final Provider<StorageLocator> storageLocatorProvider;
    /**
     * Resolved eighth; it is a separate dependency from backupAnalyticsProvider and
     * backUpSkipAnalyticsProvider, which are resolved seventeenth and twenty-fourth.
     */
    private final Provider<Analytics2> analyticsProvider;
    private final Provider<FileController> fileControllerProvider;
    /**
     * Resolved tenth; the task receives the ThreadFactory itself, not a thread.
     */
    private final Provider<ThreadFactory> threadFactoryProvider;
    private final Provider<SyncNotificationListener> syncNotificationListenerProvider;
    private final Provider<SyncConfigurationPreferences> syncConfigurationPreferencesProvider;
    private final Provider<Logger> loggerProvider;
    /**
     * Supplies a SyncState, the type whose running and cancel flags SyncTask updates. Whether each
     * task gets the same instance depends on that binding.
     */
    private final Provider<SyncState> syncStateProvider;
    private final Provider<PowerManager> powerManagerProvider;
    /**
     * Provides the MessageLooperThread, passed sixteenth, between the PowerManager and the backup
     * analytics tracker.
     */
    private final Provider<MessageLooperThread> nodeProviderProvider;
    private final Provider<BackupAnalyticsTracker> backupAnalyticsProvider;
    private final Provider<RcsSettings> rcsSettingsProvider;
    private final Provider<UploadActionFactory> uploadActionFactoryProvider;
    /**
     * Provides the AttributeModelReporter, passed twentieth, right after the UploadActionFactory.
     */
    private final Provider<AttributeModelReporter> syncOptionsProvider;
    private final Provider<AssetScannerSdkManager> assetScannerSdkManagerProvider;
    private final Provider<MessagesServiceFactory> messagesServiceFactoryProvider;
    private final Provider<AppSettings> appSettingsProvider;
    private final Provider<BackUpSkipAnalyticsProvider> backUpSkipAnalyticsProvider;
    /**
     * The only provider forwarded unresolved, at argument twenty-five. No PermissionManager is
     * created while the task is built; one is fetched only when the task itself calls get() on it.
     */
    private final Provider<PermissionManager> permissionManagerProvider;
    private final Provider<SelectionController> selectionControllerProvider;
    private final Provider<EvdaRelRequest> evdaRelRequestProvider;
    private final Provider<BackupProgressListener> backupProgressListenerProvider;
    /**
     * Resolved twenty-ninth at each get(), so the task holds whatever Context the binding yields
     * at that moment.
     */
    private final Provider<Context> contextProvider;
    private final Provider<ServiceHelper> serviceHelperProvider;
    /**
     * Passed last. If FileSizeComparatorProvider is the bound factory, each task gets its own
     * comparator, because that factory creates a new one per call.
     */
    private final Provider<FileSizeComparator> fileSizeComparatorProvider;

    /**
     * Each parameter is stored unchanged and no provider is called here. Building this factory
     * creates no dependency, and a failing binding only shows up at get().
     */
    public SyncWorkerProvider(
            Provider<UploadQueue> uploadQueueProvider,
            Provider<PreferenceStore> preferenceStoreProvider,
            Provider<ConfigManager> configManagerProvider,
            Provider<AuthSession> authSessionProvider,
            Provider<BackupController> backupControllerProvider,
            Provider<LocalItemResolver> localItemResolverProvider,
            Provider<StorageLocator> storageLocatorProvider,
            Provider<Analytics2> analyticsProvider,
            Provider<FileController> fileControllerProvider,
            Provider<ThreadFactory> threadFactoryProvider,
            Provider<SyncNotificationListener> syncNotificationListenerProvider,
            Provider<SyncConfigurationPreferences> syncConfigurationPreferencesProvider,
            Provider<Logger> loggerProvider,
            Provider<SyncState> syncStateProvider,
            Provider<PowerManager> powerManagerProvider,
            Provider<MessageLooperThread> nodeProviderProvider,
            Provider<BackupAnalyticsTracker> backupAnalyticsProvider,
            Provider<RcsSettings> rcsSettingsProvider,
            Provider<UploadActionFactory> uploadActionFactoryProvider,
            Provider<AttributeModelReporter> syncOptionsProvider,
            Provider<AssetScannerSdkManager> assetScannerSdkManagerProvider,
            Provider<MessagesServiceFactory> messagesServiceFactoryProvider,
            Provider<AppSettings> appSettingsProvider,
            Provider<BackUpSkipAnalyticsProvider> backUpSkipAnalyticsProvider,
            Provider<PermissionManager> permissionManagerProvider,
            Provider<SelectionController> selectionControllerProvider,
            Provider<EvdaRelRequest> evdaRelRequestProvider,
            Provider<BackupProgressListener> backupProgressListenerProvider,
            Provider<Context> contextProvider,
            Provider<ServiceHelper> serviceHelperProvider,
            Provider<FileSizeComparator> fileSizeComparatorProvider
    ) {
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

    @Override
    public Object get() {
        // A new SyncBackUpTask is returned each time, but objects from shared bindings can be
        // reached from several tasks, so state kept in them can outlive any one task.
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
