/*
 * Builds DownloadFileAction instances from injected providers, in the form Google AutoFactory
 * generates for the annotated class. The constructor stores twenty-three providers and null-checks
 * each one with its 1-based argument index. create(timeoutTime) resolves them on every call,
 * null-checks each result with the same index, and passes everything to the DownloadFileAction
 * constructor in its parameter order. timeoutTime is the only value the caller supplies. A null
 * provider fails when the factory is constructed, while a provider that returns null fails only
 * when create runs.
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
 * Not final, matching allowSubclasses = true on DownloadFileAction's annotation.
 */
public class DownloadFileActionFactory {
    /**
     * Each field's generic type, not its name, says which dependency it supplies; for example
     * vaultProvider supplies ToastHelper and localeProvider supplies RestoreFacade.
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
    /**
     * Kept as a Provider and handed on unresolved, so the action receives the provider itself and
     * can obtain PrivateFolderSyncTask instances from it.
     */
    private final Provider<PrivateFolderSyncTask> privateFolderProvider;
    private final Provider<DigitalVaultRestoreService> restoreServiceProvider;
    private final Provider<RestoreFacade> localeProvider;
    private final Provider<PermissionManager> ownerProvider;
    private final Provider<SelectionController> licenseProvider;
    private final Provider<ServiceHelper> serviceHelperProvider;

    public DownloadFileActionFactory(Provider<Logger> utilProvider,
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
        // Each provider is checked before it is stored, so a missing binding fails here with its
        // index, from 1 for utilProvider to 23 for serviceHelperProvider, rather than on first
        // use.
        checkNotNull(utilProvider, 1);
        this.utilProvider = utilProvider;
        checkNotNull(settingsProvider, 2);
        this.settingsProvider = settingsProvider;
        checkNotNull(prefsProvider, 3);
        this.prefsProvider = prefsProvider;
        checkNotNull(transportProvider, 4);
        this.transportProvider = transportProvider;
        checkNotNull(storageProvider, 5);
        this.storageProvider = storageProvider;
        checkNotNull(fileProvider, 6);
        this.fileProvider = fileProvider;
        checkNotNull(cacheProvider, 7);
        this.cacheProvider = cacheProvider;
        checkNotNull(mediaProvider, 8);
        this.mediaProvider = mediaProvider;
        checkNotNull(thumbnailProvider, 9);
        this.thumbnailProvider = thumbnailProvider;
        checkNotNull(dialogsProvider, 10);
        this.dialogsProvider = dialogsProvider;
        checkNotNull(vaultProvider, 11);
        this.vaultProvider = vaultProvider;
        checkNotNull(activityProvider, 12);
        this.activityProvider = activityProvider;
        checkNotNull(contextProvider, 13);
        this.contextProvider = contextProvider;
        checkNotNull(windowProvider, 14);
        this.windowProvider = windowProvider;
        checkNotNull(uiProvider, 15);
        this.uiProvider = uiProvider;
        checkNotNull(featureProvider, 16);
        this.featureProvider = featureProvider;
        checkNotNull(settingsStoreProvider, 17);
        this.settingsStoreProvider = settingsStoreProvider;
        checkNotNull(privateFolderProvider, 18);
        this.privateFolderProvider = privateFolderProvider;
        checkNotNull(restoreServiceProvider, 19);
        this.restoreServiceProvider = restoreServiceProvider;
        checkNotNull(localeProvider, 20);
        this.localeProvider = localeProvider;
        checkNotNull(ownerProvider, 21);
        this.ownerProvider = ownerProvider;
        checkNotNull(licenseProvider, 22);
        this.licenseProvider = licenseProvider;
        checkNotNull(serviceHelperProvider, 23);
        this.serviceHelperProvider = serviceHelperProvider;
    }

    /**
     * Returns its argument unchanged when non-null; on null it throws NullPointerException whose
     * message ends with the index, e.g. index 11 points at the ToastHelper provider.
     */
    private static <T> T checkNotNull(T provided, int index) {
        if (provided == null) {
            throw new NullPointerException(
                    "@AutoFactory method argument is null but is not marked @Nullable. Argument index: "
                            + index);
        } else {
            return provided;
        }
    }

