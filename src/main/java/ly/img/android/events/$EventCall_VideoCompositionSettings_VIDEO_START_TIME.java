/*
 * Delivers the event keyed "VideoCompositionSettings.VIDEO_START_TIME" to the entries an
 * EventListener holds, through three callback interfaces, one per dispatch method. Class
 * initialization stores one instance in BrivatixEventDispatcher.eventCalls under that key. A
 * dispatch call then locks the listener for reading, walks its entries by index, and passes each
 * entry, with the boolean flag unchanged, to the listener's own callback.
 */
package ly.img.android.events;

import ly.img.android.lannovo.backend.model.EventCall;
import ly.img.android.lannovo.backend.model.EventListener;
import ly.img.android.lannovo.backend.model.state.manager.BrivatixEventDispatcher;

public class $EventCall_VideoCompositionSettings_VIDEO_START_TIME implements
    EventCall {

  public interface MainThread<T> {

    void $callEventOnMain_VideoCompositionSettings_VIDEO_START_TIME(T object, boolean value);
  }

  public interface WorkerThread<T> {

    void $callEventOnWorker_VideoCompositionSettings_VIDEO_START_TIME(T object, boolean value);
  }

  public interface Synchrony<T> {

    void $callEvent_VideoCompositionSettings_VIDEO_START_TIME(T object, boolean value);
  }

  static {
    // Runs once when the class initializes, so this class puts nothing into eventCalls until it is
    // loaded.
    BrivatixEventDispatcher.eventCalls.put(
        "VideoCompositionSettings.VIDEO_START_TIME",
        new $EventCall_VideoCompositionSettings_VIDEO_START_TIME());
  }

  @Override
  public void dispatchWorkerThread(
      EventListener eventAdapter,
      boolean recall) {
    // A false result skips every callback and also skips the unlock.
    if (eventAdapter.readLock()) {
      try {
        // No size is read: null from get ends the walk, so entries A, B, then null give two
        // callbacks and stop at index 2.
        for (int i = 0; ; i++) {
          Object object = eventAdapter.get(i);
          if (object != null) {
            ((WorkerThread<Object>) eventAdapter).$callEventOnWorker_VideoCompositionSettings_VIDEO_START_TIME(object, recall);
          } else {
            break;
          }
        }
      } finally {
        // Releases the lock even when a callback or the cast throws.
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
            ((MainThread<Object>) eventAdapter).$callEventOnMain_VideoCompositionSettings_VIDEO_START_TIME(object, recall);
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
            ((Synchrony<Object>) eventAdapter).$callEvent_VideoCompositionSettings_VIDEO_START_TIME(object, recall);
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
