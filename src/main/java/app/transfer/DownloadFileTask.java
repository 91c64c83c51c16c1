/*
 * Drives one download: download() starts a single DownloadBackgroundTask, while pause, resume and
 * cancel act on the NorneLinApi queue under the inherited lock. Elapsed time is kept by adding
 * each paused interval to endTime and subtracting it from wall-clock time. The inherited fields
 * task, callback, response, startTime and endTime are shared with the background task.
 */
package app.transfer;

import concurrency.ContextPool;
import app.nornelin.NorneLinApi;
import app.transfer2.TransferProgress;
import app.transfer4.FileTransferTask;

import com.minonia.android.util.Logger;
import com.minonia.mobilecomponents.android.ixvavio.repo.Path;
import com.minonia.mobilecomponents.android.nornelin.model.gui.description.dto.query.ItemQueryDto;
import com.minonia.mockable.java.lang.ThreadUtils;

public class DownloadFileTask extends FileTransferTask<Path> {
    final NorneLinApi queue;

    final ThreadUtils threadUtils;
    private final ContextPool contextPool;

    final DownloadQueue transferManager;

    public DownloadFileTask(NorneLinApi queue, Logger logger, ContextPool contextPool, ThreadUtils threadUtils, final DownloadQueue transferManager) {
        super(logger);
        this.contextPool = contextPool;
        this.threadUtils = threadUtils;
        this.queue = queue;
        this.transferManager = transferManager;
        queue.setPaused(true);
    }

    /**
     * Cancels the running background task, if there is one, and resets the queue under the lock.
     */
    public void cancel() {
        logger.debug("transport.DownloadFileTask", "cancel()");
        synchronized (lock) {
            if (task != null) {
                task.cancel();
            }
            queue.reset();
        }
    }

    public void download(
            ItemQueryDto queryDto, FileTransferTask.TransferCallback<Path> callback, TransferProgress progressListener) {
        logger.debug("transport.DownloadFileTask", "> download()");
        // The callback field is set before the lock is taken, so a call that is refused below
        // still replaces it.
        this.callback = callback;
        synchronized (lock) {
            // Only one background task is started per instance. Later calls only log an error
            // while task is set.
            if (task == null) {
                task = new DownloadBackgroundTask(this, this.contextPool, progressListener, queryDto, callback);
                task.execute();
            } else {
                logger.error("transport.DownloadFileTask", "\tbackgroundTask != null");
            }
        }
        logger.debug("transport.DownloadFileTask", "< download()");
    }

    public long getDownloadedBytes() {
        // Returns 0 until the background task has published its progress listener.
        return response != null ? response.getBytesTransferred() : 0L;
    }

    public long getResumeOffset() {
        return resumeOffset;
    }

    public long getElapsedTime() {
        // endTime collects paused milliseconds, so the result is active whole seconds, with
        // negatives clamped to 0. Example: startTime 0, paused 5000 ms, now 20000 gives (20000 - 0
        // - 5000) / 1000 = 15.
        long rc = (System.currentTimeMillis() - startTime - endTime) / 1000;
        return 0 >= rc ? 0 : rc;
    }

    public boolean isPaused() {
        return queue.isBusy();
    }

    private long pausedAt;
    private long resumeOffset;

    /**
     * Records the moment of pausing so that resume can add the paused interval to endTime.
     */
    public void pause() {
        logger.debug("transport.DownloadFileTask", "pause()");
        synchronized (lock) {
            queue.cancel();
            pausedAt = System.currentTimeMillis();
        }
    }

    public void resume() {
        logger.debug("transport.DownloadFileTask", "resume()");
        synchronized (lock) {
            // The interval is added only when a pause time was recorded. Clearing pausedAt means a
            // second resume adds nothing.
            if (0 < pausedAt) {
                endTime = endTime + (System.currentTimeMillis() - pausedAt);
                pausedAt = 0L;
            }
            queue.resume();
        }
    }

    public void setResumeOffset(long resumeOffset) {
        this.resumeOffset = resumeOffset;
    }
}
