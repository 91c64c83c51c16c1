/*
 * Delivers the "VideoState.VIDEO_STOP" event to the entries of an EventListener, one callback per
 * entry. Initializing the class registers an instance in BrivatixEventDispatcher.eventCalls. The
 * worker, main and synchronous dispatch methods each take the listener's read lock and iterate
 * indices upward from 0 until get returns null. They call the listener through the matching nested
 * interface and unlock in finally.
 */
package ly.img.android.events;

import ly.img.android.lannovo.backend.model.EventCall;
import ly.img.android.lannovo.backend.model.EventListener;
import ly.img.android.lannovo.backend.model.state.manager.BrivatixEventDispatcher;

public class $EventCall_VideoState_VIDEO_STOP implements
    EventCall {

  public interface MainThread<T> {

    void $callEventOnMain_VideoState_VIDEO_STOP(T object, boolean value);
  }

  public interface WorkerThread<T> {

    void $callEventOnWorker_VideoState_VIDEO_STOP(T object, boolean value);
  }

  public interface Synchrony<T> {

    void $callEvent_VideoState_VIDEO_STOP(T object, boolean value);
  }

  static {
    // Registers under "VideoState.VIDEO_STOP"; the handler holds no state, so one instance serves
    // all calls.
    BrivatixEventDispatcher.eventCalls.put(
        "VideoState.VIDEO_STOP",
        new $EventCall_VideoState_VIDEO_STOP());
  }

  /**
   * The flag reaches every callback of one pass unchanged, as the second argument.
   */
  @Override
  public void dispatchWorkerThread(
      EventListener eventAdapter,
      boolean recall) {
    if (eventAdapter.readLock()) {
      try {
        for (int i = 0; ; i++) {
          Object object = eventAdapter.get(i);
          if (object != null) {
            ((WorkerThread<Object>) eventAdapter).$callEventOnWorker_VideoState_VIDEO_STOP(object, recall);
          } else {
            break;
          }
        }
      } finally {
        eventAdapter.readUnlock();
      }
    }
  }

  /**
   * Uses the MainThread cast; a listener lacking that interface fails with ClassCastException at
   * the first entry.
   */
  @Override
  public void dispatchMainThread(
      EventListener eventAdapter,
      boolean recall) {
    if (eventAdapter.readLock()) {
      try {
        for (int i = 0; ; i++) {
          Object object = eventAdapter.get(i);
          if (object != null) {
            ((MainThread<Object>) eventAdapter).$callEventOnMain_VideoState_VIDEO_STOP(object, recall);
          } else {
            break;
          }
        }
      } finally {
        eventAdapter.readUnlock();
      }
    }
  }

  /**
   * Uses the Synchrony cast with the same lock and loop.
   */
  @Override
  public void dispatchSynchrony(
      EventListener eventAdapter,
      boolean recall) {
    if (eventAdapter.readLock()) {
      try {
        for (int i = 0; ; i++) {
          Object object = eventAdapter.get(i);
          if (object != null) {
            ((Synchrony<Object>) eventAdapter).$callEvent_VideoState_VIDEO_STOP(object, recall);
          } else {
            break;
          }
        }
      } finally {
        eventAdapter.readUnlock();
      }
    }
  }
}
