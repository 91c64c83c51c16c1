/*
 * Forwards the "VideoState.VIDEO_START" event to the entries of an EventListener. A static
 * initializer files an instance into BrivatixEventDispatcher.eventCalls under that key. Each of
 * the three dispatch methods reads entries by index under the listener's read lock and stops at
 * the first null. It invokes the listener's callback for its path on each entry, forwarding the
 * flag.
 */
package ly.img.android.events;

import ly.img.android.lannovo.backend.model.EventCall;
import ly.img.android.lannovo.backend.model.EventListener;
import ly.img.android.lannovo.backend.model.state.manager.BrivatixEventDispatcher;

public class $EventCall_VideoState_VIDEO_START implements
    EventCall {

  public interface MainThread<T> {

    void $callEventOnMain_VideoState_VIDEO_START(T object, boolean value);
  }

  public interface WorkerThread<T> {

    void $callEventOnWorker_VideoState_VIDEO_START(T object, boolean value);
  }

  public interface Synchrony<T> {

    void $callEvent_VideoState_VIDEO_START(T object, boolean value);
  }

  static {
    // Executed once per class load, adding this handler under its event key.
    BrivatixEventDispatcher.eventCalls.put(
        "VideoState.VIDEO_START",
        new $EventCall_VideoState_VIDEO_START());
  }

  @Override
  public void dispatchWorkerThread(
      EventListener eventAdapter,
      boolean recall) {
    // A failed lock means zero callbacks; the flag is not stored for later delivery.
    if (eventAdapter.readLock()) {
      try {
        // For a listener holding one entry, get(0) returns it and one callback runs; get(1)
        // returns null and the loop breaks.
        for (int i = 0; ; i++) {
          Object object = eventAdapter.get(i);
          if (object != null) {
            ((WorkerThread<Object>) eventAdapter).$callEventOnWorker_VideoState_VIDEO_START(object, recall);
          } else {
            break;
          }
        }
      } finally {
        // Unlock sits in finally so an exception at any index still releases the lock.
        eventAdapter.readUnlock();
      }
    }
  }

  @Override
  public void dispatchMainThread(
      EventListener eventAdapter,
      boolean recall) {
    if (eventAdapter.readLock()) {
      try {
        for (int i = 0; ; i++) {
          Object object = eventAdapter.get(i);
          if (object != null) {
            ((MainThread<Object>) eventAdapter).$callEventOnMain_VideoState_VIDEO_START(object, recall);
          } else {
            break;
          }
        }
      } finally {
        eventAdapter.readUnlock();
      }
    }
  }

  @Override
  public void dispatchSynchrony(
      EventListener eventAdapter,
      boolean recall) {
    if (eventAdapter.readLock()) {
      try {
        for (int i = 0; ; i++) {
          Object object = eventAdapter.get(i);
          if (object != null) {
            ((Synchrony<Object>) eventAdapter).$callEvent_VideoState_VIDEO_START(object, recall);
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
