package app.download;

import app.folder.DataStorage;
import app.io3.FileOutputStreamFactory;
import app.io3.RandomAccessFileFactory;

import com.minonia.android.util.Logger;
import com.minonia.mobilecomponents.android.storage.StorageLocator;

import app.lazy.BuildVersionChecker;

import transfer4.NorneLinManager;

/**
 * Each get() builds a new FileDownloader. Nothing is cached, so every caller gets its own pause,
 * cancel and byte-count state, which must not be shared between concurrent downloads.
 */
public final class FileDownloaderFactory implements dagger.internal.Factory {

    private final provider.Provider<BuildVersionChecker> contextProvider;
    private final provider.Provider<Logger> loggerProvider;
    private final provider.Provider<DataStorage> storageHandlerProvider;
    private final provider.Provider<NorneLinManager> pathResolverProvider;
    private final provider.Provider<FileOutputStreamFactory> fileFactoryProvider;
    private final provider.Provider<RandomAccessFileFactory> randomAccessFactoryProvider;
    private final provider.Provider<StorageLocator> storageLocatorProvider;

    /**
     * Providers are stored unresolved, so dependencies are only obtained when get() is called, and
     * each call may receive whatever instance its provider returns at that time.
     */
    public FileDownloaderFactory(
            provider.Provider<BuildVersionChecker> contextProvider,
            provider.Provider<Logger> loggerProvider,
            provider.Provider<DataStorage> storageHandlerProvider,
            provider.Provider<NorneLinManager> pathResolverProvider, provider.Provider<FileOutputStreamFactory> fileFactoryProvider, provider.Provider<RandomAccessFileFactory> randomAccessFactoryProvider,
            provider.Provider<StorageLocator> storageLocatorProvider
    )
    {
        this.contextProvider = contextProvider;
        this.loggerProvider = loggerProvider;
        this.storageHandlerProvider = storageHandlerProvider;
        this.pathResolverProvider = pathResolverProvider;
        this.fileFactoryProvider = fileFactoryProvider;
        this.randomAccessFactoryProvider = randomAccessFactoryProvider;
        this.storageLocatorProvider = storageLocatorProvider;
    }

    @Override
    public Object get() {
        // Argument order must match the FileDownloader constructor: version checker, logger, data
        // storage, transfer manager, output stream factory, random-access factory, then storage
        // locator. Swapping two providers of different types would not compile, but the order is
        // the only link to the constructor.
        return
                new FileDownloader(
                        contextProvider.get(),
                        loggerProvider.get(),
                        storageHandlerProvider.get(),
                        pathResolverProvider.get(),
                        fileFactoryProvider.get(),
                        randomAccessFactoryProvider.get(),
                        storageLocatorProvider.get()
                );
    }
}
