/*
 * Callback contract pairing result and error handlers with cancel control over an attached
 * AsyncTask.
 */
package app.callback5;

import com.bridato.syncdrive.android.model.util.AsyncTask;

public interface ListCallback<T> extends Cancellable<T> {
    void cancel();

    void setTask(AsyncTask<?, ?, ?> task);

    void onSuccess(T result);

    void onError3(Exception e);
}
