/*
 * Creates LocalCacheValidator instances by combining six injected providers with the per-call
 * listener, index and requestOptions. Providers are null-checked once in the constructor. Each
 * create() fetches fresh values and checks them together with requestOptions. The listener and
 * index are passed through unchecked, so a null listener is accepted and the validator then only
 * logs warnings instead of reporting results.
 */
package cache.validation;

import app.device.LocalFileDao;
import app.mediastore.DownloadController;

import com.bridato.syncdrive.android.model.util.DataStorage;
import com.bridato.syncdrive.android.model.util.FileUtils;
import com.minonia.android.util.Logger;
import com.minonia.mobilecomponents.android.thumbnailmanager.ThumbnailCacheManager;
import com.minonia.mockable.java.lang.ThreadUtils;

public class LocalCacheValidatorFactory {

    private final javax.inject.Provider<Logger> loggerProvider;

    private final javax.inject.Provider<ThreadUtils> threadUtilsProvider;

    private final javax.inject.Provider<DataStorage> userSettingsProvider;

    private final javax.inject.Provider<FileUtils> fileUtilsProvider;

    private final javax.inject.Provider<ThumbnailCacheManager> thumbnailCacheManagerProvider;

    private final javax.inject.Provider<DownloadController> fileCheckerProvider;

    public LocalCacheValidatorFactory(javax.inject.Provider<Logger> loggerProvider,
            javax.inject.Provider<ThreadUtils> threadUtilsProvider,
            javax.inject.Provider<DataStorage> userSettingsProvider,
            javax.inject.Provider<FileUtils> fileUtilsProvider,
            javax.inject.Provider<ThumbnailCacheManager> thumbnailCacheManagerProvider,
            javax.inject.Provider<DownloadController> fileCheckerProvider) {
        this.loggerProvider = requireNonNull(loggerProvider, 1);
        this.threadUtilsProvider = requireNonNull(threadUtilsProvider, 2);
        this.userSettingsProvider = requireNonNull(userSettingsProvider, 3);
        this.fileUtilsProvider = requireNonNull(fileUtilsProvider, 4);
        this.thumbnailCacheManagerProvider = requireNonNull(thumbnailCacheManagerProvider, 5);
        this.fileCheckerProvider = requireNonNull(fileCheckerProvider, 6);
    }

    /**
     * Index numbers name argument positions and differ between the two call sites. Here
     * fileCheckerProvider reports 6, while create() reports a null DownloadController as 9.
     */
    private static <T> T requireNonNull(T arg, int index) {
        if (arg == null) {
            throw new NullPointerException("@AutoFactory method argument is null but is not marked "
                    + "@Nullable. Argument index: " + index);
        } else {
            return arg;
        }
    }

    /**
     * index becomes the validator's requestId. Messages from create() skip 6 and 7 because
     * listener and index take those constructor positions unchecked, so requestOptions reports 8.
     */
    public LocalCacheValidator create(LocalCacheValidator.ValidationListener listener, int index,
            LocalFileDao requestOptions) {
        return new LocalCacheValidator(requireNonNull(loggerProvider.get(), 1),
                requireNonNull(threadUtilsProvider.get(), 2),
                requireNonNull(userSettingsProvider.get(), 3),
                requireNonNull(fileUtilsProvider.get(), 4),
                requireNonNull(thumbnailCacheManagerProvider.get(), 5), listener, index,
                requireNonNull(requestOptions, 8),
                requireNonNull(fileCheckerProvider.get(), 9));
    }
}
