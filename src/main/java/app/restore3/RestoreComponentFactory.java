/*
 * Factory for AllMediaScanTask that combines injected dependencies with a callback given at call
 * time. The constructor rejects any null provider. create() resolves most providers when it is
 * called, checks each resolved value and passes it on, while the FolderQueryApiImpl provider is
 * passed through as a Provider. A new task is built on every create() call.
 */
package app.restore3;

import app.config4.ConfigManager;
import app.description.RemoteDescriptionFactory;
import app.device.LocalFileDao;
import app.callback5.TaskCallback;
import com.bridato.syncdrive.android.model.datalayer.api.dv.user.impl.FolderQueryApiImpl;
import com.bridato.syncdrive.android.model.util.FileUtils;
import com.minonia.android.assetscanner.integration.AssetScannerSdkManager;
import com.minonia.android.features.restore.AllMediaScanTask;
import com.minonia.android.util.Logger;
import com.minonia.mobilecomponents.android.thumbnailmanager.ThumbnailCacheManager;
import description4.DescriptionBuffer;
import javax.inject.Provider;
import app.lazy.ModelHolder;

public class RestoreComponentFactory {
    private final Provider<Logger> logger;
    private final Provider<ModelHolder> executorProvider;
    private final Provider<ConfigManager> accountInfoProvider;
    private final Provider<FolderQueryApiImpl> itemsProvider;
    private final Provider<RemoteDescriptionFactory> cacheProvider;
    private final Provider<ThumbnailCacheManager> thumbnailProvider;
    private final Provider<FileUtils> mediaSupportProvider;
    /**
     * Supplies the plain String value that AllMediaScanTask takes in eighth position.
     */
    private final Provider<String> stringProvider;
    private final Provider<LocalFileDao> scannerProvider;
    private final Provider<AssetScannerSdkManager> assetScannerProvider;

    public RestoreComponentFactory(Provider<Logger> logger,
                                   Provider<ModelHolder> executorProvider,
                                   Provider<ConfigManager> accountInfoProvider,
                                   Provider<FolderQueryApiImpl> itemsProvider,
                                   Provider<RemoteDescriptionFactory> cacheProvider,
                                   Provider<ThumbnailCacheManager> thumbnailProvider,
                                   Provider<FileUtils> mediaSupportProvider,
                                   Provider<String> stringProvider,
                                   Provider<LocalFileDao> scannerProvider,
                                   Provider<AssetScannerSdkManager> assetScannerProvider) {
        // Indexes are the 1-based parameter positions, so a null scannerProvider fails with
        // Argument index: 9.
        this.logger = checkNotNull(logger, 1);
        this.executorProvider = checkNotNull(executorProvider, 2);
        this.accountInfoProvider = checkNotNull(accountInfoProvider, 3);
        this.itemsProvider = checkNotNull(itemsProvider, 4);
        this.cacheProvider = checkNotNull(cacheProvider, 5);
        this.thumbnailProvider = checkNotNull(thumbnailProvider, 6);
        this.mediaSupportProvider = checkNotNull(mediaSupportProvider, 7);
        this.stringProvider = checkNotNull(stringProvider, 8);
        this.scannerProvider = checkNotNull(scannerProvider, 9);
        this.assetScannerProvider = checkNotNull(assetScannerProvider, 10);
    }

    /**
     * Returns the reference unchanged when it is non-null, so it can wrap an assignment or
     * argument inline. On null it throws NullPointerException naming the index, for example 6 for
     * the thumbnail cache.
     */
    private static <T> T checkNotNull(T reference, int argumentIndex) {
        if (reference == null) {
            throw new NullPointerException(
                    "@AutoFactory method argument is null but is not marked @Nullable. Argument index: " + argumentIndex);
        }
        return reference;
    }

    /**
     * Each call resolves the providers again, so the task gets whatever instances they supply now.
     * A provider that returns null makes create() throw before any task exists. Index 4 is skipped
     * because itemsProvider is handed over unresolved, and the callback goes last as given.
     */
    public AllMediaScanTask create(TaskCallback<DescriptionBuffer> callback) {
        return new AllMediaScanTask(
                checkNotNull(this.logger.get(), 1),
                checkNotNull(this.executorProvider.get(), 2),
                checkNotNull(this.accountInfoProvider.get(), 3),
                this.itemsProvider,
                checkNotNull(this.cacheProvider.get(), 5),
                checkNotNull(this.thumbnailProvider.get(), 6),
                checkNotNull(this.mediaSupportProvider.get(), 7),
                checkNotNull(this.stringProvider.get(), 8),
                checkNotNull(this.scannerProvider.get(), 9),
                checkNotNull(this.assetScannerProvider.get(), 10),
                callback);
    }
}
