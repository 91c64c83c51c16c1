/*
 * Performs one download in the background for an enclosing DownloadFileTask and retries after
 * failures. compute waits out pauses, calls the queue's downloadItem and, on an HttpException or
 * DvtException, either stops on a final error code or asks handleException whether to try again.
 * When it gives up, it deletes any partial file and returns null, and onResult then passes the
 * stored error or the path to the callback. The task shares the outer object's queue, transfer
 * manager, logger, lock and response field.
 */
package app.transfer;

import concurrency.ContextPool;
import app.transfer2.TransferProgress;
import app.transfer4.FileTransferTask;

import com.minonia.mobilecomponents.android.ixvavio.repo.Path;
import com.minonia.mobilecomponents.android.nornelin.exception.DvtException;
import com.minonia.mobilecomponents.android.nornelin.model.gui.description.dto.query.ItemQueryDto;

import java.io.File;

import org.apache.http.HttpException;

class DownloadBackgroundTask extends FileTransferTask<Path>.FileTask {
    final TransferProgress progressListener;
    final ItemQueryDto queryDto;
    final FileTransferTask.TransferCallback callback;
    /**
     * Holds the code that is wrapped into the DvtException stored in error. It is set by
     * handleException or by the final-code branch of compute.
     */
    private String errorCode = "";
    /**
     * The enclosing DownloadFileTask, whose queue, logger, lock and response field this task reads
     * and writes.
     */
    final DownloadFileTask outer;

    DownloadBackgroundTask(
            DownloadFileTask outer,
            final ContextPool contextPool,
            TransferProgress progressListener,
            ItemQueryDto queryDto,
            FileTransferTask.TransferCallback callback) {
        // FileTask is an inner class of FileTransferTask, so the qualified super call binds this
        // task to the given outer instance.
        outer.super(contextPool);
        this.outer = outer;
        this.progressListener = progressListener;
        this.queryDto = queryDto;
        this.callback = callback;
    }

    private boolean isDownloadPaused() {
        // A download counts as paused when the queue reports busy or the transfer manager gives
        // any nonzero pause reason.
        boolean paused = outer.queue.isBusy() || outer.transferManager.getPauseReason() != 0;
        outer.logger.debug("transport.DownloadFileTask.backgroundTask", "isDownloadQueueOrFileDownloadControllerPaused=%b", paused);
        return paused;
    }

    /**
     * Returns false when the task is cancelled, whether before it waits or after it resumes. While
     * paused it blocks in awaitResume, and after resuming it sets the queue's progress to 0.
     */
    private boolean waitWhilePaused() {
        boolean continueDownload = true;
        if (isCancelled()) {
            outer.logger.debug("transport.DownloadFileTask.backgroundTask", "waitIfPaused: Canceled, ignoring");
            continueDownload = false;
        } else {
            if (isDownloadPaused()) {
                outer.logger.debug("transport.DownloadFileTask.backgroundTask", "waitIfPaused(), waiting...");
                outer.queue.awaitResume();
                outer.queue.setProgress(0);
                if (isCancelled()) {
                    continueDownload = false;
                }
            }
        }
        outer.logger.debug("transport.DownloadFileTask.backgroundTask", "waitIfPaused(): %b", continueDownload);
        return continueDownload;
    }

