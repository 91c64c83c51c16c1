/*
 * Dagger-style factory that builds a new InstallationIdProvider on each get() call. The id cache
 * therefore belongs to each instance, but all instances share the static lock and the same
 * INSTALLATION file, so they read the same id.
 */
package com.minonia.android.features.appfeedback;

import android.content.Context;

import fileio.FileFactory;
import com.bridato.syncdrive.android.model.util.RandomAccessFileFactory;
import com.bridato.syncdrive.android.model.util.TrackedFileOutputStreamFactory;
import com.minonia.android.util.Logger;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class InstallationIdProviderFactory implements Factory {
    private final Provider<Context> contextProvider;

    private final Provider<Logger> loggerProvider;

    private final Provider<FileFactory> cacheStoreProvider;

    private final Provider<RandomAccessFileFactory> fileStoreProvider;

    private final Provider<TrackedFileOutputStreamFactory> fileManagerProvider;


    public InstallationIdProviderFactory(Provider<Context> contextProvider, Provider<Logger>
            loggerProvider, Provider<FileFactory> cacheStoreProvider, Provider<RandomAccessFileFactory>
                                                 fileStoreProvider, Provider<TrackedFileOutputStreamFactory> fileManagerProvider) {
        this.contextProvider = contextProvider;
        this.loggerProvider = loggerProvider;
        this.cacheStoreProvider = cacheStoreProvider;
        this.fileStoreProvider = fileStoreProvider;
        this.fileManagerProvider = fileManagerProvider;
    }


    @Override
    public Object get() {
        // The logger is passed as a provider rather than resolved here, so it is fetched only when
        // an error is logged. The other four providers are resolved on every call.
        return new InstallationIdProvider(contextProvider.get(),
                loggerProvider, cacheStoreProvider.get(), fileStoreProvider.get(),
                fileManagerProvider.get()
        );
    }
}
