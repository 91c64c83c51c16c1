/*
 * Registers one instance of this EventCall in BrivatixEventDispatcher.eventCalls under
 * "AbstractSaveSettings.JPEG_QUALITY" when the class initializes, so the entry exists only after
 * something loads the class. Each of the three dispatch methods takes the listener's read lock and
 * walks listener.get(0), get(1) and so on until the first null. For each element it calls the
 * matching WorkerThread, MainThread or Synchrony method on the listener itself, passing
 * forceSynchron through unchanged.
 */
package ly.img.android.events;

import ly.img.android.lannovo.backend.model.EventCall;
import ly.img.android.lannovo.backend.model.EventListener;
import ly.img.android.lannovo.backend.model.state.manager.BrivatixEventDispatcher;

public class $EventCall_AbstractSaveSettings_JPEG_QUALITY implements EventCall {
  static {
    BrivatixEventDispatcher.eventCalls.put("AbstractSaveSettings.JPEG_QUALITY", new $EventCall_AbstractSaveSettings_JPEG_QUALITY());
  }
  
  public interface WorkerThread<T> {
    void $callEventOnWorker_AbstractSaveSettings_JPEG_QUALITY(T event, boolean forceSynchron);
  }
  
  public interface MainThread<T> {
    void $callEventOnMain_AbstractSaveSettings_JPEG_QUALITY(T event, boolean forceSynchron);
  }
  
  public interface Synchrony<T> {
    void $callEvent_AbstractSaveSettings_JPEG_QUALITY(T event, boolean forceSynchron);
  }
  
  @Override
  public void dispatchWorkerThread(final EventListener listener, final boolean forceSynchron) {
    // When readLock returns false nothing is dispatched and readUnlock is not called, since no
    // lock was taken.
    if (listener.readLock()) {
      try {
        for(int i = 0; ; i++) {
          final Object e = listener.get(i);
          if (e == null) {
            break;
          }
          // The cast is applied to the listener, not the element, so the listener must implement
          // WorkerThread; otherwise a ClassCastException is thrown on the first element and
          // finally still releases the lock.
          final WorkerThread l = (WorkerThread) listener;
          l.$callEventOnWorker_AbstractSaveSettings_JPEG_QUALITY(e, forceSynchron);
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
          l.$callEventOnMain_AbstractSaveSettings_JPEG_QUALITY(e, forceSynchron);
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
          l.$callEvent_AbstractSaveSettings_JPEG_QUALITY(e, forceSynchron);
        }
      }
      finally {
        listener.readUnlock();
      }
    }
  }
}
