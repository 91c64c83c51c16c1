package ly.img.android.events;

import ly.img.android.lannovo.backend.model.EventCall;
import ly.img.android.lannovo.backend.model.EventListener;
import ly.img.android.lannovo.backend.model.state.manager.BrivatixEventDispatcher;

public class $EventCall_VideoState_REQUEST_SEEK implements
    EventCall {

  public interface MainThread<T> {

    void handleRequestSeekOnMain(T object, boolean value);
  }

  public interface WorkerThread<T> {

    void handleRequestSeekOnWorker(T object, boolean value);
  }

  public interface Synchrony<T> {

    void handleRequestSeekSynchronously(T object, boolean value);
  }

  static {
    // Registered under "VideoState.REQUEST_SEEK" when the class loads.
    BrivatixEventDispatcher.eventCalls.put(
        "VideoState.REQUEST_SEEK",
        new $EventCall_VideoState_REQUEST_SEEK());
  }

  /**
   * recall is passed unchanged as the boolean value to every handler.
   */
  @Override
  public void dispatchWorkerThread(
      EventListener eventAdapter,
      boolean recall) {
    // The read lock is held for the whole pass and released in finally, even if a handler throws.
    // When readLock fails, no handler runs.
    if (eventAdapter.readLock()) {
      try {
        // The pass ends at the first null returned by get, so entries after a null are skipped.
        for (int i = 0; ; i++) {
          Object object = eventAdapter.get(i);
          if (object != null) {
            ((WorkerThread<Object>) eventAdapter).handleRequestSeekOnWorker(object, recall);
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
    if (eventAdapter.readLock()) {
      try {
        for (int i = 0; ; i++) {
          Object object = eventAdapter.get(i);
          if (object != null) {
            ((MainThread<Object>) eventAdapter).handleRequestSeekOnMain(object, recall);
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
            ((Synchrony<Object>) eventAdapter).handleRequestSeekSynchronously(object, recall);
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
