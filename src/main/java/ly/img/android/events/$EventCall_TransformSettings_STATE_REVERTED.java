package ly.img.android.events;

import ly.img.android.lannovo.backend.model.EventCall;
import ly.img.android.lannovo.backend.model.EventListener;
import ly.img.android.lannovo.backend.model.state.manager.BrivatixEventDispatcher;

/**
 * Dispatches the "TransformSettings.STATE_REVERTED" event to the receivers that listen to it on a worker thread, on the main
 * thread or synchronously.
 */
public class $EventCall_TransformSettings_STATE_REVERTED implements EventCall {
  static {
    BrivatixEventDispatcher.eventCalls.put("TransformSettings.STATE_REVERTED", new $EventCall_TransformSettings_STATE_REVERTED());
  }

  public interface WorkerThread<T> {
    void $callEventOnWorker_TransformSettings_STATE_REVERTED(T event, boolean forceSynchron);
  }

  public interface MainThread<T> {
    void $callEventOnMain_TransformSettings_STATE_REVERTED(T event, boolean forceSynchron);
  }

  public interface Synchrony<T> {
    void $callEvent_TransformSettings_STATE_REVERTED(T event, boolean forceSynchron);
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
          ((WorkerThread) listener).$callEventOnWorker_TransformSettings_STATE_REVERTED(e, forceSynchron);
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
          ((MainThread) listener).$callEventOnMain_TransformSettings_STATE_REVERTED(e, forceSynchron);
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
          ((Synchrony) listener).$callEvent_TransformSettings_STATE_REVERTED(e, forceSynchron);
        }
      } finally {
        listener.readUnlock();
      }
    }
  }
}
