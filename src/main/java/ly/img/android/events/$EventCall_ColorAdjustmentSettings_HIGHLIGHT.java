/*
 * Hands the "ColorAdjustmentSettings.HIGHLIGHT" event to the entries of a listener. Three nested
 * interfaces declare the receiving method per delivery mode, and three dispatch methods use them
 * with the same steps. Each takes the read lock, calls the method with each entry by rising index,
 * stops at the first null entry and releases the lock. forceSynchron is forwarded as received.
 */
package ly.img.android.events;

import ly.img.android.lannovo.backend.model.EventCall;
import ly.img.android.lannovo.backend.model.EventListener;
import ly.img.android.lannovo.backend.model.state.manager.BrivatixEventDispatcher;

/**
 * Dispatches the "ColorAdjustmentSettings.HIGHLIGHT" event to the receivers that listen to it on a worker thread, on the main
 * thread or synchronously.
 */
public class $EventCall_ColorAdjustmentSettings_HIGHLIGHT implements EventCall {
  static {
    // Runs on class initialization and registers a single instance under this key.
    BrivatixEventDispatcher.eventCalls.put("ColorAdjustmentSettings.HIGHLIGHT", new $EventCall_ColorAdjustmentSettings_HIGHLIGHT());
  }

  public interface WorkerThread<T> {
    void $callEventOnWorker_ColorAdjustmentSettings_HIGHLIGHT(T event, boolean forceSynchron);
  }

  public interface MainThread<T> {
    void $callEventOnMain_ColorAdjustmentSettings_HIGHLIGHT(T event, boolean forceSynchron);
  }

  public interface Synchrony<T> {
    void $callEvent_ColorAdjustmentSettings_HIGHLIGHT(T event, boolean forceSynchron);
  }

  @Override
  public void dispatchWorkerThread(final EventListener listener, final boolean forceSynchron) {
    if (listener.readLock()) {
      try {
        // The loop ends only at a null entry or when a receiver throws.
        for (int i = 0; ; i++) {
          final Object e = listener.get(i);
          if (e == null) {
            break;
          }
          ((WorkerThread) listener).$callEventOnWorker_ColorAdjustmentSettings_HIGHLIGHT(e, forceSynchron);
        }
      } finally {
        // finally guarantees the unlock whenever the lock was granted.
        listener.readUnlock();
      }
    }
  }

  @Override
  public void dispatchMainThread(final EventListener listener, final boolean forceSynchron) {
    // Without the lock nothing is dispatched.
    if (listener.readLock()) {
      try {
        for (int i = 0; ; i++) {
          final Object e = listener.get(i);
          if (e == null) {
            break;
          }
          ((MainThread) listener).$callEventOnMain_ColorAdjustmentSettings_HIGHLIGHT(e, forceSynchron);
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
          // The cast to Synchrony requires the listener to implement it once any entry exists.
          final Object e = listener.get(i);
          if (e == null) {
            break;
          }
          ((Synchrony) listener).$callEvent_ColorAdjustmentSettings_HIGHLIGHT(e, forceSynchron);
        }
      } finally {
        listener.readUnlock();
      }
    }
  }
}
