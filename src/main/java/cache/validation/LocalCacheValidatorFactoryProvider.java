/*
 * Dagger factory that supplies LocalCacheValidatorFactory. It stores the six providers without
 * checks and passes the same ones to a new factory on each get(). Null checks therefore first run
 * in that factory's constructor, at get() time. The per-call listener, index and requestOptions
 * are not known here; they are supplied later through the factory's create().
 */
package cache.validation;

import com.bridato.syncdrive.android.model.util.DataStorage;
import com.bridato.syncdrive.android.model.util.FileUtils;
import com.minonia.android.util.Logger;
import com.minonia.mobilecomponents.android.thumbnailmanager.ThumbnailCacheManager;
import com.minonia.mockable.java.lang.ThreadUtils;

import app.mediastore.DownloadController;

public final class LocalCacheValidatorFactoryProvider implements dagger.internal.Factory {

    private final javax.inject.Provider<Logger> loggerProvider;

    private final javax.inject.Provider<ThreadUtils> threadUtilsProvider;

    private final javax.inject.Provider<DataStorage> userSettingsProvider;

    private final javax.inject.Provider<FileUtils> fileUtilsProvider;

    private final javax.inject.Provider<ThumbnailCacheManager> thumbnailCacheManagerProvider;

    private final javax.inject.Provider<DownloadController> fileCheckerProvider;

    public LocalCacheValidatorFactoryProvider(javax.inject.Provider<Logger> loggerProvider,
            javax.inject.Provider<ThreadUtils> threadUtilsProvider,
            javax.inject.Provider<DataStorage> userSettingsProvider,
            javax.inject.Provider<FileUtils> fileUtilsProvider,
            javax.inject.Provider<ThumbnailCacheManager> thumbnailCacheManagerProvider,
            javax.inject.Provider<DownloadController> fileCheckerProvider) {
        this.loggerProvider = loggerProvider;
        this.threadUtilsProvider = threadUtilsProvider;
        this.userSettingsProvider = userSettingsProvider;
        this.fileUtilsProvider = fileUtilsProvider;
        this.thumbnailCacheManagerProvider = thumbnailCacheManagerProvider;
        this.fileCheckerProvider = fileCheckerProvider;
    }

    /**
     * Returns Object through the raw Factory type, so callers must cast. Each call builds a new
     * factory and nothing is cached.
     */
    @Override
    public Object get() {
        return new LocalCacheValidatorFactory(loggerProvider, threadUtilsProvider,
                userSettingsProvider, fileUtilsProvider, thumbnailCacheManagerProvider,
                fileCheckerProvider);
    }
}
