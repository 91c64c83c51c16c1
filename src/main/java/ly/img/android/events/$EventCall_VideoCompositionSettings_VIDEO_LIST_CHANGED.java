package ly.img.android.events;

import ly.img.android.lannovo.backend.model.EventCall;
import ly.img.android.lannovo.backend.model.EventListener;
import ly.img.android.lannovo.backend.model.state.manager.BrivatixEventDispatcher;

/**
 * Dispatches the "VideoCompositionSettings.VIDEO_LIST_CHANGED" event to the receivers that listen to it on a worker thread, on the main
 * thread or synchronously.
 */
public class $EventCall_VideoCompositionSettings_VIDEO_LIST_CHANGED implements EventCall {
  static {
    BrivatixEventDispatcher.eventCalls.put("VideoCompositionSettings.VIDEO_LIST_CHANGED", new $EventCall_VideoCompositionSettings_VIDEO_LIST_CHANGED());
  }

  public interface WorkerThread<T> {
    void $callEventOnWorker_VideoCompositionSettings_VIDEO_LIST_CHANGED(T event, boolean forceSynchron);
  }

  public interface MainThread<T> {
    void $callEventOnMain_VideoCompositionSettings_VIDEO_LIST_CHANGED(T event, boolean forceSynchron);
  }

  public interface Synchrony<T> {
    void $callEvent_VideoCompositionSettings_VIDEO_LIST_CHANGED(T event, boolean forceSynchron);
  }

  @Override
  public void dispatchWorkerThread(final EventListener listener, final boolean forceSynchron) {
    if (listener.readLock()) {
      try {
        for (int i = 0; ; i++) {
          final Object e = listener.get(i);
          if (e == null) {
            break;
          }
          ((WorkerThread) listener).$callEventOnWorker_VideoCompositionSettings_VIDEO_LIST_CHANGED(e, forceSynchron);
        }
      } finally {
        listener.readUnlock();
      }
    }
  }

  @Override
  public void dispatchMainThread(final EventListener listener, final boolean forceSynchron) {
    if (listener.readLock()) {
      try {
        for (int i = 0; ; i++) {
          final Object e = listener.get(i);
          if (e == null) {
            break;
          }
          ((MainThread) listener).$callEventOnMain_VideoCompositionSettings_VIDEO_LIST_CHANGED(e, forceSynchron);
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
          final Object e = listener.get(i);
          if (e == null) {
            break;
          }
          ((Synchrony) listener).$callEvent_VideoCompositionSettings_VIDEO_LIST_CHANGED(e, forceSynchron);
        }
      } finally {
        listener.readUnlock();
      }
    }
  }
}
