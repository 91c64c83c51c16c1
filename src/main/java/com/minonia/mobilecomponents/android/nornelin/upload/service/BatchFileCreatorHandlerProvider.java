/*
 * Builds a BatchFileCreatorHandler by combining a caller-supplied FinalizationObserver with a
 * logger, a folder item preparer and a batch file creation factory taken from Providers. Nothing
 * is resolved when this provider is built. Every create call queries all three providers and
 * passes the results, followed by the observer, to the handler constructor.
 */
package com.minonia.mobilecomponents.android.nornelin.upload.service;

import com.minonia.android.util.Logger;

import com.minonia.mobilecomponents.android.nornelin.upload.batch.BatchFileCreation;

import javax.inject.Provider;

import upload.FolderItemPreparer;

/**
 * Creates {@link BatchFileCreatorHandler BatchFileCreatorHandler} instances<br/>
 */
public final class BatchFileCreatorHandlerProvider {
    private final Provider<Logger> logger;
    private final Provider<FolderItemPreparer> folderItemPreparer;
    private final Provider<BatchFileCreation.BatchFileCreationFactory> batchFileCreationFactory;

    public BatchFileCreatorHandlerProvider(
        final Provider<Logger> logger,
        final Provider<FolderItemPreparer> folderItemPreparer,
        final Provider<BatchFileCreation.BatchFileCreationFactory> batchFileCreationFactory) {
        super();
        this.logger = logger;
        this.folderItemPreparer = folderItemPreparer;
        this.batchFileCreationFactory = batchFileCreationFactory;
    }

    /**
     * The observer is passed through unchecked as the constructor's last argument, so a null
     * observer reaches the handler as is.
     */
    public BatchFileCreatorHandler create(
        BatchFileCreatorHandler.FinalizationObserver handlerParams) {
        final Logger logger = this.logger.get();
        final FolderItemPreparer folderItemPreparer = this.folderItemPreparer.get();
        final BatchFileCreation.BatchFileCreationFactory batchFileCreationFactory = this.batchFileCreationFactory.get();
        return new BatchFileCreatorHandler(logger, folderItemPreparer,
            batchFileCreationFactory, handlerParams);
    }
}
