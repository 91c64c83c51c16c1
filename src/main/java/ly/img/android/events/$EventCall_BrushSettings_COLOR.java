/*
 * Its static initializer registers a single instance in BrivatixEventDispatcher.eventCalls keyed
 * "BrushSettings.COLOR". The three dispatch methods each take the listener's read lock and loop
 * over listener.get from index 0 until a null element. Each element goes, with forceSynchron
 * untouched, to the listener's WorkerThread, MainThread or Synchrony method, and the lock is
 * released in finally.
 */
package ly.img.android.events;

import ly.img.android.lannovo.backend.model.EventCall;
import ly.img.android.lannovo.backend.model.EventListener;
import ly.img.android.lannovo.backend.model.state.manager.BrivatixEventDispatcher;

public class $EventCall_BrushSettings_COLOR implements EventCall {
  static {
    // The entry appears only once this class has been loaded; before that, the dispatcher map
    // holds nothing for this key.
    BrivatixEventDispatcher.eventCalls.put("BrushSettings.COLOR", new $EventCall_BrushSettings_COLOR());
  }
  
  public interface WorkerThread<T> {
    void $callEventOnWorker_BrushSettings_COLOR(T event, boolean forceSynchron);
  }
  
  public interface MainThread<T> {
    void $callEventOnMain_BrushSettings_COLOR(T event, boolean forceSynchron);
  }
  
  public interface Synchrony<T> {
    void $callEvent_BrushSettings_COLOR(T event, boolean forceSynchron);
  }
  
  @Override
  public void dispatchWorkerThread(final EventListener listener, final boolean forceSynchron) {
    if (listener.readLock()) {
      try {
        for(int i = 0; ; i++) {
          final Object e = listener.get(i);
          if (e == null) {
            break;
          }
          final WorkerThread l = (WorkerThread) listener;
          l.$callEventOnWorker_BrushSettings_COLOR(e, forceSynchron);
        }
      }
      finally {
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
          // The listener must implement MainThread; otherwise the cast throws on the first element
          // and the lock is still released.
          l.$callEventOnMain_BrushSettings_COLOR(e, forceSynchron);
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
          l.$callEvent_BrushSettings_COLOR(e, forceSynchron);
        }
      }
      finally {
        listener.readUnlock();
      }
    }
  }
}
