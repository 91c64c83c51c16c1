/*
 * Fans the EditorShowState.PREVIEW_DIRTY event out to a listener's elements under the listener's
 * read lock. The three dispatch methods share one pattern: lock, walk get(0), get(1) and so on
 * until a null, and unlock in finally. They differ only in casting the listener to WorkerThread,
 * MainThread or Synchrony before the call. None of them switches threads itself, so every call
 * runs on the thread that invoked the dispatch method.
 */
package ly.img.android.events;

import ly.img.android.lannovo.backend.model.EventCall;
import ly.img.android.lannovo.backend.model.EventListener;
import ly.img.android.lannovo.backend.model.state.manager.BrivatixEventDispatcher;

/**
 * Dispatches the "EditorShowState.PREVIEW_DIRTY" event to the receivers that listen to it on a worker thread, on the main
 * thread or synchronously.
 */
public class $EventCall_EditorShowState_PREVIEW_DIRTY implements EventCall {
  static {
    BrivatixEventDispatcher.eventCalls.put("EditorShowState.PREVIEW_DIRTY", new $EventCall_EditorShowState_PREVIEW_DIRTY());
  }

  public interface WorkerThread<T> {
    void $callEventOnWorker_EditorShowState_PREVIEW_DIRTY(T event, boolean forceSynchron);
  }

  public interface MainThread<T> {
    void $callEventOnMain_EditorShowState_PREVIEW_DIRTY(T event, boolean forceSynchron);
  }

  public interface Synchrony<T> {
    void $callEvent_EditorShowState_PREVIEW_DIRTY(T event, boolean forceSynchron);
  }

  @Override
  public void dispatchWorkerThread(final EventListener listener, final boolean forceSynchron) {
    // If readLock returns false, the method returns at once and no element receives the event;
    // readUnlock is reached only after a successful lock.
    if (listener.readLock()) {
      try {
        for (int i = 0; ; i++) {
          final Object e = listener.get(i);
          if (e == null) {
            break;
          }
          ((WorkerThread) listener).$callEventOnWorker_EditorShowState_PREVIEW_DIRTY(e, forceSynchron);
        }
      } finally {
        // Releases the read lock even when a callback throws; the exception still propagates, and
        // elements after the failing one are skipped.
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
          ((MainThread) listener).$callEventOnMain_EditorShowState_PREVIEW_DIRTY(e, forceSynchron);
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
          ((Synchrony) listener).$callEvent_EditorShowState_PREVIEW_DIRTY(e, forceSynchron);
        }
      } finally {
        listener.readUnlock();
      }
    }
  }
}
