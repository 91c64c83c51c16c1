/*
 * Builds a BatchFileCreateExecutor for a given FileBatch by combining that runtime argument with
 * three dependencies held as Providers. Nothing is resolved at construction. Each create call asks
 * every provider for its object, so whether executors share those objects depends on how each
 * provider is bound.
 */
package com.minonia.mobilecomponents.android.nornelin.upload.batch.utils;

import com.minonia.mobilecomponents.android.ixvavio.apis.IxvaVioBrowser;

import batch.FileBatch;

import filecreate.FileCreateModelFactory;

import javax.inject.Provider;

import transfer4.NorneLinManager;

/**
 * Creates {@link BatchFileCreateExecutor BatchFileCreateExecutor} instances<br/>
 */
public final class BatchFileCreateExecutorProvider {
    private final Provider<FileCreateModelFactory> fileCreateModelFactory;
    private final Provider<IxvaVioBrowser> ixvaVioBrowser;
    private final Provider<NorneLinManager> norneLinManager;

    public BatchFileCreateExecutorProvider(
        final Provider<FileCreateModelFactory> fileCreateModelFactory,
        final Provider<IxvaVioBrowser> ixvaVioBrowser,
        final Provider<NorneLinManager> norneLinManager) {
        super();
        this.fileCreateModelFactory = fileCreateModelFactory;
        this.ixvaVioBrowser = ixvaVioBrowser;
        this.norneLinManager = norneLinManager;
    }

    /**
     * Returns a new executor on each call; fileBatch is not checked, so a null batch reaches the
     * executor's constructor as is.
     */
    public BatchFileCreateExecutor create(FileBatch fileBatch) {
        final FileCreateModelFactory fileCreateModelFactory = this.fileCreateModelFactory.get();
        final IxvaVioBrowser ixvaVioBrowser = this.ixvaVioBrowser.get();
        final NorneLinManager norneLinManager = this.norneLinManager.get();
        return new BatchFileCreateExecutor(fileBatch,
            fileCreateModelFactory, ixvaVioBrowser, norneLinManager);
    }
}
