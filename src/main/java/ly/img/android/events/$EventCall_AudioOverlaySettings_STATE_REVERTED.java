/*
 * Adds one instance to BrivatixEventDispatcher.eventCalls under
 * "AudioOverlaySettings.STATE_REVERTED" as soon as the class is initialized. Each dispatch method
 * locks the listener for reading and steps through listener.get(i) until null. For every element
 * it invokes the listener's own WorkerThread, MainThread or Synchrony method, passing the element
 * and the caller's forceSynchron, then unlocks in finally.
 */
package ly.img.android.events;

import ly.img.android.lannovo.backend.model.EventCall;
import ly.img.android.lannovo.backend.model.EventListener;
import ly.img.android.lannovo.backend.model.state.manager.BrivatixEventDispatcher;

public class $EventCall_AudioOverlaySettings_STATE_REVERTED implements EventCall {
  static {
    BrivatixEventDispatcher.eventCalls.put("AudioOverlaySettings.STATE_REVERTED", new $EventCall_AudioOverlaySettings_STATE_REVERTED());
  }
  
  public interface WorkerThread<T> {
    void $callEventOnWorker_AudioOverlaySettings_STATE_REVERTED(T event, boolean forceSynchron);
  }
  
  public interface MainThread<T> {
    void $callEventOnMain_AudioOverlaySettings_STATE_REVERTED(T event, boolean forceSynchron);
  }
  
  public interface Synchrony<T> {
    void $callEvent_AudioOverlaySettings_STATE_REVERTED(T event, boolean forceSynchron);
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
          // The listener, not the element, is cast, so a listener lacking WorkerThread throws as
          // soon as one element exists.
          final WorkerThread l = (WorkerThread) listener;
          l.$callEventOnWorker_AudioOverlaySettings_STATE_REVERTED(e, forceSynchron);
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
          l.$callEventOnMain_AudioOverlaySettings_STATE_REVERTED(e, forceSynchron);
        }
      }
      finally {
        listener.readUnlock();
      }
    }
  }

  /**
   * Same lock and loop as the two methods above; only the interface and method called differ.
   */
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
          l.$callEvent_AudioOverlaySettings_STATE_REVERTED(e, forceSynchron);
        }
      }
      finally {
        listener.readUnlock();
      }
    }
  }
}
