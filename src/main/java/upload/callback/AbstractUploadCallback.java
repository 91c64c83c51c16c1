/*
 * Base transfer callback that holds the BackgroundTask given through setTask and routes
 * cancellation through it: cancel() cancels that task and isCancelled() reports its state. The
 * hooks for progress, duplicates, start, finish and item changes only log a warning, so subclasses
 * override the ones they handle. Only onError must be implemented.
 */
package upload.callback;

import app.asset.ContentItem;
import app.transfer4.FileTransferTask.TransferCallback;

import com.minonia.android.tasks.BackgroundTask;
import com.minonia.android.util.Logger;

public abstract class AbstractUploadCallback<T> implements TransferCallback<T> {

    private final Logger logger;
    /**
     * Null until setTask is called. A later setTask replaces it, so cancel and isCancelled act on
     * the most recent task.
     */
    private BackgroundTask<T> task;

  protected AbstractUploadCallback(Logger logger) {
        super();
        this.logger = logger;
    }

    @Override
    public void setTask(BackgroundTask<T> task) {
        logger.debug("AbstractUploadCallback", "taskCancel()");
        this.task = task;
    }

    @Override
    public void cancel() {
        logger.debug("AbstractUploadCallback", "cancel()");
        // Reading the field once keeps the null check and the cancel call on the same task, even
        // if setTask runs in between.
        BackgroundTask<T> showError = task;
        if (showError != null) {
            showError.cancel();
        }
    }

    public void onCancelAll(boolean hasDuplicates) {
        logger.warn("AbstractUploadCallback", "onCancelAll(): stub");
    }

    public void onDuplicate(boolean yesNoAllCancel, ContentItem contentItem) {
        logger.warn("AbstractUploadCallback", "onDuplicate(): stub");
    }

    public void onFinished(long entityId, int total) {
        logger.warn("AbstractUploadCallback", "onFinished(): stub");
    }

    public void onIndexDuplicate(String error, Object mid) {
        logger.warn("AbstractUploadCallback", "onIndexDuplicate(): stub");
    }

    public void onItemsChanged() {
        logger.warn("AbstractUploadCallback", "onItemsChanged(): stub");
    }

    @Override
    public boolean isCancelled() {
        BackgroundTask<T> showError = task;
        // With no task set, the callback reports not cancelled.
        boolean cancelUpload = false;
        if (showError != null) {
            if (showError.isCancelled()) {
                cancelUpload = true;
            } else {
                cancelUpload = false;
            }
        }
        logger.debug("AbstractUploadCallback", "isCancelled(): %b", cancelUpload);
        return cancelUpload;
    }

    public void onProgressChange(long i, long transferred, long left, long jobProgress, int percentage, int findFiles) {
        logger.warn("AbstractUploadCallback", "onProgressChange(): stub");
    }

    public void onStartUploading(ContentItem contentItem) {
        logger.warn("AbstractUploadCallback", "onStartUploading(): stub");
    }

    @Override
    public abstract boolean onError(Exception p1);
}
