/*
 * Callback bound to a BackgroundTask through setTask, able to cancel that task and receive its
 * result or error.
 */
package app.task;

import com.minonia.android.tasks.BackgroundTask;

public interface BackgroundTaskCallback<T> {
    void setTask(BackgroundTask<T> backgroundTask);

    boolean onError(Exception e);

    void cancel();

    boolean isCancelled();

    void onSuccess(T result);
}
