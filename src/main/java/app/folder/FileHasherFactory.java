package app.folder;

import app.download.MediaFileHelper;
import app.io3.FileInputStreamFactory;
import com.minonia.android.util.Logger;

/**
 * Builds a new FileHasher on each call, fetching file access, logger and media helper from their
 * providers.
 */
public final class FileHasherFactory implements d10.d_2 {

    private final e10.a_2<FileInputStreamFactory> fileAccessProvider;
    private final e10.a_2<Logger> loggerProvider;
    private final e10.a_2<MediaFileHelper> mediaStoreProvider;
    
    public FileHasherFactory(e10.a_2<FileInputStreamFactory> fileAccessProvider,
            e10.a_2<Logger> loggerProvider,
            e10.a_2<MediaFileHelper> mediaStoreProvider) {
        this.fileAccessProvider = fileAccessProvider;
        this.loggerProvider = loggerProvider;
        this.mediaStoreProvider = mediaStoreProvider;
    }

    @Override
    public Object get() {
        return new FileHasher(fileAccessProvider.get(), loggerProvider.get(), mediaStoreProvider.get());
    }
}
