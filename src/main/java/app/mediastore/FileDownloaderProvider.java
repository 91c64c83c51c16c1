/*
 * Builds FileDownloader instances for the dagger dependency graph. It holds one javax.inject
 * Provider per dependency, and each get() pulls a value from every provider before constructing
 * the downloader. The MIME type helper is not a constructor argument, so get() assigns it to the
 * package-private field afterwards. That order leaves resolveFileByExtension with a resolver
 * before the instance is returned.
 */
package app.mediastore;

import app.config4.ConfigManager;
import app.description.MimeTypeHelper;

import com.bridato.syncdrive.android.model.util.DataStorage;
import com.bridato.syncdrive.android.model.util.RandomAccessFileFactory;
import com.bridato.syncdrive.android.model.util.TrackedFileOutputStreamFactory;
import com.minonia.android.util.Logger;
import com.minonia.mobilecomponents.android.storage.StorageLocator;

import dagger.internal.Factory;
import javax.inject.Provider;
import app.lazy.BuildVersionChecker;

/**
 * Implements the raw Factory type, so get() returns Object and callers cast to FileDownloader.
 */
public final class FileDownloaderProvider implements Factory {
    private final Provider<BuildVersionChecker> contextProvider;
    private final Provider<Logger> loggerProvider;
    private final Provider<DataStorage> storageManagerProvider;
    private final Provider<StorageLocator> storageLocatorProvider;
    private final Provider<TrackedFileOutputStreamFactory> fileSpaceAllocatorProvider;
    private final Provider<RandomAccessFileFactory> randomAccessStreamFactoryProvider;
    private final Provider<ConfigManager> settingsProvider;
    private final Provider<MimeTypeHelper> mimeTypeResolverProvider;

    /**
     * Only stores the providers; nothing is fetched until get() is called.
     */
    public FileDownloaderProvider(
        Provider<BuildVersionChecker> contextProvider,
        Provider<Logger> loggerProvider,
        Provider<DataStorage> storageManagerProvider,
        Provider<StorageLocator> storageLocatorProvider,
        Provider<TrackedFileOutputStreamFactory> fileSpaceAllocatorProvider,
        Provider<RandomAccessFileFactory> randomAccessStreamFactoryProvider,
        Provider<ConfigManager> settingsProvider,
        Provider<MimeTypeHelper> mimeTypeResolverProvider
    ) {
        this.contextProvider = contextProvider;
        this.loggerProvider = loggerProvider;
        this.storageManagerProvider = storageManagerProvider;
        this.storageLocatorProvider = storageLocatorProvider;
        this.fileSpaceAllocatorProvider = fileSpaceAllocatorProvider;
        this.randomAccessStreamFactoryProvider = randomAccessStreamFactoryProvider;
        this.settingsProvider = settingsProvider;
        this.mimeTypeResolverProvider = mimeTypeResolverProvider;
    }

    @Override
    public Object get() {
        // Values are fetched from each provider on every call; whether they are shared depends on
        // the providers' own scoping.
        BuildVersionChecker context = contextProvider.get();
        Logger logger = loggerProvider.get();
        DataStorage storageManager = storageManagerProvider.get();
        StorageLocator storageLocator = storageLocatorProvider.get();
        TrackedFileOutputStreamFactory fileSpaceAllocator = fileSpaceAllocatorProvider.get();
        RandomAccessFileFactory randomAccessStreamFactory = randomAccessStreamFactoryProvider.get();
        ConfigManager settings = settingsProvider.get();
        FileDownloader downloader = new FileDownloader(
                context, logger, storageManager, storageLocator,
                fileSpaceAllocator, randomAccessStreamFactory,settings
        );
        // The direct field assignment works only because this class shares the package with
        // FileDownloader.
        downloader.mimeTypeResolver = mimeTypeResolverProvider.get();
        return downloader;
    }
}
