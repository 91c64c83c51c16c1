/*
 * Delivers the "LayerListSettings.BRING_TO_FRONT" event by one of three paths chosen by the
 * caller: worker, main or synchronous. Every path takes the listener's read lock and fetches
 * elements by increasing index until get returns null. It passes each element, with the sticky
 * flag, to the listener's own implementation of the matching nested interface, then releases the
 * lock in a finally block.
 */
package ly.img.android.events;

import ly.img.android.lannovo.backend.model.EventCall;
import ly.img.android.lannovo.backend.model.EventListener;
import ly.img.android.lannovo.backend.model.state.manager.BrivatixEventDispatcher;

/**
 * A single instance is stored via put on BrivatixEventDispatcher.i from the static block when the
 * class initializes.
 */
public class $EventCall_LayerListSettings_BRING_TO_FRONT implements EventCall {

    static {
        // The map key joins the settings class name and the event name with a dot, as in the other
        // event calls here.
        BrivatixEventDispatcher.eventCalls.put("LayerListSettings.BRING_TO_FRONT", new $EventCall_LayerListSettings_BRING_TO_FRONT());
    }

    @Override
    public void dispatchWorkerThread(EventListener listener, boolean sticky) {
        if (listener.readLock()) {
            try {
                int i = 0;
                Object o;
                // get(0) is read first, so a listener whose get returns null at index 0 receives
                // no call.
                while ((o = listener.get(i++)) != null) {
                    ((WorkerThread) listener).$callEventOnWorker_LayerListSettings_BRING_TO_FRONT(o, sticky);
                }
            } finally {
                // Keeps the lock balanced if the cast or the callback throws.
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
                    ((MainThread) listener).$callEventOnMain_LayerListSettings_BRING_TO_FRONT(o, sticky);
                }
            } finally {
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
                    ((Synchrony) listener).$callEvent_LayerListSettings_BRING_TO_FRONT(o, sticky);
                }
            } finally {
                listener.readUnlock();
            }
        }
    }

    /**
     * T types the event, but the raw cast means elements arrive unchecked.
     */
    public interface WorkerThread<T> {
        public void $callEventOnWorker_LayerListSettings_BRING_TO_FRONT(T event, boolean sticky);
    }

    public interface MainThread<T> {
        public void $callEventOnMain_LayerListSettings_BRING_TO_FRONT(T event, boolean sticky);
    }

    public interface Synchrony<T> {
        public void $callEvent_LayerListSettings_BRING_TO_FRONT(T event, boolean sticky);
    }
}
