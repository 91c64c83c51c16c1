/*
 * Builds UploadServiceImpl instances for dependency injection. Of the four dependencies, only the
 * logger and the content uploader are resolved inside get. The file finalizer and the content
 * query client stay unresolved, so the service itself decides when, or whether, to obtain them.
 */
package com.minonia.mobilecomponents.android.nornelin.upload.service;

import com.minonia.android.util.Logger;

import fenrono.ContentQueryClient;
import fenrono.ContentUploader;
import fenrono.FileFinalizer;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Factory for {@link UploadServiceImpl UploadServiceImpl}<br/>
 */
public final class UploadServiceImplFactory implements Factory {
    private final Provider<Logger> logger;
    private final Provider<FileFinalizer> fileFinalizer;
    private final Provider<ContentUploader> contentUploader;
    private final Provider<ContentQueryClient> contentQueryClient;

    public UploadServiceImplFactory(
        final Provider<Logger> logger,
        final Provider<FileFinalizer> fileFinalizer,
        final Provider<ContentUploader> contentUploader,
        final Provider<ContentQueryClient> contentQueryClient) {
        super();
        this.logger = logger;
        this.fileFinalizer = fileFinalizer;
        this.contentUploader = contentUploader;
        this.contentQueryClient = contentQueryClient;
    }

    /**
     * Creates a new {@code UploadServiceImpl} on every call; the file finalizer
     * and content query client are handed over as providers.
     */
    @Override
    public Object get() {
        final Logger logger = this.logger.get();
        // Keeping the Provider instead of calling get means no FileFinalizer is created while the
        // service is being built, so any cost or failure of creating one does not arise here.
        final Provider<FileFinalizer> fileFinalizer = this.fileFinalizer;
        final ContentUploader contentUploader = this.contentUploader.get();
        final Provider<ContentQueryClient> contentQueryClient = this.contentQueryClient;
        return new UploadServiceImpl(logger,
            fileFinalizer, contentUploader, contentQueryClient);
    }
}
