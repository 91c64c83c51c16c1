/*
 * Resolves each dependency from its Provider at the moment of each get() call, not at
 * construction, so the helper receives whatever those providers hand out at that time.
 */
package app.download;

import android.content.Context;

import app.folder.ApplicationNameProvider;
import app.folder.FileUriProvider;
import com.minonia.android.util.Logger;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Builds a new MediaFileHelper on every get() from the four providers it is given.
 */
public final class StorageFactory implements Factory {

    private final Provider<Logger> loggerProvider;
    private final Provider<Context> contextProvider;
    private final Provider<FileUriProvider> configStoreProvider;
    private final Provider<ApplicationNameProvider> configReaderProvider;

    public StorageFactory(
            Provider<Logger> loggerProvider,
            Provider<Context> contextProvider,
            Provider<FileUriProvider> configStoreProvider,
            Provider<ApplicationNameProvider> configReaderProvider


    ) {
        this.loggerProvider = loggerProvider;
        this.contextProvider = contextProvider;
        this.configStoreProvider = configStoreProvider;
        this.configReaderProvider = configReaderProvider;
    }

    @Override
    public Object get() {
        // Values are fetched in the order of the MediaFileHelper constructor parameters; the
        // context from contextProvider is passed as the second argument.
        Logger logger = loggerProvider.get();
        Context Logger = contextProvider.get();
        FileUriProvider configStore = configStoreProvider.get();
        ApplicationNameProvider configReader = configReaderProvider.get();

        return new MediaFileHelper(logger, Logger, configStore, configReader);
    }
}
