/*
 * Registers a single instance under "AbstractSaveSettings.OUTPUT_URI" in
 * BrivatixEventDispatcher.eventCalls from its static initializer. Three dispatch methods share one
 * pattern: take the listener's read lock, fetch elements by rising index until get returns null,
 * and hand each element to the listener through the matching WorkerThread, MainThread or Synchrony
 * method. The lock is released in a finally block, and forceSynchron is passed through untouched.
 */
package ly.img.android.events;

import ly.img.android.lannovo.backend.model.EventCall;
import ly.img.android.lannovo.backend.model.EventListener;
import ly.img.android.lannovo.backend.model.state.manager.BrivatixEventDispatcher;

public class $EventCall_AbstractSaveSettings_OUTPUT_URI implements EventCall {
  static {
    BrivatixEventDispatcher.eventCalls.put("AbstractSaveSettings.OUTPUT_URI", new $EventCall_AbstractSaveSettings_OUTPUT_URI());
  }
  
  public interface WorkerThread<T> {
    void $callEventOnWorker_AbstractSaveSettings_OUTPUT_URI(T event, boolean forceSynchron);
  }
  
  public interface MainThread<T> {
    void $callEventOnMain_AbstractSaveSettings_OUTPUT_URI(T event, boolean forceSynchron);
  }
  
  public interface Synchrony<T> {
    void $callEvent_AbstractSaveSettings_OUTPUT_URI(T event, boolean forceSynchron);
  }
  
  @Override
  public void dispatchWorkerThread(final EventListener listener, final boolean forceSynchron) {
    if (listener.readLock()) {
      try {
        for(int i = 0; ; i++) {
          final Object e = listener.get(i);
          // A null element ends the walk, so elements after a null are never reached; a listener
          // whose get(0) is null dispatches nothing.
          if (e == null) {
            break;
          }
          final WorkerThread l = (WorkerThread) listener;
          l.$callEventOnWorker_AbstractSaveSettings_OUTPUT_URI(e, forceSynchron);
        }
      }
      finally {
        // Runs even when a handler throws, so the exception propagates with the read lock already
        // released.
        listener.readUnlock();
      }
    }
  }  
  
  @Override
  public void dispatchMainThread(final EventListener listener, final boolean forceSynchron) {
    if (listener.readLock()) {
      try {
        for(int i = 0; ; i++) {
          final Object e = listener.get(i);
          if (e == null) {
            break;
          }
          final MainThread l = (MainThread) listener;
          l.$callEventOnMain_AbstractSaveSettings_OUTPUT_URI(e, forceSynchron);
        }
      }
      finally {
        listener.readUnlock();
      }
    }
  }

  @Override
  public void dispatchSynchrony(final EventListener listener, final boolean forceSynchron) {
    if (listener.readLock()) {
      try {
        for(int i = 0; ; i++) {
          final Object e = listener.get(i);
          if (e == null) {
            break;
          }
          final Synchrony l = (Synchrony) listener;
          l.$callEvent_AbstractSaveSettings_OUTPUT_URI(e, forceSynchron);
        }
      }
      finally {
        listener.readUnlock();
      }
    }
  }
}
