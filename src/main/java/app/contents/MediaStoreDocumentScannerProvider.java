/*
 * A Dagger factory that builds a new MediaStoreDocumentScanner on every get call from thirteen
 * injected providers. The constructor only stores them, and each is resolved with get when get
 * runs. The scanner uses the config manager as its extension source, the backup controller for its
 * backup path matcher, and the item resolver as its locally-stored check. Because nothing is
 * cached, two get calls give two scanners. Whether those scanners share dependencies depends on
 * the scopes of the providers.
 */
package app.contents;

import android.content.ContentResolver;
import android.content.Context;

import app.config.PreferenceStore;
import app.config4.ConfigManager;
import dagger.internal.Factory;
import javax.inject.Provider;
import app.mediaquery.MediaStoreHelper;
import app.permission.PermissionManager;
import com.bridato.syncdrive.android.model.configuration.ExcludePathsHelper;
import com.bridato.syncdrive.android.model.util.DataStorage;
import com.bridato.syncdrive.android.model.util.LocalItemResolver;
import com.bridato.syncdrive.android.model.util.sync.BackupController;
import com.minonia.android.util.Logger;
import com.minonia.mobilecomponents.android.storage.StorageLocator;
import sdk.config.ConfigAccessor;

public final class MediaStoreDocumentScannerProvider implements Factory {
    private final Provider<ContentResolver> contentResolverProvider;
    private final Provider<ExcludePathsHelper> excludePathsHelperProvider;
    private final Provider<ConfigManager> configManagerProvider;
    private final Provider<BackupController> backupControllerProvider;
    private final Provider<Logger> loggerProvider;
    private final Provider<StorageLocator> storageHandlerProvider;
    private final Provider<DataStorage> dataStorageProvider;
    private final Provider<PermissionManager> permissionManagerProvider;
    private final Provider<Context> contextProvider;
    private final Provider<PreferenceStore> preferenceStoreProvider;
    private final Provider<LocalItemResolver> localItemResolverProvider;
    private final Provider<ConfigAccessor> configAccessorProvider;
    private final Provider<MediaStoreHelper> mediaStoreHelperProvider;

    /**
     * Stores the providers only; no dependency is resolved until get is called.
     */
    public MediaStoreDocumentScannerProvider(Provider<ContentResolver> contentResolverProvider,
            Provider<ExcludePathsHelper> excludePathsHelperProvider, Provider<ConfigManager> configManagerProvider,
            Provider<BackupController> backupControllerProvider, Provider<Logger> loggerProvider,
            Provider<StorageLocator> storageHandlerProvider, Provider<DataStorage> dataStorageProvider,
            Provider<PermissionManager> permissionManagerProvider, Provider<Context> contextProvider,
            Provider<PreferenceStore> preferenceStoreProvider, Provider<LocalItemResolver> localItemResolverProvider,
            Provider<ConfigAccessor> configAccessorProvider,
            Provider<MediaStoreHelper> mediaStoreHelperProvider) {
        this.contentResolverProvider = contentResolverProvider;
        this.excludePathsHelperProvider = excludePathsHelperProvider;
        this.configManagerProvider = configManagerProvider;
        this.backupControllerProvider = backupControllerProvider;
        this.loggerProvider = loggerProvider;
        this.storageHandlerProvider = storageHandlerProvider;
        this.dataStorageProvider = dataStorageProvider;
        this.permissionManagerProvider = permissionManagerProvider;
        this.contextProvider = contextProvider;
        this.preferenceStoreProvider = preferenceStoreProvider;
        this.localItemResolverProvider = localItemResolverProvider;
        this.configAccessorProvider = configAccessorProvider;
        this.mediaStoreHelperProvider = mediaStoreHelperProvider;
    }

    @Override
    public Object get() {
        // Arguments are positional and must follow the scanner's constructor order. That order
        // runs: content resolver, exclude helper, config manager, backup controller, logger,
        // storage locator, data storage, permission manager, context, preference store, item
        // resolver, config accessor, media store helper.
        return new MediaStoreDocumentScanner(contentResolverProvider.get(),
                excludePathsHelperProvider.get(), configManagerProvider.get(), backupControllerProvider.get(),
                loggerProvider.get(), storageHandlerProvider.get(), dataStorageProvider.get(),
                permissionManagerProvider.get(), contextProvider.get(), preferenceStoreProvider.get(),
                localItemResolverProvider.get(), configAccessorProvider.get(), mediaStoreHelperProvider.get());
    }
}
