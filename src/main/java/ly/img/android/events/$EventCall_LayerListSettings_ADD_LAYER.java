/*
 * Holds the dispatch logic for "LayerListSettings.ADD_LAYER", registered as a single instance in
 * BrivatixEventDispatcher.eventCalls when the class initializes. The dispatcher side chooses one
 * of three methods. Each reads the listener's elements under its read lock and calls the
 * corresponding nested interface on the listener, with the element as event and the sticky flag
 * passed through.
 */
package ly.img.android.events;

import ly.img.android.lannovo.backend.model.EventCall;
import ly.img.android.lannovo.backend.model.EventListener;
import ly.img.android.lannovo.backend.model.state.manager.BrivatixEventDispatcher;

public class $EventCall_LayerListSettings_ADD_LAYER implements EventCall {

    static {
        BrivatixEventDispatcher.eventCalls.put("LayerListSettings.ADD_LAYER", new $EventCall_LayerListSettings_ADD_LAYER());
    }

    @Override
    public void dispatchWorkerThread(EventListener listener, boolean sticky) {
        // Delivery depends on acquiring the read lock.
        if (listener.readLock()) {
            try {
                int i = 0;
                Object o;
                // If get yields L0, L1, then null, the callback runs twice, with L0 and then L1,
                // before the loop exits.
                while ((o = listener.get(i++)) != null) {
                    ((WorkerThread) listener).$callEventOnWorker_LayerListSettings_ADD_LAYER(o, sticky);
                }
            } finally {
                // Paired with the successful readLock above; skipping it would leave the listener
                // read-locked.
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
                    ((MainThread) listener).$callEventOnMain_LayerListSettings_ADD_LAYER(o, sticky);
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
                    ((Synchrony) listener).$callEvent_LayerListSettings_ADD_LAYER(o, sticky);
                }
            } finally {
                listener.readUnlock();
            }
        }
    }

    public interface WorkerThread<T> {
        public void $callEventOnWorker_LayerListSettings_ADD_LAYER(T event, boolean sticky);
    }

    /**
     * Callback that dispatchMainThread invokes once per element.
     */
    public interface MainThread<T> {
        public void $callEventOnMain_LayerListSettings_ADD_LAYER(T event, boolean sticky);
    }

    public interface Synchrony<T> {
        public void $callEvent_LayerListSettings_ADD_LAYER(T event, boolean sticky);
    }
}
