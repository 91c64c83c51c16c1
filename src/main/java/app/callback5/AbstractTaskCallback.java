/*
 * Base for task callbacks whose cancel state lives only in the attached AsyncTask: with no task
 * set, cancel() does nothing and isCancelled() returns false.
 */
package app.callback5;

import com.bridato.syncdrive.android.model.util.AsyncTask;

import app.provider3.PlaylistCallbackMarker;

public abstract class AbstractTaskCallback<T> implements TaskCallback<T> {

    private AsyncTask mTask;

    public AbstractTaskCallback() {
    }

    public void cancel() {
        if (this.mTask != null) {
            this.mTask.cancel(false);
        }
    }

    public void setTask(AsyncTask task) {
        this.mTask = task;
    }

    public boolean isCancelled() {
        return this.mTask != null && this.mTask.isCancelled();
    }

    /**
     * Returns true only for instances that also implement PlaylistCallbackMarker.
     */
    public boolean handleError(Exception e) {
        return this instanceof PlaylistCallbackMarker;
    }

}
