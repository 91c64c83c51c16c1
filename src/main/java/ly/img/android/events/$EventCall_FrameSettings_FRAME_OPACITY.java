/*
 * Registers one shared instance under the key "FrameSettings.FRAME_OPACITY" in a dispatcher table.
 * When handed an EventListener, it walks that listener's indexed elements and passes each one back
 * to the listener through one of three nested callback interfaces. Each dispatch method takes the
 * listener's read lock first, stops at the first null element and releases the lock afterwards.
 */
package ly.img.android.events;

import ly.img.android.lannovo.backend.model.EventCall;
import ly.img.android.lannovo.backend.model.EventListener;
import ly.img.android.lannovo.backend.model.state.manager.BrivatixEventDispatcher;

/**
 * Dispatches the "FrameSettings.FRAME_OPACITY" event to the receivers that listen to it on a worker thread, on the main
 * thread or synchronously.
 */
public class $EventCall_FrameSettings_FRAME_OPACITY implements EventCall {
  static {
    // Runs once, when the class is initialized, so the key is present only after something has
    // loaded this class.
    BrivatixEventDispatcher.eventCalls.put("FrameSettings.FRAME_OPACITY", new $EventCall_FrameSettings_FRAME_OPACITY());
  }

  public interface WorkerThread<T> {
    void $callEventOnWorker_FrameSettings_FRAME_OPACITY(T event, boolean forceSynchron);
  }

  public interface MainThread<T> {
    void $callEventOnMain_FrameSettings_FRAME_OPACITY(T event, boolean forceSynchron);
  }

  public interface Synchrony<T> {
    void $callEvent_FrameSettings_FRAME_OPACITY(T event, boolean forceSynchron);
  }

  @Override
  public void dispatchWorkerThread(final EventListener listener, final boolean forceSynchron) {
    // A false result skips the walk entirely: no callback runs and readUnlock is not called
    // either.
    if (listener.readLock()) {
      try {
        for (int i = 0; ; i++) {
          final Object e = listener.get(i);
          // Indices start at 0 and the first null ends the walk; with elements A, B and then null,
          // two calls are made for i = 0 and 1, and the loop stops at i = 2.
          if (e == null) {
            break;
          }
          ((WorkerThread) listener).$callEventOnWorker_FrameSettings_FRAME_OPACITY(e, forceSynchron);
        }
      } finally {
        // Sits in finally so that a callback throwing part-way through still leaves the read lock
        // released.
        listener.readUnlock();
      }
    }
  }

  @Override
  public void dispatchMainThread(final EventListener listener, final boolean forceSynchron) {
    if (listener.readLock()) {
      try {
        for (int i = 0; ; i++) {
          final Object e = listener.get(i);
          if (e == null) {
            break;
          }
          ((MainThread) listener).$callEventOnMain_FrameSettings_FRAME_OPACITY(e, forceSynchron);
        }
      } finally {
        listener.readUnlock();
      }
    }
  }

  @Override
  public void dispatchSynchrony(final EventListener listener, final boolean forceSynchron) {
    if (listener.readLock()) {
      try {
        for (int i = 0; ; i++) {
          final Object e = listener.get(i);
          if (e == null) {
            break;
          }
          ((Synchrony) listener).$callEvent_FrameSettings_FRAME_OPACITY(e, forceSynchron);
        }
      } finally {
        listener.readUnlock();
      }
    }
  }
}
