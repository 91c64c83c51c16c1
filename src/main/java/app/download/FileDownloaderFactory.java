/*
 * Supplies FileDownloader objects to a Dagger component. The constructor only stores the seven
 * providers, and each get() asks every provider for a value and passes it to the FileDownloader
 * constructor. Dependencies are resolved when an instance is requested, not when the factory is
 * built.
 */
package app.download;

import app.folder.DataStorage;
import app.io3.FileOutputStreamFactory;
import app.io3.RandomAccessFileFactory;

import com.minonia.android.util.Logger;
import com.minonia.mobilecomponents.android.storage.StorageLocator;

import app.lazy.BuildVersionChecker;

import transfer4.NorneLinManager;

public final class FileDownloaderFactory implements dagger.internal.Factory {

    /**
     * One provider per FileDownloader constructor parameter; get() is not called on any of them
     * until an instance is needed.
     */
    private final javax.inject.Provider<BuildVersionChecker> contextProvider;
    private final javax.inject.Provider<Logger> loggerProvider;
    private final javax.inject.Provider<DataStorage> storageHandlerProvider;
    private final javax.inject.Provider<NorneLinManager> pathResolverProvider;
    private final javax.inject.Provider<FileOutputStreamFactory> fileFactoryProvider;
    private final javax.inject.Provider<RandomAccessFileFactory> randomAccessFactoryProvider;
    private final javax.inject.Provider<StorageLocator> storageLocatorProvider;

    public FileDownloaderFactory(
            javax.inject.Provider<BuildVersionChecker> contextProvider,
            javax.inject.Provider<Logger> loggerProvider,
            javax.inject.Provider<DataStorage> storageHandlerProvider,
            javax.inject.Provider<NorneLinManager> pathResolverProvider, javax.inject.Provider<FileOutputStreamFactory> fileFactoryProvider, javax.inject.Provider<RandomAccessFileFactory> randomAccessFactoryProvider,
            javax.inject.Provider<StorageLocator> storageLocatorProvider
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

    /**
     * Builds a new FileDownloader on every call, each with its own pause, cancel and resume-offset
     * state. The arguments follow the constructor's parameter order, and the raw Factory type
     * makes the return type Object.
     */
    @Override
    public Object get() {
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
