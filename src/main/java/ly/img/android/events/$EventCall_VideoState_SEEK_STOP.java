/*
 * Handles the "VideoState.SEEK_STOP" event by calling a listener-side callback for each entry the
 * listener returns before the first null. The static block registers the handler with
 * BrivatixEventDispatcher.eventCalls. Each dispatch method wraps its entry walk in the listener's
 * read lock and releases it in a finally block, so a throwing callback cannot leave the lock held.
 */
package ly.img.android.events;

import ly.img.android.lannovo.backend.model.EventCall;
import ly.img.android.lannovo.backend.model.EventListener;
import ly.img.android.lannovo.backend.model.state.manager.BrivatixEventDispatcher;

public class $EventCall_VideoState_SEEK_STOP implements
    EventCall {

  public interface MainThread<T> {

    void $callEventOnMain_VideoState_SEEK_STOP(T object, boolean value);
  }

  public interface WorkerThread<T> {

    void $callEventOnWorker_VideoState_SEEK_STOP(T object, boolean value);
  }

  public interface Synchrony<T> {

    void $callEvent_VideoState_SEEK_STOP(T object, boolean value);
  }

  static {
    // One shared instance per class; the handler keeps no fields, so calls from several threads
    // share no state here.
    BrivatixEventDispatcher.eventCalls.put(
        "VideoState.SEEK_STOP",
        new $EventCall_VideoState_SEEK_STOP());
  }

  @Override
  public void dispatchWorkerThread(
      EventListener eventAdapter,
      boolean recall) {
    // Lock-or-skip: when the read lock is not granted, this dispatch does nothing at all.
    if (eventAdapter.readLock()) {
      try {
        for (int i = 0; ; i++) {
          Object object = eventAdapter.get(i);
          // Null marks the end; entries at higher indices are never visited, even if they are
          // non-null.
          if (object != null) {
            ((WorkerThread<Object>) eventAdapter).$callEventOnWorker_VideoState_SEEK_STOP(object, recall);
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
            ((MainThread<Object>) eventAdapter).$callEventOnMain_VideoState_SEEK_STOP(object, recall);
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
            ((Synchrony<Object>) eventAdapter).$callEvent_VideoState_SEEK_STOP(object, recall);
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
