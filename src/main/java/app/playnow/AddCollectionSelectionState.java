/*
 * Tracks which AddCollectionToSelectionTask is current by handing out increasing ids, and treats a
 * task as active only while its id equals the latest one handed out. Registering a new task stops
 * the previous task's paging if that task is still reachable. Callbacks from the previous task are
 * then dropped through isActive checks. Both methods are synchronized on the instance, so an id
 * bump and an id comparison never interleave.
 */
package app.playnow;

import com.bridato.syncdrive.android.ui.adapters.DynamicListsPagingMechanism;
import com.minonia.android.util.Logger;

import java.lang.ref.WeakReference;

public class AddCollectionSelectionState
{
  /**
   * Latest id handed out; it starts at 0, so the first task gets 1.
   */
  private volatile int taskId;
  /**
   * Held weakly, so it does not keep the previous task from being garbage collected; a collected
   * task has nothing left to cancel.
   */
  private volatile WeakReference<AddCollectionToSelectionTask> activeTask;
  private final Logger logger;

  public AddCollectionSelectionState(Logger logger)
  {
    this.logger = logger;
  }

  public synchronized void assignTaskId(AddCollectionToSelectionTask task)
  {
    Object[] args = new Object[0];
    logger.d("AddCollectionToSelectionState", "assignTaskId()", args);
    if (activeTask != null)
    {
      args = new Object[0];
      logger.d("AddCollectionToSelectionState", "assignTaskId: WeakReference is not null", args);

      AddCollectionToSelectionTask previousTask = activeTask.get();
      if (previousTask != null)
      {
        args = new Object[0];
        logger.d("AddCollectionToSelectionState", "assignTaskId: Task is not null, canceling task.", args);

        // Same steps as cancelPaging: clear, notify, then null the field so the old task's pending
        // onPostExecute stops requesting pages.
        DynamicListsPagingMechanism previousPaging = previousTask.pagingMechanism;
        if (previousPaging != null)
        {
          previousPaging.clearData();
          previousTask.pagingMechanism.onDataChanged();
          previousTask.pagingMechanism = null;
        }
        activeTask.clear();
      }
    }
    activeTask = new WeakReference(task);
    // Bumping the id makes the previous task stale: if it held 3, the new task gets 4, and
    // isActive(previous) becomes false.
    int nextId = this.taskId+1;
    this.taskId = nextId;
    args = new Object[1];
    args[0] = Integer.valueOf(this.taskId);
    logger.d("AddCollectionToSelectionState", "assignTaskId: Setting id to %s for the new task", args);
    task.setTaskId(this.taskId);

  }

  public synchronized boolean isActive(AddCollectionToSelectionTask task)
  {
    int id = task.getTaskId();
    boolean active;
    // Example: a task holding 4 while the latest id is 5 returns false.
    if (id == this.taskId)
      active = true;
    else
      active = false;
    Object[] args = new Object[3];
    args[0] = Integer.valueOf(id);
    args[1] = Boolean.valueOf(active);
    args[2] = Integer.valueOf(this.taskId);
    logger.d("AddCollectionToSelectionState", "isActive(%d): %b (last task Id: %d)", args);
    return active;
  }
}
