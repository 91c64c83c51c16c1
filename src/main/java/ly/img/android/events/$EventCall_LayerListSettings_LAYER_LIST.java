/*
 * Registers the "LayerListSettings.LAYER_LIST" event in BrivatixEventDispatcher.eventCalls with a
 * single instance created in the static block. Within each dispatch method the work is
 * synchronous: the listener is read-locked and its elements are fetched in index order. Each
 * element goes to the listener's callback for the chosen thread path, and the lock is released
 * before the method returns.
 */
package ly.img.android.events;

import ly.img.android.lannovo.backend.model.EventCall;
import ly.img.android.lannovo.backend.model.EventListener;
import ly.img.android.lannovo.backend.model.state.manager.BrivatixEventDispatcher;

public class $EventCall_LayerListSettings_LAYER_LIST implements EventCall {

    static {
        BrivatixEventDispatcher.eventCalls.put("LayerListSettings.LAYER_LIST", new $EventCall_LayerListSettings_LAYER_LIST());
    }

    @Override
    public void dispatchWorkerThread(EventListener listener, boolean sticky) {
        // If readLock fails, the method returns at once without retrying.
        if (listener.readLock()) {
            try {
                int i = 0;
                Object o;
                // For elements E0, E1 and E2 followed by null, get is called four times and three
                // callbacks fire.
                while ((o = listener.get(i++)) != null) {
                    ((WorkerThread) listener).$callEventOnWorker_LayerListSettings_LAYER_LIST(o, sticky);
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
                    ((MainThread) listener).$callEventOnMain_LayerListSettings_LAYER_LIST(o, sticky);
                }
            } finally {
                // The unlock happens whether the loop ends at null or through an exception.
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
                    ((Synchrony) listener).$callEvent_LayerListSettings_LAYER_LIST(o, sticky);
                }
            } finally {
                listener.readUnlock();
            }
        }
    }

    /**
     * Implemented by the listener to receive this event from dispatchWorkerThread.
     */
    public interface WorkerThread<T> {
        public void $callEventOnWorker_LayerListSettings_LAYER_LIST(T event, boolean sticky);
    }

    public interface MainThread<T> {
        public void $callEventOnMain_LayerListSettings_LAYER_LIST(T event, boolean sticky);
    }

    public interface Synchrony<T> {
        public void $callEvent_LayerListSettings_LAYER_LIST(T event, boolean sticky);
    }
}
