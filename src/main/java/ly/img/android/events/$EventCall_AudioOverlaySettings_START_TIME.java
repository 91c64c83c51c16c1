/*
 * Static initialization registers one instance under "AudioOverlaySettings.START_TIME" in
 * BrivatixEventDispatcher.eventCalls. Every dispatch method holds the listener's read lock while
 * it iterates listener.get by index up to the first null. It forwards each element and the
 * unchanged forceSynchron to the listener through WorkerThread, MainThread or Synchrony, whichever
 * matches the method, and releases the lock in finally.
 */
package ly.img.android.events;

import ly.img.android.lannovo.backend.model.EventCall;
import ly.img.android.lannovo.backend.model.EventListener;
import ly.img.android.lannovo.backend.model.state.manager.BrivatixEventDispatcher;

public class $EventCall_AudioOverlaySettings_START_TIME implements EventCall {
  static {
    BrivatixEventDispatcher.eventCalls.put("AudioOverlaySettings.START_TIME", new $EventCall_AudioOverlaySettings_START_TIME());
  }
  
  public interface WorkerThread<T> {
    void $callEventOnWorker_AudioOverlaySettings_START_TIME(T event, boolean forceSynchron);
  }
  
  public interface MainThread<T> {
    void $callEventOnMain_AudioOverlaySettings_START_TIME(T event, boolean forceSynchron);
  }
  
  public interface Synchrony<T> {
    void $callEvent_AudioOverlaySettings_START_TIME(T event, boolean forceSynchron);
  }
  
  @Override
  public void dispatchWorkerThread(final EventListener listener, final boolean forceSynchron) {
    if (listener.readLock()) {
      try {
        // With two elements a and b, get(0) and get(1) are dispatched, get(2) returns null and the
        // loop stops after two calls.
        for(int i = 0; ; i++) {
          final Object e = listener.get(i);
          if (e == null) {
            break;
          }
          final WorkerThread l = (WorkerThread) listener;
          l.$callEventOnWorker_AudioOverlaySettings_START_TIME(e, forceSynchron);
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
          l.$callEventOnMain_AudioOverlaySettings_START_TIME(e, forceSynchron);
        }
      }
      finally {
        // Releasing in finally keeps the lock balanced even when a handler throws.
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
          l.$callEvent_AudioOverlaySettings_START_TIME(e, forceSynchron);
        }
      }
      finally {
        listener.readUnlock();
      }
    }
  }
}
