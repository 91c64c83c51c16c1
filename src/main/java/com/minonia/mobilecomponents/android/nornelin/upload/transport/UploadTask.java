/*
 * Runs the upload for a ContentUploadClient in a loop of at most retryLimit attempts, calling
 * uploadFile first and uploadChunked afterwards with the same progress object. While the
 * controller or the queue reports a pause, the loop blocks on this task's monitor until
 * ContentUploadClient.resume() notifies it. Each DvtException goes to the client's error handler.
 * Its code, the pause state and the callback's answer then decide whether the task ends or tries
 * again, and the outcome is left in the inherited error field and the returned result.
 */
package com.minonia.mobilecomponents.android.nornelin.upload.transport;

import com.minonia.mobilecomponents.android.nornelin.datalayer.api.dv.user.req.ItemRepositoryQuery;
import com.minonia.mobilecomponents.android.nornelin.exception.DvtException;
import app.asset.ContentItem;
import app.backup.tracking.ErrorCallback;
import app.transfer2.TransferProgress;
import app.transfer4.FileTransferTask;
import concurrency.ContextPool;
import upload.UploadEvent;

import java.util.Collections;

class UploadTask extends FileTransferTask<UploadEvent>.FileTask {

        final ContentUploadClient client;
        final TransferProgress progress;
        final ItemRepositoryQuery query;
        final ContentItem item;

        /**
         * The task is an inner class of FileTransferTask, so the client serves as the enclosing
         * instance for the superclass constructor.
         */
        UploadTask(ContentUploadClient client, ContextPool contextPool, TransferProgress response, ItemRepositoryQuery query, ContentItem item) {
            client.super(contextPool);
            this.client = client;
            this.progress = response;
            this.query = query;
            this.item = item;
        }

        /**
         * A pause from either the controller or the queue counts; every wait and retry decision
         * below asks this again rather than caching it.
         */
        private boolean isPaused() {

            boolean isUploadQueueOrRemoteFileManagerPaused = client.controller.isPaused()
                    || client.uploadQueue.getPauseReason() != 0;

            client.logger.debug("transport.UploadFileTask.BackgroundTask", "isUploadQueueOrRemoteFileManagerPaused=%b", isUploadQueueOrRemoteFileManagerPaused);

            return isUploadQueueOrRemoteFileManagerPaused;
        }

