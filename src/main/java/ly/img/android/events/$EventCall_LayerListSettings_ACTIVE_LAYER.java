/*
 * Static initialization stores one instance under "LayerListSettings.ACTIVE_LAYER" in
 * BrivatixEventDispatcher.eventCalls, and since the instance holds no fields, one object can serve
 * repeated dispatches. Each of the three dispatch methods guards a read-locked, index-driven walk
 * over the listener's elements and calls one nested-interface method per element. A listener
 * therefore receives this event only through the interface that matches the dispatch method used.
 */
package ly.img.android.events;

import ly.img.android.lannovo.backend.model.EventCall;
import ly.img.android.lannovo.backend.model.EventListener;
import ly.img.android.lannovo.backend.model.state.manager.BrivatixEventDispatcher;

public class $EventCall_LayerListSettings_ACTIVE_LAYER implements EventCall {

    static {
        BrivatixEventDispatcher.eventCalls.put("LayerListSettings.ACTIVE_LAYER", new $EventCall_LayerListSettings_ACTIVE_LAYER());
    }

    @Override
    public void dispatchWorkerThread(EventListener listener, boolean sticky) {
        // Only a successful readLock opens the try; otherwise the method returns without calling
        // anything.
        if (listener.readLock()) {
            try {
                int i = 0;
                Object o;
                // i is post-incremented inside the condition, so get sees 0 first and the loop
                // ends on the first null.
                while ((o = listener.get(i++)) != null) {
                    ((WorkerThread) listener).$callEventOnWorker_LayerListSettings_ACTIVE_LAYER(o, sticky);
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
                    ((MainThread) listener).$callEventOnMain_LayerListSettings_ACTIVE_LAYER(o, sticky);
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
                    ((Synchrony) listener).$callEvent_LayerListSettings_ACTIVE_LAYER(o, sticky);
                }
            } finally {
                listener.readUnlock();
            }
        }
    }

    /**
     * Worker-thread callback; the sticky flag is forwarded exactly as dispatchWorkerThread
     * received it.
     */
    public interface WorkerThread<T> {
        public void $callEventOnWorker_LayerListSettings_ACTIVE_LAYER(T event, boolean sticky);
    }

    public interface MainThread<T> {
        public void $callEventOnMain_LayerListSettings_ACTIVE_LAYER(T event, boolean sticky);
    }

    public interface Synchrony<T> {
        public void $callEvent_LayerListSettings_ACTIVE_LAYER(T event, boolean sticky);
    }
}
