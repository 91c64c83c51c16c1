/*
 * On class initialization, puts one instance into BrivatixEventDispatcher.eventCalls keyed
 * "AudioOverlaySettings.AUDIO_LEVEL". Each dispatch method locks the listener for reading, then
 * indexes through listener.get until a null element, and calls the listener's WorkerThread,
 * MainThread or Synchrony method once per element with that element and the unchanged
 * forceSynchron flag. The read lock is released in finally, but only if readLock succeeded.
 */
package ly.img.android.events;

import ly.img.android.lannovo.backend.model.EventCall;
import ly.img.android.lannovo.backend.model.EventListener;
import ly.img.android.lannovo.backend.model.state.manager.BrivatixEventDispatcher;

public class $EventCall_AudioOverlaySettings_AUDIO_LEVEL implements EventCall {
  static {
    BrivatixEventDispatcher.eventCalls.put("AudioOverlaySettings.AUDIO_LEVEL", new $EventCall_AudioOverlaySettings_AUDIO_LEVEL());
  }
  
  /**
   * Each of the three interfaces pairs with one dispatch method below; a listener handed to that
   * method must implement the matching interface.
   */
  public interface WorkerThread<T> {
    void $callEventOnWorker_AudioOverlaySettings_AUDIO_LEVEL(T event, boolean forceSynchron);
  }
  
  public interface MainThread<T> {
    void $callEventOnMain_AudioOverlaySettings_AUDIO_LEVEL(T event, boolean forceSynchron);
  }
  
  public interface Synchrony<T> {
    void $callEvent_AudioOverlaySettings_AUDIO_LEVEL(T event, boolean forceSynchron);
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
          l.$callEventOnWorker_AudioOverlaySettings_AUDIO_LEVEL(e, forceSynchron);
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
          l.$callEventOnMain_AudioOverlaySettings_AUDIO_LEVEL(e, forceSynchron);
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
          // Casting the listener to Synchrony fails on the first element if the listener only
          // implements one of the other two interfaces.
          final Synchrony l = (Synchrony) listener;
          l.$callEvent_AudioOverlaySettings_AUDIO_LEVEL(e, forceSynchron);
        }
      }
      finally {
        listener.readUnlock();
      }
    }
  }
}
