/*
 * Dagger factory that creates a MediaStoreDownloader from ten injected providers. The constructor
 * only stores the providers. Each get() resolves all ten and passes them by position to a new
 * downloader, so each call yields a separate downloader; whether the dependencies are shared
 * depends on the providers themselves.
 */
package app.download;

import android.content.Context;

import app.folder.DataStorage;
import app.io3.FileOutputStreamFactory;
import app.io3.RandomAccessFileFactory;
import com.minonia.android.util.DateConverter;
import com.minonia.android.util.Logger;
import com.minonia.mobilecomponents.android.storage.StorageLocator;
import dagger.internal.Factory;
import javax.inject.Provider;
import app.lazy.BuildVersionChecker;
import transfer4.NorneLinManager;

public final class SyncEngineFactory implements Factory {

    /**
     * Each field is paired with the constructor parameter of the same name and feeds one
     * downloader argument; the generic type, not the field name, tells what it supplies.
     */
    private final Provider<Context> contextProvider;
    private final Provider<DateConverter> utilsProvider;
    private final Provider<BuildVersionChecker> settingsProvider;
    private final Provider<Logger> loggerProvider;
    private final Provider<DataStorage> configProvider;
    private final Provider<FileOutputStreamFactory> cacheProvider;
    private final Provider<RandomAccessFileFactory> accountProvider;
    private final Provider<NorneLinManager> networkProvider;
    private final Provider<NetworkErrorListener> storeProvider;
    private final Provider<StorageLocator> managerProvider;

    public SyncEngineFactory(
            Provider<Context> contextProvider,
            Provider<DateConverter> utilsProvider,
            Provider<BuildVersionChecker> settingsProvider,
            Provider<Logger> loggerProvider,
            Provider<DataStorage> configProvider,
            Provider<FileOutputStreamFactory> cacheProvider,
            Provider<RandomAccessFileFactory> accountProvider,
            Provider<NorneLinManager> networkProvider,
            Provider<NetworkErrorListener> storeProvider,
            Provider<StorageLocator> managerProvider
    ) {
        this.contextProvider = contextProvider;
        this.utilsProvider = utilsProvider;
        this.settingsProvider = settingsProvider;
        this.loggerProvider = loggerProvider;
        this.configProvider = configProvider;
        this.cacheProvider = cacheProvider;
        this.accountProvider = accountProvider;
        this.networkProvider = networkProvider;
        this.storeProvider = storeProvider;
        this.managerProvider = managerProvider;
    }

    /**
     * Every call resolves all providers again instead of caching, so each downloader gets whatever
     * the providers return at that moment.
     */
    @Override
    public Object get() {
        Context context = contextProvider.get();
        DateConverter utils = utilsProvider.get();
        BuildVersionChecker settings = settingsProvider.get();
        Logger logger = loggerProvider.get();
        DataStorage config = configProvider.get();
        FileOutputStreamFactory cacheFactory = cacheProvider.get();
        RandomAccessFileFactory accountFactory = accountProvider.get();
        NorneLinManager networkService = networkProvider.get();
        NetworkErrorListener store = storeProvider.get();
        StorageLocator manager = managerProvider.get();

        // The argument order must follow the MediaStoreDownloader constructor's parameter order.
        return new MediaStoreDownloader(context, utils, settings, logger, config,
                cacheFactory, accountFactory, networkService, store, manager);
    }
}
