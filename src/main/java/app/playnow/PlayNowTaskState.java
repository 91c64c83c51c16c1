/*
 * Tracks which AddCollectionToPlayNowTask is current by using a counter. Each assignment
 * increments the id and hands it to the new task, and a task is active only while its id equals
 * the counter. Only a weak reference is kept, so a replaced task can be collected. If that task is
 * still alive, assignTask releases its paging first.
 */
package app.playnow;

import com.minonia.android.util.Logger;

import java.lang.ref.WeakReference;

public class PlayNowTaskState {
    private final Logger logger;

    private volatile int taskId;
    private volatile WeakReference<AddCollectionToPlayNowTask> taskRef;

    public PlayNowTaskState(Logger logger) {
        this.logger = logger;
    }

    public synchronized void assignTask(AddCollectionToPlayNowTask task) {
        logger.d("AddCollectionToPlayNowState", "assignTaskId()");

        if (this.taskRef != null) {
            logger.d("AddCollectionToPlayNowState", "assignTaskId: WeakReference is not null");

            AddCollectionToPlayNowTask oldTask = this.taskRef.get();
            if (oldTask != null) {
                logger.d("AddCollectionToPlayNowState", "assignTaskId: Task is not null, canceling task.");
                oldTask.releasePagingMechanism();
                this.taskRef.clear();
            }
        }

        // Passing null, as invalidateCurrentTask2 does, still increments the id, so every earlier
        // task stops matching; for example task A gets 1, invalidation makes the counter 2 and A's
        // pages are ignored.
        this.taskRef = (task == null) ? null : new WeakReference<>(task);
        this.taskId++;

        if (task != null) {
            logger.d("AddCollectionToPlayNowState", "assignTaskId: Setting id to %s for the new task", this.taskId);
            task.setTaskId(this.taskId);
        }
    }

    public void invalidateCurrentTask2() {
        logger.d("AddCollectionToPlayNowState", "invalidateCurrentTask()");

        assignTask(null);
    }

    public synchronized boolean isActive2(AddCollectionToPlayNowTask task) {
        int localTaskId = task.getTaskId();
        boolean active = localTaskId == this.taskId;

        logger.d(
            "AddCollectionToPlayNowState",
            "isActive(%d): %b (last task Id: %d)",
            localTaskId,
            active,
            this.taskId
        );

        return active;
    }
}
