/*
 * Runs a background runnable on an AsyncTask and then a completion runnable, both given at
 * construction. The constructor posts a StartTaskRunnable that creates the task on the handler's
 * thread, and start() posts a second runnable that executes it. A handler runs its posts in order,
 * so the task exists before execute runs as long as start() follows construction.
 */
package app.folder;

import android.os.Handler;

import com.minonia.android.util.Logger;
import com.minonia.mobilecomponents.android.nornelin.util.AsyncTask;

import app.lazy.ModelHolder;

/**
 * Class used to execute tasks in the background and notify once done
 */
public class PostedTask {

  final Logger config;
  final ModelHolder listener;
  private final Handler handler;
  private final Runnable backgroundWork;
  private final Runnable onComplete;
  /**
   * Set by StartTaskRunnable on the handler thread; it stays null until that post has run.
   */
  BackgroundTask2 task;

  public PostedTask(Logger _config, ModelHolder _listener, Handler _handler,
                    Runnable _backgroundWork, Runnable _onComplete) {
    config = _config;
    listener = _listener;
    handler = _handler;
    backgroundWork = _backgroundWork;
    onComplete = _onComplete;
    handler.post(new StartTaskRunnable(PostedTask.this));
  }

  /**
   * Runs the background runnable and then the completion runnable given in the constructor.
   */
  class BackgroundTask2 extends AsyncTask {

    BackgroundTask2(Logger _config, ModelHolder _listener, StartTaskRunnable ignored) {
      super(_config, _listener);
    }

    @Override
    protected Object doInBackground(Object[] params) {
      // Either runnable may be null, and a null one is simply skipped.
      if (backgroundWork != null) {
        backgroundWork.run();
      }
      return null;
    }

    @Override
    protected void onPostExecute(Object result) {
      if (onComplete != null) {
        onComplete.run();
      }
    }
  }

  public void start() {
    Runnable startTask = new Runnable() {

      @Override
      public void run() {
        task.execute(new Void[0]);
      }
    };
    // Without a handler, start() does nothing.
    if (handler != null) {
      handler.post(startTask);
    }
  }
}
