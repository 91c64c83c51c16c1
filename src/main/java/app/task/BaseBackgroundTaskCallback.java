/*
 * Keeps the task passed to setTask and forwards cancel and the cancellation check to it. Before
 * setTask, cancel does nothing and isCancelled returns false. Subclasses still supply onSuccess
 * and onError.
 */
package app.task;

import com.minonia.android.tasks.BackgroundTask;

public abstract class BaseBackgroundTaskCallback<T> implements BackgroundTaskCallback<T> {
    private BackgroundTask<T> task;

    @Override
    public void setTask(BackgroundTask<T> task) {
        this.task = task;
    }

    @Override
    public void cancel() {
        if (task != null) {
            task.cancel();
        }
    }

    @Override
    public boolean isCancelled() {
        return task != null && task.isCancelled();
    }
}
