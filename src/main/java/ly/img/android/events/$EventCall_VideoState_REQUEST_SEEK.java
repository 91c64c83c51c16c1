/*
 * Sends the "VideoState.REQUEST_SEEK" event to each entry of an EventListener, through the
 * callback interface of whichever dispatch method is called. The static initializer registers an
 * instance in BrivatixEventDispatcher.eventCalls. After that, each dispatch call holds the
 * listener's read lock for its whole pass, so the lock spans every callback from index 0 to the
 * first null.
 */
package ly.img.android.events;

import ly.img.android.lannovo.backend.model.EventCall;
import ly.img.android.lannovo.backend.model.EventListener;
import ly.img.android.lannovo.backend.model.state.manager.BrivatixEventDispatcher;

public class $EventCall_VideoState_REQUEST_SEEK implements
    EventCall {

  public interface MainThread<T> {

    void $callEventOnMain_VideoState_REQUEST_SEEK(T object, boolean value);
  }

  public interface WorkerThread<T> {

    void $callEventOnWorker_VideoState_REQUEST_SEEK(T object, boolean value);
  }

  public interface Synchrony<T> {

    void $callEvent_VideoState_REQUEST_SEEK(T object, boolean value);
  }

  static {
    // Adds this handler under its event key; this runs once, on class initialization.
    BrivatixEventDispatcher.eventCalls.put(
        "VideoState.REQUEST_SEEK",
        new $EventCall_VideoState_REQUEST_SEEK());
  }

  @Override
  public void dispatchWorkerThread(
      EventListener eventAdapter,
      boolean recall) {
    if (eventAdapter.readLock()) {
      try {
        // With three entries the loop calls get(0) to get(2), calls back three times, and stops
        // when get(3) returns null.
        for (int i = 0; ; i++) {
          Object object = eventAdapter.get(i);
          if (object != null) {
            ((WorkerThread<Object>) eventAdapter).$callEventOnWorker_VideoState_REQUEST_SEEK(object, recall);
          } else {
            break;
          }
        }
      } finally {
        // The finally block frees the read lock on every exit path once the lock was taken.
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
            ((MainThread<Object>) eventAdapter).$callEventOnMain_VideoState_REQUEST_SEEK(object, recall);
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
            ((Synchrony<Object>) eventAdapter).$callEvent_VideoState_REQUEST_SEEK(object, recall);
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
