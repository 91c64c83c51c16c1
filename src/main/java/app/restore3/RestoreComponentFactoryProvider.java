/*
 * Dagger factory that builds a RestoreComponentFactory from ten providers. It hands over the
 * providers themselves, not resolved instances, so nothing is resolved when get() runs. Resolution
 * happens later, each time the returned factory's create() is called. Each get() returns a new
 * RestoreComponentFactory.
 */
package app.restore3;

import app.config4.ConfigManager;
import app.description.RemoteDescriptionFactory;
import app.device.LocalFileDao;
import com.bridato.syncdrive.android.model.datalayer.api.dv.user.impl.FolderQueryApiImpl;
import com.bridato.syncdrive.android.model.util.FileUtils;
import com.minonia.android.assetscanner.integration.AssetScannerSdkManager;
import com.minonia.android.util.Logger;
import com.minonia.mobilecomponents.android.thumbnailmanager.ThumbnailCacheManager;
import dagger.internal.Factory;
import javax.inject.Provider;
import app.lazy.ModelHolder;

public final class RestoreComponentFactoryProvider implements Factory {
    private final Provider<Logger> loggerProvider;
    private final Provider<ModelHolder> executorProvider;
    private final Provider<ConfigManager> accountInfoProvider;
    private final Provider<FolderQueryApiImpl> itemsProvider;
    private final Provider<RemoteDescriptionFactory> cacheProvider;
    private final Provider<ThumbnailCacheManager> thumbnailProvider;
    private final Provider<FileUtils> mediaSupportProvider;
    private final Provider<String> stringProvider;
    private final Provider<LocalFileDao> scannerProvider;
    private final Provider<AssetScannerSdkManager> assetScannerProvider;

    /**
     * Providers are stored without checks. A null one is caught only when get() passes it to
     * RestoreComponentFactory, whose constructor throws NullPointerException with that provider's
     * index.
     */
    public RestoreComponentFactoryProvider(Provider<Logger> loggerProvider, Provider<ModelHolder> executorProvider,
                                           Provider<ConfigManager> accountInfoProvider, Provider<FolderQueryApiImpl> itemsProvider,
                                           Provider<RemoteDescriptionFactory> cacheProvider, Provider<ThumbnailCacheManager> thumbnailProvider,
                                           Provider<FileUtils> mediaSupportProvider, Provider<String> stringProvider,
                                           Provider<LocalFileDao> scannerProvider, Provider<AssetScannerSdkManager> assetScannerProvider) {
        this.loggerProvider = loggerProvider;
        this.executorProvider = executorProvider;
        this.accountInfoProvider = accountInfoProvider;
        this.itemsProvider = itemsProvider;
        this.cacheProvider = cacheProvider;
        this.thumbnailProvider = thumbnailProvider;
        this.mediaSupportProvider = mediaSupportProvider;
        this.stringProvider = stringProvider;
        this.scannerProvider = scannerProvider;
        this.assetScannerProvider = assetScannerProvider;
    }

    @Override
    public Object get() {
        // The argument order equals the RestoreComponentFactory parameter order, which also fixes
        // the index reported on null; for example, a null stringProvider here surfaces as Argument
        // index: 8.
        return new RestoreComponentFactory(this.loggerProvider, this.executorProvider, this.accountInfoProvider, this.itemsProvider,
                this.cacheProvider, this.thumbnailProvider, this.mediaSupportProvider, this.stringProvider,
                this.scannerProvider, this.assetScannerProvider);
    }
}
