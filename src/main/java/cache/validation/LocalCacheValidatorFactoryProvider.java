package cache.validation;

import com.bridato.syncdrive.android.model.util.DataStorage;
import com.bridato.syncdrive.android.model.util.FileUtils;
import com.minonia.android.util.Logger;
import com.minonia.mobilecomponents.android.thumbnailmanager.ThumbnailCacheManager;
import com.minonia.mockable.java.lang.ThreadUtils;

import app.mediastore.DownloadController;

/**
 * Injection entry point that defers all work to get. Providers are stored without null checks
 * here, because the factory constructor already checks them.
 */
public final class LocalCacheValidatorFactoryProvider implements internal.Factory {

    private final inject.Provider<Logger> loggerProvider;

    private final inject.Provider<ThreadUtils> threadUtilsProvider;

    private final inject.Provider<DataStorage> userSettingsProvider;

    private final inject.Provider<FileUtils> fileUtilsProvider;

    private final inject.Provider<ThumbnailCacheManager> thumbnailCacheManagerProvider;

    private final inject.Provider<DownloadController> fileCheckerProvider;

    public LocalCacheValidatorFactoryProvider(inject.Provider<Logger> loggerProvider,
            inject.Provider<ThreadUtils> threadUtilsProvider,
            inject.Provider<DataStorage> userSettingsProvider,
            inject.Provider<FileUtils> fileUtilsProvider,
            inject.Provider<ThumbnailCacheManager> thumbnailCacheManagerProvider,
            inject.Provider<DownloadController> fileCheckerProvider) {
        this.loggerProvider = loggerProvider;
        this.threadUtilsProvider = threadUtilsProvider;
        this.userSettingsProvider = userSettingsProvider;
        this.fileUtilsProvider = fileUtilsProvider;
        this.thumbnailCacheManagerProvider = thumbnailCacheManagerProvider;
        this.fileCheckerProvider = fileCheckerProvider;
    }

    @Override
    public Object get() {
        return new LocalCacheValidatorFactory(loggerProvider, threadUtilsProvider,
                userSettingsProvider, fileUtilsProvider, thumbnailCacheManagerProvider,
                fileCheckerProvider);
    }
}
