/*
 * Passes the "VideoState.SEEK_START" event to the entries held by an EventListener. Loading the
 * class registers an instance in BrivatixEventDispatcher.eventCalls. The worker, main and
 * synchronous dispatch methods differ only in which nested interface the listener is cast to and
 * which callback runs per entry. The boolean flag is forwarded as the second argument.
 */
package ly.img.android.events;

import ly.img.android.lannovo.backend.model.EventCall;
import ly.img.android.lannovo.backend.model.EventListener;
import ly.img.android.lannovo.backend.model.state.manager.BrivatixEventDispatcher;

public class $EventCall_VideoState_SEEK_START implements
    EventCall {

  public interface MainThread<T> {

    void $callEventOnMain_VideoState_SEEK_START(T object, boolean value);
  }

  public interface WorkerThread<T> {

    void $callEventOnWorker_VideoState_SEEK_START(T object, boolean value);
  }

  public interface Synchrony<T> {

    void $callEvent_VideoState_SEEK_START(T object, boolean value);
  }

  static {
    BrivatixEventDispatcher.eventCalls.put(
        "VideoState.SEEK_START",
        new $EventCall_VideoState_SEEK_START());
  }

  /**
   * Requires an EventListener that also implements WorkerThread; each entry is the first callback
   * argument, not the receiver.
   */
  @Override
  public void dispatchWorkerThread(
      EventListener eventAdapter,
      boolean recall) {
    if (eventAdapter.readLock()) {
      try {
        // The loop has no bound of its own; it ends only when get returns null.
        for (int i = 0; ; i++) {
          Object object = eventAdapter.get(i);
          if (object != null) {
            ((WorkerThread<Object>) eventAdapter).$callEventOnWorker_VideoState_SEEK_START(object, recall);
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
   * Requires MainThread on the listener; otherwise it behaves like the worker path.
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
            ((MainThread<Object>) eventAdapter).$callEventOnMain_VideoState_SEEK_START(object, recall);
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
   * Requires Synchrony on the listener; callbacks run inline on the calling thread.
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
            ((Synchrony<Object>) eventAdapter).$callEvent_VideoState_SEEK_START(object, recall);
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
