/*
 * Dagger factory that constructs a new FileHasher on each get() call, resolving the input stream
 * factory, logger and MediaFileHelper from their providers at that point. Nothing is cached
 * between calls, so each caller gets its own hasher.
 */
package app.folder;

import app.download.MediaFileHelper;
import app.io3.FileInputStreamFactory;
import com.minonia.android.util.Logger;
import javax.inject.Provider;
import dagger.internal.Factory;

public final class FileHasherFactory implements Factory {

    private final Provider<FileInputStreamFactory> fileAccessProvider;
    private final Provider<Logger> loggerProvider;
    private final Provider<MediaFileHelper> mediaStoreProvider;
    
    public FileHasherFactory(Provider<FileInputStreamFactory> fileAccessProvider,
            Provider<Logger> loggerProvider,
            Provider<MediaFileHelper> mediaStoreProvider) {
        this.fileAccessProvider = fileAccessProvider;
        this.loggerProvider = loggerProvider;
        this.mediaStoreProvider = mediaStoreProvider;
    }

    @Override
    public Object get() {
        return new FileHasher(fileAccessProvider.get(), loggerProvider.get(), mediaStoreProvider.get());
    }
}