    @Override
    public Path compute() {
        start();
        // Publishing the listener on the outer object lets getDownloadedBytes report this
        // download's byte count.
        outer.response = progressListener;
        outer.logger.debug("transport.DownloadFileTask.backgroundTask", "> doInBackground()");
        // The one-element array lets downloadItem hand back the file it writes, so the partial
        // file can be deleted after a final failure.
        File[] outFile = new File[1];
        boolean done = true;
        // Here done means "keep trying". The loop ends when a handler clears done or when
        // waitWhilePaused refuses, while a successful download returns from inside the loop.
        while (done && waitWhilePaused()) {
            try {
                final Path result = outer.queue.downloadItem(false, outer.response, queryDto, callback, outFile);
                outer.logger.debug("transport.DownloadFileTask.backgroundTask", "< doInBackground(): %s", result);
                return result;
            } catch (HttpException e) {
                outer.logger.debug("transport.DownloadFileTask.backgroundTask", "HttpException");
                // For an HttpException, handleException always sets errorCode to "err_httpcode",
                // so that code is the one wrapped when retrying stops.
                done = handleException(e);
                if (!done && !isCancelled()) {
                    error = new DvtException(errorCode, e.getMessage(), e);
                }
                continue;
            } catch (DvtException e) {
                outer.logger.debug("transport.DownloadFileTask.backgroundTask", "DvtException code: %s", e.getCode());
                final boolean fNoSpaceError = "err_no_space_on_device".equals(e.getCode());
                final boolean fTranscodedVideoError = "err_file_not_found_transcoded".equals(e.getCode());
                final boolean fNoShareError = "err_share_not_found".equals(e.getCode());
                final boolean fPermissionDenied = String.valueOf(403).equals(e.getCode());
                final boolean allFilesAccess = "no_all_files_access".equals(e.getCode());
                // No-space, transcoded-not-found, share-not-found, 403 and no-all-files-access
                // errors skip the wait for a pause, as does a download that is already paused.
                // Cancellation, an interrupt or a detected pause ends the wait early.
                if (!fNoSpaceError && !fTranscodedVideoError && !fNoShareError && !fPermissionDenied && !allFilesAccess && !isDownloadPaused()) {
                    // Give the queue up to ten seconds to get paused before retrying
                    for (int i = 0; 10L > i; ++i) {
                        try {
                            if (isCancelled()) {
                                outer.logger.debug("transport.DownloadFileTask.backgroundTask", "Waiting for pause: Canceled, ignoring");
                                break;
                            }
                            outer.logger.debug("transport.DownloadFileTask.backgroundTask", "Waiting for pause sec %d of %d", i + 1, 10L);
                            outer.threadUtils.sleep(1000);
                            if (isDownloadPaused()) {
                                outer.logger.debug("transport.DownloadFileTask.backgroundTask", "Got paused at sec %d of %d", i + 1, 10L);
                                break;
                            }
                        } catch (InterruptedException ie) {
                            outer.logger.error("transport.DownloadFileTask.backgroundTask", "Exception in doInBackground()", ie);
                            break;
                        }
                    }
                }
                // On cancellation the loop stops without recording an error.
                if (isCancelled()) {
                    outer.logger.debug("transport.DownloadFileTask.backgroundTask", "DvtException handling: Canceled, ignoring");
                    done = false;

                } else {

                    // These five codes end the download at once and keep their own code. A
                    // transcoded-not-found error instead goes to handleException, which rejects it
                    // unless an earlier check there already stopped the retries.
                    if (e.getCode().equals("err_file_not_supported_by_android") || fNoSpaceError || fNoShareError || fPermissionDenied || allFilesAccess) {
                        done = false;
                        errorCode = e.getCode();
                    } else {
                        done = handleException(e);
                    }

                    if (!done) {
                        outer.logger.error("transport.DownloadFileTask.backgroundTask", "mCode = %s", errorCode);
                        error = new DvtException(errorCode, e.getMessage(), e);
                    }
                }

                // The loop condition then re-checks done and waits out any pause before the next
                // attempt.
                continue;
            }
        }
        // Reached only after giving up. A file that downloadItem created is removed, so no partial
        // download remains.
        if (outFile[0] != null && outFile[0].exists()) {
            outer.logger.debug("transport.DownloadFileTask.backgroundTask", "delete the partially downloaded file");
            outFile[0].delete();
        }

        outer.logger.debug("transport.DownloadFileTask.backgroundTask", "< doInBackground(): null, showing UI exception");
        return null;
    }

    @Override
    public void onCancel() {
        outer.logger.debug("transport.DownloadFileTask.backgroundTask", "onCancelled()");
        // Resetting under the outer lock keeps this step from interleaving with the outer object's
        // cancel, pause, resume or download.
        synchronized (outer.lock) {
            outer.queue.reset();
        }
        super.onCancel();
    }

    /**
     * A stored error takes precedence over a result, and a null result with no error calls neither
     * callback. release2 runs in every case because it sits in finally.
     */
    @Override
    public void onResult(Path result) {
        try {
            outer.queue.setProgress(0);
            if (error != null) {
                outer.logger.debug("transport.DownloadFileTask.backgroundTask", "onPostExecute(): error");
                callback.onError(error);
            } else if (result != null) {
                outer.logger.debug("transport.DownloadFileTask.backgroundTask", "onPostExecute(): success");
                callback.onSuccess(result);
            }
        } finally {
            super.release2();
        }
    }

    /**
     * Returns true to retry and false to stop, and sets errorCode in both cases. Trace with a
     * retry count of 3: an unpaused failure sets progress to 4, and since 3 >= 4 is false the
     * method goes on; a paused failure sets progress to 0, so any retry count of 0 or more returns
     * false.
     */
    public boolean handleException(Exception e) {
        outer.logger.debug("transport.DownloadFileTask.backgroundTask", "handleException(%s)", e.getMessage());
        final boolean isPaused = isDownloadPaused();
        outer.queue.setProgress(isPaused ? 0 : outer.queue.getRetryCount() + 1);
        final boolean isDvtException = e instanceof DvtException;
        if (isDvtException) {
            errorCode = ((DvtException) e).getCode();
        } else {
            errorCode = "err_httpcode";
        }
        if (outer.queue.getRetryCount() >= outer.queue.getProgress()) {
            outer.logger.debug("transport.DownloadFileTask.backgroundTask", "\ttoo many consecutive attempts failed");
            return false;
        }
        // An ERROR_LCL_FM_001 error carrying exactly this memory-card-unmount message, compared
        // ignoring case, becomes err_sdcard_unmounted and stops. The same code with any other
        // message falls through to waitWhilePaused.
        if (isDvtException && "ERROR_LCL_FM_001".equals(((DvtException) e).getCode())) {
            if ("Abnormal situation Code ERROR_LCL_FM_001/ Abnormal situation Code null/ MemoryCard unmount in process..."
                    .equalsIgnoreCase(e.getMessage())) {
                errorCode = "err_sdcard_unmounted";
                outer.logger.error("transport.DownloadFileTask.backgroundTask", "\tfalse");
                return false;
            }
        } else if (isDvtException && ((DvtException) e).getCode().equals("err_file_not_found_transcoded")) {
            outer.logger.error("transport.DownloadFileTask.backgroundTask", "\tfalse (not found)");
            return false;
        }
        // Every other case retries unless the task is cancelled while it checks or waits.
        return waitWhilePaused();
    }
}
