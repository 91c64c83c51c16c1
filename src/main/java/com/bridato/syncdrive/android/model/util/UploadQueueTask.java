/*
 * Background task that stops all uploads: it marks the sync state as cancelled by the user, then
 * cancels everything in the upload queue.
 */
package com.bridato.syncdrive.android.model.util;

import com.bridato.syncdrive.android.model.util.sync.SyncState;
import com.minonia.android.util.Logger;
import com.minonia.mobilecomponents.android.nornelin.upload.transport.UploadQueue;

import app.lazy.ModelHolder;

public class UploadQueueTask extends AsyncTask<Void, Void, Boolean> {

    private final UploadQueue uploadQueue;
    private final SyncState syncState;

    public UploadQueueTask(Logger pLog, ModelHolder pExecutor, UploadQueue pUploadQueue, SyncState pSyncController) {
        super(pLog, pExecutor);
        this.uploadQueue = pUploadQueue;
        this.syncState = pSyncController;
    }

    @Override
    protected Boolean doInBackground(Void[] voids) {
        // The cancelled flag is set before the queue is cancelled, and the result is always TRUE.
        syncState.setCancelledByUser(true);
        uploadQueue.cancelAll();
        return Boolean.TRUE;
    }


}
