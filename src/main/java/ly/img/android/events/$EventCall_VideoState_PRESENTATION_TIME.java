/*
 * Routes the "VideoState.PRESENTATION_TIME" event to the entries of an EventListener, with worker,
 * main and synchronous callback interfaces. A static block registers an instance with
 * BrivatixEventDispatcher.eventCalls. Each dispatch method reads entries from index 0 under the
 * listener's read lock. It calls the listener, cast to that path's interface, once per entry with
 * the given flag.
 */
package ly.img.android.events;

import ly.img.android.lannovo.backend.model.EventCall;
import ly.img.android.lannovo.backend.model.EventListener;
import ly.img.android.lannovo.backend.model.state.manager.BrivatixEventDispatcher;

public class $EventCall_VideoState_PRESENTATION_TIME implements
    EventCall {

  public interface MainThread<T> {

    void $callEventOnMain_VideoState_PRESENTATION_TIME(T object, boolean value);
  }

  public interface WorkerThread<T> {

    void $callEventOnWorker_VideoState_PRESENTATION_TIME(T object, boolean value);
  }

  public interface Synchrony<T> {

    void $callEvent_VideoState_PRESENTATION_TIME(T object, boolean value);
  }

  static {
    BrivatixEventDispatcher.eventCalls.put(
        "VideoState.PRESENTATION_TIME",
        new $EventCall_VideoState_PRESENTATION_TIME());
  }

  /**
   * The listener must implement WorkerThread, or the cast throws ClassCastException at the first
   * non-null entry; finally still unlocks.
   */
  @Override
  public void dispatchWorkerThread(
      EventListener eventAdapter,
      boolean recall) {
    if (eventAdapter.readLock()) {
      try {
        // The index grows until get returns null; an empty listener returns null at index 0 and
        // gets no callback.
        for (int i = 0; ; i++) {
          Object object = eventAdapter.get(i);
          if (object != null) {
            ((WorkerThread<Object>) eventAdapter).$callEventOnWorker_VideoState_PRESENTATION_TIME(object, recall);
          } else {
            // A null in the middle also ends the walk, so later entries are skipped.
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
    if (eventAdapter.readLock()) {
      try {
        for (int i = 0; ; i++) {
          Object object = eventAdapter.get(i);
          if (object != null) {
            ((MainThread<Object>) eventAdapter).$callEventOnMain_VideoState_PRESENTATION_TIME(object, recall);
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
            ((Synchrony<Object>) eventAdapter).$callEvent_VideoState_PRESENTATION_TIME(object, recall);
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
