/*
 * Callback contract for one result, with cancel control over an attached AsyncTask and an error
 * handler returning a boolean.
 */
package app.callback5;

import com.bridato.syncdrive.android.model.util.AsyncTask;

public interface TaskCallback<T> extends Cancellable<T> {
    void cancel();

    void setTask(AsyncTask task);

    void onSuccess(T result);

    boolean handleError(Exception e);
}
