/*
 * Factory whose kind, chosen at construction, selects what get builds: kind 0 gives an
 * UploadQueueTask, and kind 1 or any other value a PlayNowDatabase. Both kinds use the same four
 * raw providers, resolved anew on every get, so the caller must supply providers whose objects
 * suit the chosen kind.
 */
package com.bridato.syncdrive.android.model.util;

import android.content.Context;

import com.bridato.syncdrive.android.model.util.sync.SyncState;
import com.minonia.android.util.Logger;
import com.minonia.mobilecomponents.android.nornelin.upload.transport.UploadQueue;

import dagger.internal.Factory;
import javax.inject.Provider;
import app.lazy.ModelHolder;

public final class UploadTaskFactory implements Factory {

    public final int kind;

    private final Provider<Logger>
            loggerProvider;
    private final Provider<ModelHolder>
            executorProvider;
    private final Provider<UploadQueue>
            uploadQueueProvider;
    private final Provider<SyncState>
            syncControllerProvider;


    public UploadTaskFactory(Provider pLoggerProvider,
                                                Provider pExecutorProvider,
                                                Provider pUploadQueueProvider,
                                                Provider pSyncControllerProvider, int kind) {

        this.kind = kind;
        // Both branches store the same providers in the same way; only get tells the kinds apart.
        switch (this.kind) {
            case 0:
                this.loggerProvider = pLoggerProvider;
                this.executorProvider = pExecutorProvider;
                this.uploadQueueProvider = pUploadQueueProvider;
                this.syncControllerProvider = pSyncControllerProvider;
                break;

            case 1:
            default:
                this.loggerProvider = pLoggerProvider;
                this.executorProvider = pExecutorProvider;
                this.uploadQueueProvider = pUploadQueueProvider;
                this.syncControllerProvider = pSyncControllerProvider;
                break;
        }
    }

    @Override
    public Object get() {
        switch (kind) {

            case 0:
                // Kind 0 resolves the logger, executor, upload queue and sync state in the order
                // the UploadQueueTask constructor takes them, so each get yields a separate task.
                Logger logger = loggerProvider.get();
                ModelHolder executor = executorProvider.get();
                UploadQueue uploadQueue = uploadQueueProvider.get();
                SyncState syncController = syncControllerProvider.get();

                return new UploadQueueTask(logger, executor, uploadQueue, syncController);

            case 1:
            default:
                // For kind 1 or any other value, the providers are read as Context, Logger,
                // ObjectWriterFactory and ReaderFactory in parameter order, whatever the field
                // names say. Objects of any other type make get throw ClassCastException.
                Context context = (Context) loggerProvider.get();
                Logger logger1 = (Logger) executorProvider.get();
                ObjectWriterFactory objectWriterFactory = (ObjectWriterFactory) (Object) uploadQueueProvider.get();
                ReaderFactory readerFactory = (ReaderFactory) syncControllerProvider.get();

                return new PlayNowDatabase(context, logger1, objectWriterFactory, readerFactory);

        }
    }

}
