/*
 * When the class is initialized, its static block stores one instance in
 * BrivatixEventDispatcher.eventCalls keyed "AudioOverlaySettings.AUDIO_OVERLAY_SELECTED".
 * dispatchWorkerThread, dispatchMainThread and dispatchSynchrony each acquire the listener's read
 * lock and iterate listener.get from index 0 until a null comes back. Each element is passed, with
 * forceSynchron unchanged, to the matching interface method that the listener itself implements.
 */
package ly.img.android.events;

import ly.img.android.lannovo.backend.model.EventCall;
import ly.img.android.lannovo.backend.model.EventListener;
import ly.img.android.lannovo.backend.model.state.manager.BrivatixEventDispatcher;

public class $EventCall_AudioOverlaySettings_AUDIO_OVERLAY_SELECTED implements EventCall {
  static {
    BrivatixEventDispatcher.eventCalls.put("AudioOverlaySettings.AUDIO_OVERLAY_SELECTED", new $EventCall_AudioOverlaySettings_AUDIO_OVERLAY_SELECTED());
  }
  
  public interface WorkerThread<T> {
    void $callEventOnWorker_AudioOverlaySettings_AUDIO_OVERLAY_SELECTED(T event, boolean forceSynchron);
  }
  
  public interface MainThread<T> {
    void $callEventOnMain_AudioOverlaySettings_AUDIO_OVERLAY_SELECTED(T event, boolean forceSynchron);
  }
  
  public interface Synchrony<T> {
    void $callEvent_AudioOverlaySettings_AUDIO_OVERLAY_SELECTED(T event, boolean forceSynchron);
  }
  
  @Override
  public void dispatchWorkerThread(final EventListener listener, final boolean forceSynchron) {
    // Nothing is dispatched when the read lock cannot be taken; the finally block sits inside this
    // branch, so no unlock happens either.
    if (listener.readLock()) {
      try {
        for(int i = 0; ; i++) {
          final Object e = listener.get(i);
          if (e == null) {
            break;
          }
          final WorkerThread l = (WorkerThread) listener;
          l.$callEventOnWorker_AudioOverlaySettings_AUDIO_OVERLAY_SELECTED(e, forceSynchron);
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
          l.$callEventOnMain_AudioOverlaySettings_AUDIO_OVERLAY_SELECTED(e, forceSynchron);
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
          // Loop termination relies entirely on get returning null past the last element; there is
          // no size check.
          final Object e = listener.get(i);
          if (e == null) {
            break;
          }
          final Synchrony l = (Synchrony) listener;
          l.$callEvent_AudioOverlaySettings_AUDIO_OVERLAY_SELECTED(e, forceSynchron);
        }
      }
      finally {
        listener.readUnlock();
      }
    }
  }
}
