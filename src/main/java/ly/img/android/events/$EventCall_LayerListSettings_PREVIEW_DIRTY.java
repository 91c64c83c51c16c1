/*
 * Connects the "LayerListSettings.PREVIEW_DIRTY" key in BrivatixEventDispatcher.eventCalls to this
 * class's dispatch methods through one instance created at class initialization. Whichever method
 * is called, the listener is read-locked first. Every element up to the first null is then passed
 * in order, with the sticky flag, to the listener's callback for that path, and the lock is
 * released.
 */
package ly.img.android.events;

import ly.img.android.lannovo.backend.model.EventCall;
import ly.img.android.lannovo.backend.model.EventListener;
import ly.img.android.lannovo.backend.model.state.manager.BrivatixEventDispatcher;

public class $EventCall_LayerListSettings_PREVIEW_DIRTY implements EventCall {

    static {
        BrivatixEventDispatcher.eventCalls.put("LayerListSettings.PREVIEW_DIRTY", new $EventCall_LayerListSettings_PREVIEW_DIRTY());
    }

    @Override
    public void dispatchWorkerThread(EventListener listener, boolean sticky) {
        // The read lock is held across the entire loop, not taken per element.
        if (listener.readLock()) {
            try {
                int i = 0;
                Object o;
                // The raw casts compile without checking T, so each element is passed as Object.
                while ((o = listener.get(i++)) != null) {
                    ((WorkerThread) listener).$callEventOnWorker_LayerListSettings_PREVIEW_DIRTY(o, sticky);
                }
            } finally {
                listener.readUnlock();
            }
        }
    }

    @Override
    public void dispatchMainThread(EventListener listener, boolean sticky) {
        if (listener.readLock()) {
            try {
                int i = 0;
                Object o;
                while ((o = listener.get(i++)) != null) {
                    ((MainThread) listener).$callEventOnMain_LayerListSettings_PREVIEW_DIRTY(o, sticky);
                }
            } finally {
                // finally pairs this unlock with the successful readLock even when a callback
                // throws.
                listener.readUnlock();
            }
        }
    }

    @Override
    public void dispatchSynchrony(EventListener listener, boolean sticky) {
        if (listener.readLock()) {
            try {
                int i = 0;
                Object o;
                while ((o = listener.get(i++)) != null) {
                    ((Synchrony) listener).$callEvent_LayerListSettings_PREVIEW_DIRTY(o, sticky);
                }
            } finally {
                listener.readUnlock();
            }
        }
    }

    public interface WorkerThread<T> {
        public void $callEventOnWorker_LayerListSettings_PREVIEW_DIRTY(T event, boolean sticky);
    }

    public interface MainThread<T> {
        public void $callEventOnMain_LayerListSettings_PREVIEW_DIRTY(T event, boolean sticky);
    }

    /**
     * dispatchSynchrony calls this directly, once per element, on the thread that invoked it.
     */
    public interface Synchrony<T> {
        public void $callEvent_LayerListSettings_PREVIEW_DIRTY(T event, boolean sticky);
    }
}
