/*
 * Dagger factory that supplies DownloadFileActionFactory: it holds the same twenty-three providers
 * and builds a new DownloadFileActionFactory from them on each get(). It does no null checks of
 * its own, so a null provider surfaces as the index-tagged NullPointerException that
 * DownloadFileActionFactory's constructor throws when get() runs. Because Factory is used as a raw
 * type, get() returns Object and the caller has to cast the result.
 */
package app.backup.di;

import android.content.Context;
import android.view.WindowManager;

import com.bridato.syncdrive.android.model.transport.DownloadDescriptionItemHolder;
import com.bridato.syncdrive.android.model.util.DateAndUrlConverter;
import com.bridato.syncdrive.android.model.util.DataStorage;
import com.bridato.syncdrive.android.model.util.FileUtils;
import com.bridato.syncdrive.android.ui.gui.activities.UploadDownloadStatusHelper;
import com.bridato.syncdrive.android.ui.gui.dialogs.NetworkSwitchingDialogs;
import com.minonia.android.common.service.ServiceHelper;
import com.minonia.android.features.privatefolder.PrivateFolderSyncTask;
import com.minonia.android.util.Logger;
import com.minonia.mobilecomponents.android.nornelin.impl.DigitalVaultRestoreService;
import com.minonia.mobilecomponents.android.thumbnailmanager.ThumbnailCacheManager;

import app.config4.ConfigManager;
import dagger.internal.Factory;
import app.description.list.FileTransferController;
import javax.inject.Provider;
import app.device.LocalFileDao;
import app.account3.NotificationCenter;
import app.permission.PermissionManager;
import app.config.PreferenceStore;
import app.transfer.DownloadQueue;
import app.restore.RestoreFacade;
import app.config5.SelectionController;
import app.toast.ToastHelper;

/**
 * Implementing the raw Factory interface means no type argument ties get() to
 * DownloadFileActionFactory at compile time.
 */
public final class DownloadFileActionFactory_Factory implements Factory {
    /**
     * Same names and types as in DownloadFileActionFactory; each field is passed through to it
     * untouched, so the odd names describe nothing beyond their generic types.
     */
    private final Provider<Logger> utilProvider;
    private final Provider<DateAndUrlConverter> settingsProvider;
    private final Provider<FileUtils> prefsProvider;
    private final Provider<DownloadDescriptionItemHolder> transportProvider;
    private final Provider<ConfigManager> storageProvider;
    private final Provider<DownloadQueue> fileProvider;
    private final Provider<DataStorage> cacheProvider;
    private final Provider<FileTransferController> mediaProvider;
    private final Provider<ThumbnailCacheManager> thumbnailProvider;
    private final Provider<NetworkSwitchingDialogs> dialogsProvider;
    private final Provider<ToastHelper> vaultProvider;
    private final Provider<UploadDownloadStatusHelper> activityProvider;
    private final Provider<Context> contextProvider;
    private final Provider<WindowManager> windowProvider;
    private final Provider<NotificationCenter> uiProvider;
    private final Provider<PreferenceStore> featureProvider;
    private final Provider<LocalFileDao> settingsStoreProvider;
    private final Provider<PrivateFolderSyncTask> privateFolderProvider;
    private final Provider<DigitalVaultRestoreService> restoreServiceProvider;
    private final Provider<RestoreFacade> localeProvider;
    private final Provider<PermissionManager> ownerProvider;
    private final Provider<SelectionController> licenseProvider;
    private final Provider<ServiceHelper> serviceHelperProvider;

    /**
     * Takes the providers in the same order as DownloadFileActionFactory's constructor and the
     * fields above.
     */
    public DownloadFileActionFactory_Factory(Provider<Logger> utilProvider,
            Provider<DateAndUrlConverter> settingsProvider,
            Provider<FileUtils> prefsProvider,
            Provider<DownloadDescriptionItemHolder> transportProvider,
            Provider<ConfigManager> storageProvider,
            Provider<DownloadQueue> fileProvider,
            Provider<DataStorage> cacheProvider,
            Provider<FileTransferController> mediaProvider,
            Provider<ThumbnailCacheManager> thumbnailProvider,
            Provider<NetworkSwitchingDialogs> dialogsProvider,
            Provider<ToastHelper> vaultProvider,
            Provider<UploadDownloadStatusHelper> activityProvider,
            Provider<Context> contextProvider,
            Provider<WindowManager> windowProvider,
            Provider<NotificationCenter> uiProvider,
            Provider<PreferenceStore> featureProvider,
            Provider<LocalFileDao> settingsStoreProvider,
            Provider<PrivateFolderSyncTask> privateFolderProvider,
            Provider<DigitalVaultRestoreService> restoreServiceProvider,
            Provider<RestoreFacade> localeProvider,
            Provider<PermissionManager> ownerProvider,
            Provider<SelectionController> licenseProvider,
            Provider<ServiceHelper> serviceHelperProvider) {
        // Providers are stored as given, nulls included, and nothing is resolved here, so no
        // dependency is created until create runs on a built DownloadFileActionFactory.
        this.utilProvider = utilProvider;
        this.settingsProvider = settingsProvider;
        this.prefsProvider = prefsProvider;
        this.transportProvider = transportProvider;
        this.storageProvider = storageProvider;
        this.fileProvider = fileProvider;
        this.cacheProvider = cacheProvider;
        this.mediaProvider = mediaProvider;
        this.thumbnailProvider = thumbnailProvider;
        this.dialogsProvider = dialogsProvider;
        this.vaultProvider = vaultProvider;
        this.activityProvider = activityProvider;
        this.contextProvider = contextProvider;
        this.windowProvider = windowProvider;
        this.uiProvider = uiProvider;
        this.featureProvider = featureProvider;
        this.settingsStoreProvider = settingsStoreProvider;
        // privateFolderProvider travels like the others here; only
        // DownloadFileActionFactory.create treats it differently, passing it on unresolved.
        this.privateFolderProvider = privateFolderProvider;
        this.restoreServiceProvider = restoreServiceProvider;
        this.localeProvider = localeProvider;
        this.ownerProvider = ownerProvider;
        this.licenseProvider = licenseProvider;
        this.serviceHelperProvider = serviceHelperProvider;
    }

    @Override
    public Object get() {
        return new DownloadFileActionFactory(this.utilProvider, this.settingsProvider, this.prefsProvider,
                this.transportProvider, this.storageProvider, this.fileProvider, this.cacheProvider,
                this.mediaProvider, this.thumbnailProvider, this.dialogsProvider, this.vaultProvider,
                this.activityProvider, this.contextProvider, this.windowProvider, this.uiProvider,
                this.featureProvider, this.settingsStoreProvider, this.privateFolderProvider,
                this.restoreServiceProvider, this.localeProvider, this.ownerProvider, this.licenseProvider,
                this.serviceHelperProvider);
    }
}
