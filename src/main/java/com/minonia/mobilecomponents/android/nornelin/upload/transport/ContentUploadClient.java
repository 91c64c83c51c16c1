/*
 * Runs the upload of one content item on a background UploadTask and lets callers pause, resume or
 * cancel it under the inherited lock. Pause and resume go to the UploadController that the factory
 * built around this client, and resume also wakes the task, which waits on its own monitor while
 * paused. pausedAt and endTime together keep paused time out of getElapsedTime, which
 * getUpsAverageSpeedInKbps divides by.
 */
package com.minonia.mobilecomponents.android.nornelin.upload.transport;

import com.minonia.android.util.Logger;
import com.minonia.mobilecomponents.android.nornelin.datalayer.api.dv.user.req.ItemRepositoryQuery;
import app.asset.ContentItem;
import app.transfer2.TransferProgress;
import app.transfer4.FileTransferTask;
import app.upload.content.UploadTaskFactory;
import app.upload.controller.UploadController;
import concurrency.ContextPool;
import transfer4.NorneLinManager;
import upload.UploadErrorHandler;
import upload.UploadEvent;

public class ContentUploadClient extends FileTransferTask<UploadEvent> {

    private final ContextPool contextPool;
    UploadController controller;
    final UploadQueue uploadQueue;
    final NorneLinManager transferManager;
    final UploadErrorHandler errorHandler;
    final int retryLimit;
    /**
     * Milliseconds at the last pause, or 0 when no pause is pending; resume adds the gap to
     * endTime and clears it.
     */
    long pausedAt;

    private long transferredBytes;
    private long fileSize;

    /**
     * Dropping task after cancelling it lets a later upload() start a fresh one.
     */
    public void cancel() {
        logger.debug("UploadFileTask", "cancel()");
        synchronized (lock) {
            controller.cancel();
            if (task != null) {
                task.cancel();
                task = null;
            }
        }
    }

    public long getTransferredBytes() {
        return transferredBytes;
    }

    public long getElapsedTime() {
        // endTime holds the summed pause time here, so 60,000 ms since start with 15,000 ms paused
        // gives 45 seconds; a negative result is clamped to 0.
        long timeItem = (System.currentTimeMillis() - startTime - endTime) / 1000L;
        if (0L >= timeItem) timeItem = 0L;
        return timeItem;
    }

    public boolean isPaused() {
        return controller.isPaused();
    }

    public void pause() {
        logger.debug("UploadFileTask", "pause()");
        synchronized (lock) {
            controller.pause();
            pausedAt = System.currentTimeMillis();
        }
    }

    public void resume() {
        logger.debug("UploadFileTask", "resume()");
        synchronized (lock) {
            controller.resume();
            // Only a recorded pause moves endTime, so a resume without a pause leaves the elapsed
            // time unchanged.
            if (0L < pausedAt) {
                endTime += System.currentTimeMillis() - pausedAt;
                pausedAt = 0L;
            }
            if (task != null) {
                logger.debug("UploadFileTask", "\tnotify...");
                // UploadTask waits on its own monitor while paused, and notify() must hold that
                // monitor.
                synchronized (task) {
                    task.notify();
                }
                logger.debug("UploadFileTask", "\t...notified");
            } else {
                logger.error("UploadFileTask", "backgroundTask == null");
                // With no task to wake, the upload is cancelled; cancel() takes lock again, which
                // the re-entrant monitor allows.
                cancel();
            }
        }

    }

    public void setTransferredBytes(long t) {
        transferredBytes = t;
    }

    /** The size of the item the next upload sends, as the queue measured it. */
    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    /** The average upload speed so far, in kilobits per second over the active (unpaused) seconds. */
    public long getUpsAverageSpeedInKbps() {
        long seconds = getElapsedTime();
        // Example: 1,000,000 bytes over 4 seconds is 8,000,000 bits, 8,000 after dividing by 1000,
        // then 2,000 kbps; zero seconds returns 0 instead of dividing by zero.
        return 0L < seconds ? transferredBytes * 8L / 1000L / seconds : 0L;
    }

    public void upload(ContentItem contentItem, ItemRepositoryQuery query, TransferCallback<UploadEvent> callback, TransferProgress response) {
        logger.debug("UploadFileTask", "> upload()");

        synchronized (lock) {
            this.callback = callback;
            // Only one task runs per client; a second call while one exists is only logged,
            // although its callback has already replaced the old one.
            if(task == null) {

                task = new UploadTask(this, contextPool, response, query, contentItem);

                task.execute();
            } else logger.error("UploadFileTask", "\tuploadTask != null");
        }

        logger.debug("UploadFileTask", "< upload()");
    }

    public ContentUploadClient(UploadTaskFactory uploadTaskFactory, Logger logger,
                               ContextPool contextPool, UploadQueue uploadQueue, NorneLinManager transferManager, UploadErrorHandler errorHandler,
                               int retryLimit) {
        super(logger);
        this.contextPool = contextPool;
        this.controller = uploadTaskFactory.create(this);
        this.uploadQueue = uploadQueue;
        this.transferManager = transferManager;
        this.errorHandler = errorHandler;
        this.retryLimit = retryLimit;
    }
}
