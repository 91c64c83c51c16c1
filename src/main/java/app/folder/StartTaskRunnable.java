/*
 * When the handler runs it, creates the owner's BackgroundTask2, so PostedTask.start() has a task
 * to execute.
 */
package app.folder;

/* package */class StartTaskRunnable implements Runnable {

  final PostedTask owner;

  StartTaskRunnable(PostedTask _owner) {
    owner = _owner;
  }

  @Override
  public void run() {
    owner.task = owner.new BackgroundTask2(owner.config, owner.listener, null);
  }
}
