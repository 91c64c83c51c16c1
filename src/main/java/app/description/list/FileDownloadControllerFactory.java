/*
 * Builds a new FileDownloadController on each get() call, resolving all eight providers at that
 * moment. The public contentManagerFactory field is not set here, so it stays null on the built
 * controller until other code assigns it, and queryFileDetail depends on it. Field names differ
 * from what they hold: fileCacheProvider supplies the ConfigManager and pathUtilsProvider the
 * DateAndUrlConverter.
 */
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

public final class FileDownloadControllerFactory implements Factory {

    private final Provider<ConfigManager> fileCacheProvider;

    private final Provider<Logger> logProvider;

    private final Provider<TextUtils2> settingsProvider;

    private final Provider<DownloadController> transferProvider;

    private final Provider<DvFileService> fileInfoProvider;

    private final Provider<PreviewCache> cacheManagerProvider;

    private final Provider<DateAndUrlConverter> pathUtilsProvider;

    private final Provider<ThumbnailRetryHash> thumbnailRetryHashProvider;

    public FileDownloadControllerFactory(Provider<ConfigManager> fileCacheProvider,
            Provider<Logger> logProvider,
            Provider<TextUtils2> settingsProvider,
            Provider<DownloadController> transferProvider,
            Provider<DvFileService> fileInfoProvider,
            Provider<PreviewCache> cacheManagerProvider,
            Provider<DateAndUrlConverter> pathUtilsProvider,
            Provider<ThumbnailRetryHash> thumbnailRetryHashProvider) {
        this.fileCacheProvider = fileCacheProvider;
        this.logProvider = logProvider;
        this.settingsProvider = settingsProvider;
        this.transferProvider = transferProvider;
        this.fileInfoProvider = fileInfoProvider;
        this.cacheManagerProvider = cacheManagerProvider;
        this.pathUtilsProvider = pathUtilsProvider;
        this.thumbnailRetryHashProvider = thumbnailRetryHashProvider;
    }

    @Override
    public final Object get() {
        // settingsProvider feeds the TextUtils2 parameter, transferProvider the
        // DownloadController, fileInfoProvider the DvFileService and cacheManagerProvider the
        // PreviewCache.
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
