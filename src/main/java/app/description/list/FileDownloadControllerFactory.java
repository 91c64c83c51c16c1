package app.description.list;

import app.config4.ConfigManager;
import app.dv.repo.DvFileService;
import dagger.internal.Factory;
import app.mediastore.DownloadController;
import javax.inject.Provider;
import text.TextUtils2;
import com.bridato.syncdrive.android.model.manager.PreviewCache;
import com.bridato.syncdrive.android.model.util.DateAndUrlConverter;
import com.minonia.android.util.Logger;
import com.minonia.mobilecomponents.android.thumbnailmanager.ThumbnailRetryHash;

/**
 * Builds a new FileDownloadController per get(), resolving every dependency from its provider at
 * that moment. Field names do not match the types they provide; the constructor order is what
 * matters.
 */
public final class FileDownloadControllerFactory implements Factory {

    private final Provider<ConfigManager> fileCacheProvider;

    private final Provider<Logger> logProvider;

    private final Provider<TextUtils2> settingsProvider;

    private final Provider<DownloadController> transferProvider;

    private final Provider<DvFileService> fileInfoProvider;

    private final Provider<PreviewCache> cacheManagerProvider;

    private final Provider<DateAndUrlConverter> pathUtilsProvider;

    private final Provider<ThumbnailRetryHash> thumbnailRetryHashProvider;

    public FileDownloadControllerFactory(Provider<ConfigManager> fileCacheProvider2,
            Provider<Logger> logProvider2,
            Provider<TextUtils2> settingsProvider2,
            Provider<DownloadController> transferProvider2,
            Provider<DvFileService> fileInfoProvider2,
            Provider<PreviewCache> cacheManagerProvider2,
            Provider<DateAndUrlConverter> pathUtilsProvider2,
            Provider<ThumbnailRetryHash> thumbnailRetryHashProvider2) {
        this.fileCacheProvider = fileCacheProvider2;
        this.logProvider = logProvider2;
        this.settingsProvider = settingsProvider2;
        this.transferProvider = transferProvider2;
        this.fileInfoProvider = fileInfoProvider2;
        this.cacheManagerProvider = cacheManagerProvider2;
        this.pathUtilsProvider = pathUtilsProvider2;
        this.thumbnailRetryHashProvider = thumbnailRetryHashProvider2;
    }

    @Override
    public final Object get() {
        // Argument order must match the FileDownloadController constructor exactly.
        return new FileDownloadController(fileCacheProvider.get(),
                logProvider.get(),
                settingsProvider.get(),
                transferProvider.get(),
                fileInfoProvider.get(),
                cacheManagerProvider.get(),
                pathUtilsProvider.get(),
                thumbnailRetryHashProvider.get());
    }
}
