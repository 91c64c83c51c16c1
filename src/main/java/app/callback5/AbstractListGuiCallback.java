/*
 * Base for list-loading callbacks that keeps its own cancel flag apart from the attached
 * AsyncTask: cancel() sets the flag and, if a task was set, asks it to stop without interrupting
 * it.
 */
package app.callback5;

import com.bridato.syncdrive.android.model.util.AsyncTask;
import com.minonia.android.util.Logger;

public abstract class AbstractListGuiCallback<T> implements ListCallback<T> {

    private final Logger logger;

    /**
     * volatile so a flag set by cancel() on one thread is seen by isCancelled() on another.
     */
    private volatile boolean cancelled;

    private AsyncTask<?, ?, ?> task;

    protected AbstractListGuiCallback(Logger logger) {
        this.logger = logger;
    }

    /**
     * Needed before reuse, because cancel() leaves the flag set and nothing else clears it.
     */
    public void resetCancelled() {
        this.cancelled = false;
    }

    public void cancel() {
        this.logger.debug("AbstractListGuiCallback", "cancel.called, mTaskFirst: %s, mTaskSecond: %s", new Object[] {this.task, null});
        this.cancelled = true;
        if (this.task != null) {
            this.task.cancel(false);
        }

    }

    public boolean isCancelled() {
        return this.cancelled;
    }

    public void setTask(AsyncTask<?, ?, ?> task) {
        this.task = task;
    }

    /**
     * Errors are dropped unless a subclass overrides this.
     */
    public void onError3(Exception e) {
    }
}
