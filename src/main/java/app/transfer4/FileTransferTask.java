/*
 * Base for transfer tasks. It forwards transport events to an optional TransferCallback and runs
 * the work through an inner FileTask. FileTask.start records the start time, sends a null chunk
 * notice and registers itself with the callback. FileTask.onResult reports success for a non-null
 * value or the stored error otherwise, then releases. Both onResult and onCancel clear the shared
 * task and callback, so events that arrive afterwards are dropped.
 */
package app.transfer4;

import app.task.BackgroundTaskCallback;
import app.transfer2.TransferProgress;

import com.minonia.android.tasks.BackgroundTask;
import com.minonia.android.util.Logger;
import com.minonia.mobilecomponents.android.nornelin.datalayer.gui.callback.TransportCallback;
import com.minonia.mobilecomponents.android.nornelin.exception.DvtException;

import concurrency.ContextPool;

/**
 * This base class contains transfer common code.
 */
public abstract class FileTransferTask<T> implements TransportCallback
{

    public interface TransferCallback<T> extends TransportCallback, BackgroundTaskCallback<T> {

    }

    public BackgroundTask<T> task;
    public final Logger logger;
    /**
     * Read again on every event. Once release2 sets it to null, forwarded events and results are
     * skipped.
     */
    public TransferCallback<T> callback;
    public long startTime;
    public long endTime;
    public TransferProgress response;
    public final Object lock = new Object();

    protected FileTransferTask(Logger logger) {
        this.logger = logger;
    }

    @Override
    public void onResult(TransferProgress value) {
        // The latest progress is kept in response even when no callback is attached.
        FileTransferTask.this.response = value;
        // Copying into a local means the null check and the call use the same reference, even if
        // release2 clears the field in between.
        TransportCallback inUiThread = FileTransferTask.this.callback;
        if (inUiThread != null)
        {
            inUiThread.onResult(value);
        }
    }

    @Override
    public void onStatus(int code) {
        TransportCallback inUiThread = FileTransferTask.this.callback;
        if (inUiThread != null)
        {
            inUiThread.onStatus(code);
        }
    }

    @Override
    public void onChunkRequested(ChunkRef ref) {
        TransportCallback inUiThread = FileTransferTask.this.callback;
        if (inUiThread != null)
        {
            inUiThread.onChunkRequested(ref);
        }
    }

    public abstract class FileTask extends BackgroundTask<T> {

        /**
         * Passed to onError when the result is null, so it stays null if nothing set it before
         * then.
         */
        public DvtException error;

        public FileTask(ContextPool pool) {
            super(pool);
        }

        /**
         * Method invoked when task is canceled
         */
        @Override
        public void onCancel() {
            logger.debug("transport.FileTask.Task", "> onCancel()");
            release2();
            logger.debug("transport.FileTask.Task", "< onCancel()");
        }

        /**
         * This method will invoke callbacks to inform both success & error
         */
        @Override
        public void onResult(T value) {
            try {
                if (callback != null) {
                    // A null value is the only error signal: any null result goes to onError, even
                    // when no error was recorded.
                    if (value != null) {
                        logger.debug("transport.FileTask.Task", "onPostExecute(): success");
                        callback.onSuccess(value);
                    } else {
                        logger.debug("transport.FileTask.Task", "onPostExecute(): error");
                        callback.onError(error);
                    }
                    // A null chunk reference follows either outcome, mirroring the null sent in
                    // start.
                    callback.onChunkRequested(null);
                }
            } catch (Exception e) {
                // Exceptions thrown by the callback are logged and swallowed, and the finally
                // block still releases the shared state.
                logger.error("transport.FileTask.Task", "onPostExecute(): %s", e);
            } finally {
                release2();
            }
        }

        /**
         * Call before the work runs. Afterwards, onResult or onCancel releases the shared state.
         */
        public void start() {
            startTime = System.currentTimeMillis();
            logger.debug("transport.FileTask.Task", "onPreExecute()");
            TransportCallback callback = FileTransferTask.this.callback;
            if (callback != null) {
                callback.onChunkRequested(null);
                FileTransferTask.this.callback.setTask(this);
            }
        }

        /**
         * Clears the outer object's task and callback fields, not anything held by this inner
         * task.
         */
        protected void release2() {
            logger.debug("transport.FileTask.Task", "release()");
            task = null;
            callback = null;
        }

    }

}
