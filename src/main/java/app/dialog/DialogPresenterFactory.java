/*
 * Builds ItemOpener instances for a given DescriptionView and LocalFileDao, pulling every other
 * collaborator from injected providers at call time. The constructor holds fifteen providers and
 * rejects a null one up front. create then calls get on fourteen of them and checks each returned
 * instance, so a provider that yields null fails at creation with an argument index in the message
 * rather than later inside ItemOpener. checkNotNull is the shared guard for both stages.
 */
package app.dialog;

import app.analytics.AnalyticsTracker;
import app.config4.ConfigManager;
import app.description.MimeTypeHelper;
import app.description2.DescriptionView;
import app.device.LocalFileDao;
import app.mediastore.DownloadController;
import app.permission.PermissionManager;
import app.toast.ToastHelper;

import com.bridato.syncdrive.android.model.transport.AdHocDownloader;
import com.bridato.syncdrive.android.model.util.DataStorage;
import com.bridato.syncdrive.android.model.util.DateAndUrlConverter;
import com.bridato.syncdrive.android.model.util.FileIntentFactory;
import com.bridato.syncdrive.android.model.util.FileUtils;
import com.minonia.android.util.Logger;
import com.minonia.mobilecomponents.android.common.ux.gui.dialogs.factory.DialogFactory;
import com.minonia.mobilecomponents.android.thumbnailmanager.ThumbnailCacheManager;

import javax.inject.Provider;

public class DialogPresenterFactory {

    /**
     * Providers are stored, not resolved, so instances are fetched on each create call; whether a
     * call gets a fresh or a shared object depends on the binding behind each provider.
     */
    private final Provider<Logger> utilProvider;
    private final Provider<ThumbnailCacheManager> thumbnailCacheManagerProvider;
    private final Provider<MimeTypeHelper> storageProvider;
    private final Provider<FileUtils> preferencesProvider;
    private final Provider<AdHocDownloader> adHocDownloaderProvider;
    private final Provider<ContextMenuHelper> presenterProvider;
    private final Provider<DialogFactory> dialogFactoryProvider;
    private final Provider<ToastHelper> networkProvider;
    private final Provider<ConfigManager> analyticsProvider;
    private final Provider<DateAndUrlConverter> errorHandlerProvider;
    private final Provider<AnalyticsTracker> eventLoggerProvider;
    private final Provider<FileIntentFactory> stringProvider;
    private final Provider<DataStorage> shareProvider;
    private final Provider<PermissionManager> permissionManagerProvider;
    private final Provider<DownloadController> sessionProvider;

    public DialogPresenterFactory(
            Provider<Logger> utilProvider
            , Provider<ThumbnailCacheManager> thumbnailCacheManagerProvider
            , Provider<MimeTypeHelper> storageProvider
            , Provider<FileUtils> preferencesProvider
            , Provider<AdHocDownloader> adHocDownloaderProvider
            , Provider<ContextMenuHelper> presenterProvider
            , Provider<DialogFactory> dialogFactoryProvider
            , Provider<ToastHelper> networkProvider
            , Provider<ConfigManager> analyticsProvider
            , Provider<DateAndUrlConverter> errorHandlerProvider
            , Provider<AnalyticsTracker> eventLoggerProvider
            , Provider<FileIntentFactory> stringProvider
            , Provider<DataStorage> shareProvider
            , Provider<PermissionManager> permissionManagerProvider
            , Provider<DownloadController> sessionProvider) {

        // Indices follow constructor parameter order, 1 for utilProvider through 15 for
        // sessionProvider, and appear in the exception message to identify which argument was
        // null.
        this.utilProvider = checkNotNull(utilProvider, 1);
        this.thumbnailCacheManagerProvider = checkNotNull(thumbnailCacheManagerProvider, 2);
        this.storageProvider = checkNotNull(storageProvider, 3);
        this.preferencesProvider = checkNotNull(preferencesProvider, 4);
        this.adHocDownloaderProvider = checkNotNull(adHocDownloaderProvider, 5);
        this.presenterProvider = checkNotNull(presenterProvider, 6);
        this.dialogFactoryProvider = checkNotNull(dialogFactoryProvider, 7);
        this.networkProvider = checkNotNull(networkProvider, 8);
        this.analyticsProvider = checkNotNull(analyticsProvider, 9);
        this.errorHandlerProvider = checkNotNull(errorHandlerProvider, 10);
        this.eventLoggerProvider = checkNotNull(eventLoggerProvider, 11);
        this.stringProvider = checkNotNull(stringProvider, 12);
        this.shareProvider = checkNotNull(shareProvider, 13);
        this.permissionManagerProvider = checkNotNull(permissionManagerProvider, 14);
        this.sessionProvider = checkNotNull(sessionProvider, 15);
    }

    /**
     * Argument order must match ItemOpener's constructor. Lookups run left to right, so the first
     * null instance stops the build and later providers are not asked.
     * thumbnailCacheManagerProvider is forwarded as the provider itself, unchecked. The indices
     * here differ from the constructor's at the end: itemsDao reports 16 and the
     * DownloadController instance 17, while the session provider was 15 in the constructor.
     */
    public ItemOpener create(DescriptionView presenter, LocalFileDao itemsDao) {
        // presenter is passed on without a null check
        return new ItemOpener(checkNotNull(utilProvider.get(), 1)
                , thumbnailCacheManagerProvider
                , checkNotNull(storageProvider.get(), 3)
                , checkNotNull(preferencesProvider.get(), 4)
                , checkNotNull(adHocDownloaderProvider.get(), 5)
                , checkNotNull(presenterProvider.get(), 6)
                , checkNotNull(dialogFactoryProvider.get(), 7)
                , checkNotNull(networkProvider.get(), 8)
                , checkNotNull(analyticsProvider.get(), 9)
                , checkNotNull(errorHandlerProvider.get(), 10)
                , checkNotNull(eventLoggerProvider.get(), 11)
                , checkNotNull(stringProvider.get(), 12)
                , checkNotNull(shareProvider.get(), 13)
                , checkNotNull(permissionManagerProvider.get(), 14)
                , presenter
                , checkNotNull(itemsDao, 16)
                , checkNotNull(sessionProvider.get(), 17));
    }

    /**
     * Returns its argument unchanged so it can wrap an expression inline; on null it throws
     * NullPointerException whose message ends with the given index, e.g. a null itemsDao passed to
     * create yields "Argument index: 16".
     */
    private static <T> T checkNotNull(T reference, int argumentIndex) {
        if (reference == null) {
            throw new NullPointerException(
                    "@AutoFactory method argument is null but is not marked @Nullable. Argument index: "
                            + argumentIndex);
        }
        return reference;
    }
}
