/*
 * Dispatches the "VideoState.REQUEST_NEXT_FRAME" event over the entries of an EventListener. On
 * class load one instance is added to BrivatixEventDispatcher.eventCalls under that key. The three
 * dispatch methods share one pattern: take the listener's read lock and fetch entries by rising
 * index until a null appears. Each entry and the flag go to the listener's callback for that path,
 * then the lock is released.
 */
package ly.img.android.events;

import ly.img.android.lannovo.backend.model.EventCall;
import ly.img.android.lannovo.backend.model.EventListener;
import ly.img.android.lannovo.backend.model.state.manager.BrivatixEventDispatcher;

public class $EventCall_VideoState_REQUEST_NEXT_FRAME implements
    EventCall {

  public interface MainThread<T> {

    void $callEventOnMain_VideoState_REQUEST_NEXT_FRAME(T object, boolean value);
  }

  public interface WorkerThread<T> {

    void $callEventOnWorker_VideoState_REQUEST_NEXT_FRAME(T object, boolean value);
  }

  public interface Synchrony<T> {

    void $callEvent_VideoState_REQUEST_NEXT_FRAME(T object, boolean value);
  }

  static {
    // Only class initialization adds this entry; no method here registers it again.
    BrivatixEventDispatcher.eventCalls.put(
        "VideoState.REQUEST_NEXT_FRAME",
        new $EventCall_VideoState_REQUEST_NEXT_FRAME());
  }

  @Override
  public void dispatchWorkerThread(
      EventListener eventAdapter,
      boolean recall) {
    // Unlock happens only on the branch where this returns true, which keeps lock and unlock
    // paired.
    if (eventAdapter.readLock()) {
      try {
        for (int i = 0; ; i++) {
          Object object = eventAdapter.get(i);
          if (object != null) {
            ((WorkerThread<Object>) eventAdapter).$callEventOnWorker_VideoState_REQUEST_NEXT_FRAME(object, recall);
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
  public void dispatchMainThread(
      EventListener eventAdapter,
      boolean recall) {
    // Main-thread variant; the body itself runs on whichever thread calls it.
    if (eventAdapter.readLock()) {
      try {
        for (int i = 0; ; i++) {
          Object object = eventAdapter.get(i);
          if (object != null) {
            ((MainThread<Object>) eventAdapter).$callEventOnMain_VideoState_REQUEST_NEXT_FRAME(object, recall);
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
    // Synchronous variant, with the same locking and the same null-terminated walk.
    if (eventAdapter.readLock()) {
      try {
        for (int i = 0; ; i++) {
          Object object = eventAdapter.get(i);
          if (object != null) {
            ((Synchrony<Object>) eventAdapter).$callEvent_VideoState_REQUEST_NEXT_FRAME(object, recall);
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