    /**
     * Each call resolves every provider again, so whether an action shares a dependency with
     * earlier actions depends on how that provider is bound.
     */
    public DownloadFileAction create(long timeoutTime) {
        final Logger log = utilProvider.get();
        // Result checks reuse the constructor's indexes, so an index of 5 raised here means
        // storageProvider returned a null ConfigManager.
        checkNotNull(log, 1);

        // The final locals below are plain aliases of the checked values; nothing is converted
        // between a value and its alias.
        final Logger logger = log;
        final DateAndUrlConverter settings = settingsProvider.get();
        checkNotNull(settings, 2);

        final DateAndUrlConverter converter = settings;
        final FileUtils prefs = prefsProvider.get();
        checkNotNull(prefs, 3);

        final FileUtils classifier = prefs;
        final DownloadDescriptionItemHolder holder = transportProvider.get();
        checkNotNull(holder, 4);

        final DownloadDescriptionItemHolder transportItemHolder = holder;
        final ConfigManager storage = storageProvider.get();
        checkNotNull(storage, 5);

        final ConfigManager configManager = storage;
        final DownloadQueue queue = fileProvider.get();
        checkNotNull(queue, 6);

        final DownloadQueue downloadQueue = queue;
        final DataStorage cache = cacheProvider.get();
        checkNotNull(cache, 7);

        final DataStorage dataStorage = cache;
        final FileTransferController controller = mediaProvider.get();
        checkNotNull(controller, 8);

        final FileTransferController transferController = controller;
        final ThumbnailCacheManager thumbnailCacheManager = thumbnailProvider.get();
        checkNotNull(thumbnailCacheManager, 9);

        final ThumbnailCacheManager thumbnails = thumbnailCacheManager;
        final NetworkSwitchingDialogs switchingDialogs = dialogsProvider.get();
        checkNotNull(switchingDialogs, 10);

        final NetworkSwitchingDialogs networkSwitchingDialogs = switchingDialogs;
        final ToastHelper toastHelper = vaultProvider.get();
        checkNotNull(toastHelper, 11);

        final ToastHelper toast = toastHelper;
        final UploadDownloadStatusHelper downloadStatusHelper = activityProvider.get();
        checkNotNull(downloadStatusHelper, 12);

        final UploadDownloadStatusHelper statusHelper = downloadStatusHelper;
        final Context context = contextProvider.get();
        checkNotNull(context, 13);

        final Context appContext = context;
        final WindowManager windowManager = windowProvider.get();
        checkNotNull(windowManager, 14);

        final WindowManager wm = windowManager;
        final NotificationCenter notificationCenter = uiProvider.get();
        checkNotNull(notificationCenter, 15);

        final NotificationCenter ntf = notificationCenter;
        final PreferenceStore preferenceStore = featureProvider.get();
        checkNotNull(preferenceStore, 16);

        final PreferenceStore prefsStore = preferenceStore;
        final LocalFileDao dao = settingsStoreProvider.get();
        checkNotNull(dao, 17);

        final LocalFileDao localFile = dao;
        // Index 18 is skipped among these checks because privateFolderProvider is forwarded as the
        // provider and never resolved here.
        final DigitalVaultRestoreService restoreService = restoreServiceProvider.get();
        checkNotNull(restoreService, 19);

        final DigitalVaultRestoreService service = restoreService;
        final RestoreFacade restoreFacade = localeProvider.get();
        checkNotNull(restoreFacade, 20);

        final RestoreFacade restore = restoreFacade;
        final PermissionManager permissionManager = ownerProvider.get();
        checkNotNull(permissionManager, 21);

        final PermissionManager permManager = permissionManager;
        final SelectionController selectionController = licenseProvider.get();
        checkNotNull(selectionController, 22);

        final SelectionController selection = selectionController;
        final ServiceHelper serviceHelper = serviceHelperProvider.get();
        checkNotNull(serviceHelper, 23);

        // Arguments follow DownloadFileAction's constructor order, and timeoutTime is forwarded
        // unchanged as the last one.
        return new DownloadFileAction(logger, converter, classifier, transportItemHolder,
            configManager, downloadQueue, dataStorage, transferController, thumbnails, networkSwitchingDialogs,
                toast, statusHelper, appContext, wm, ntf, prefsStore, localFile, privateFolderProvider, service, restore,
                permManager, selection, serviceHelper, timeoutTime);
    }
}
