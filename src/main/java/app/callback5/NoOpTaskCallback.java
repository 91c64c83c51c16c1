/*
 * TaskCallback that ignores every call: it never reports cancellation, discards results and
 * returns false from handleError, so it can stand where a callback is required but nothing should
 * react.
 */
package app.callback5;

import com.bridato.syncdrive.android.model.util.AsyncTask;

public class NoOpTaskCallback<T> implements TaskCallback<T> {
    public NoOpTaskCallback() {
    }

    public void cancel() {
    }

    public void setTask(AsyncTask task) {
    }

    public boolean isCancelled() {
        return false;
    }

    public void onSuccess(T result) {
    }

    public boolean handleError(Exception e) {
        return false;
    }
}