        @Override
        public UploadEvent compute() {

            start();

            client.logger.debug("transport.UploadFileTask.BackgroundTask", "> doInBackground[0x%h]()", this);

            client.response = progress;

            // Each pass that ends without a result uses one attempt: with retryLimit 3,
            // retriesLeft drops to 2, 1 and then 0, which ends the loop after three attempts, and
            // a limit of 0 or 1 still allows one.
            int retriesLeft = client.retryLimit;

            UploadEvent result = null;

            boolean init = true;

            do {

                if(isPaused()) {
                    client.logger.debug("transport.UploadFileTask.BackgroundTask", "waiting...");
                    try {
                        // resume() notifies this object after clearing the pause, so the wait ends
                        // there; after waking, the loop goes straight to an attempt without
                        // checking the pause again.
                        synchronized (this) {
                            wait();
                        }
                        client.logger.debug("transport.UploadFileTask.BackgroundTask", "...resumed");
                    } catch (InterruptedException ignore) {
                        client.logger.debug("transport.UploadFileTask.BackgroundTask", "...interrupted");
                        // An interrupt ends the loop without using an attempt, so with retryLimit
                        // above 1 retriesLeft stays above 0 and no retries-exceeded error is set.
                        break;
                    }
                }

                DvtException dvtException = null;

                try {
                    // Only the first attempt calls uploadFile; later ones call uploadChunked for
                    // the same item.
                    if (init) {
                        init = false;
                        result = client.controller.uploadFile(query, item, client.response);
                    } else {
                        result = client.controller.uploadChunked(item, client.response);
                    }
                } catch (DvtException e) {
                    dvtException = e;
                } catch (Exception e) {
                    // Other exceptions are only logged: result stays null, so the loop tries again
                    // while attempts remain.
                    client.logger.error("transport.UploadFileTask.BackgroundTask", "Exception at", e);
                }

                if(null != dvtException) {
                    client.logger.info("transport.UploadFileTask.BackgroundTask", "ModelException: %s", dvtException.getCode());

                    // The handler sees every DvtException before its code is examined, including
                    // the ones that end the task here.
                    client.errorHandler.handleDvtException(dvtException, Collections.singletonList(item));

                    if("err_cancel_queue".equals(dvtException.getCode())) {

                        client.logger.debug("transport.UploadFileTask.BackgroundTask", "< doInBackground(): Got ERR_CANCEL_QUEUE, nulling exception");
                        // A queue cancellation ends the task with no error and returns whatever
                        // result holds, skipping the checks after the loop.
                        error = null;
                        return result;

                    } else if("err_user_quota_exceeded".equals(dvtException.getCode())) {

                        client.logger.debug("transport.UploadFileTask.BackgroundTask", "Quota exceeded while uploading ");
                        // Quota exceeded returns at once without touching the error field.
                        return result;

                    }if(isCancelled()) {

                        client.logger.debug("transport.UploadFileTask.BackgroundTask", "< doInBackground(): null, dvtException = null, cancelled");
                        error = null;
                        return result;

                    }

                    final DvtException exception;

                    // The message comparison ignores case; the replacement keeps the original
                    // message and cause but carries the err_sdcard_unmounted code.
                    if("Abnormal situation Code err_io/ null".equalsIgnoreCase(dvtException.getMessage())) {

                        client.logger.debug("transport.UploadFileTask.BackgroundTask", "< doInBackground(): null, dvtException = SncException.ERR_SDCARD_UNMOUNTED");

                        exception = new DvtException("err_sdcard_unmounted", dvtException.getMessage(), dvtException);

                    } else exception = dvtException;

                    // An error that arrives while paused is not reported at all and leads to
                    // another attempt once the task is resumed.
                    if(!isPaused()) {

                        if("err_io".equals(exception.getCode())) {

                            final long limitSec = 10L;

                            // For err_io a pause gets up to ten one-second chances to arrive
                            // before the error is reported; a pause or an interrupt ends the wait
                            // early.
                            for (int i = 0; limitSec > i; i++) {

                                try {

                                    client.logger.debug("transport.UploadFileTask.BackgroundTask", "Waiting for pause sec %d of %d", i + 1, limitSec);

                                    Thread.sleep(1000);

                                    if(isPaused()) {

                                        client.logger.debug("transport.UploadFileTask.BackgroundTask", "Got paused at sec %d of %d", i + 1, limitSec);

                                        break;

                                    }
                                } catch (InterruptedException e) {

                                    client.logger.error("transport.UploadFileTask.BackgroundTask", "ERROR in doInBackground()", e);

                                    break;

                                }
                            }
                        }

                        if (!isPaused()) {

                            final FileTransferTask.TransferCallback<UploadEvent> callback = client.callback;

                            // A null callback, or one whose onError returns true, falls through;
                            // false stores the exception as the task's error and ends it.
                            if (callback != null && !callback.onError(exception)) {

                                client.logger.error("transport.UploadFileTask.BackgroundTask", "< doInBackground(): null, dvtException", exception);

                                error = exception;
                                return result;

                            }

                            // Still unpaused means the error is settled and the task ends with no
                            // error; if a pause arrived meanwhile, the loop comes round and waits
                            // to retry, provided attempts remain.
                            if (!isPaused()) {

                                client.logger.debug("transport.UploadFileTask.BackgroundTask", "< doInBackground(): null, dvtException = null");

                                error = null;
                                return result;

                            }
                        }
                    }
                }

            } while(null == result && !isCancelled() && 0 < (--retriesLeft));

            client.logger.debug("transport.UploadFileTask.BackgroundTask", "retries left: %d", retriesLeft);

            if(null != result) {
                client.uploadQueue.checkAfterCancelAll();
            }

            error = null;

            // Running out of attempts without a result is the only path that sets
            // err_retries_exceeded and resets the client's pausedAt.
            if(0 >= retriesLeft && null == result) {
                error = new DvtException("err_retries_exceeded");

                client.uploadQueue.reportBackUpStatus(307);
                // Clearing pausedAt means a later resume() on the client adds no pause time to
                // endTime.
                client.pausedAt = 0;
            }

            // The result is logged only when the transfer manager is set to Wi-Fi only; the return
            // value is the same either way.
            if (client.transferManager.isWifiOnly()) {
                client.logger.debug("transport.UploadFileTask.BackgroundTask", "result: %s", result);
            }

            return result;
        }
    }
