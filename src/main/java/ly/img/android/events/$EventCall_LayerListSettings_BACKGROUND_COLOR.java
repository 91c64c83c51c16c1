/*
 * Routes the "LayerListSettings.BACKGROUND_COLOR" event to listeners: its static block registers a
 * stateless instance in BrivatixEventDispatcher.eventCalls, and each dispatch method walks the
 * listener's elements while holding its read lock. The listener object must implement the nested
 * interface for the chosen path, since it is cast to WorkerThread, MainThread or Synchrony before
 * each call.
 */
package ly.img.android.events;

import ly.img.android.lannovo.backend.model.EventCall;
import ly.img.android.lannovo.backend.model.EventListener;
import ly.img.android.lannovo.backend.model.state.manager.BrivatixEventDispatcher;

public class $EventCall_LayerListSettings_BACKGROUND_COLOR implements EventCall {

    static {
        BrivatixEventDispatcher.eventCalls.put("LayerListSettings.BACKGROUND_COLOR", new $EventCall_LayerListSettings_BACKGROUND_COLOR());
    }

    @Override
    public void dispatchWorkerThread(EventListener listener, boolean sticky) {
        // No read lock means no delivery, and readUnlock is also skipped because the try is never
        // entered.
        if (listener.readLock()) {
            try {
                int i = 0;
                Object o;
                // Each iteration repeats the cast on listener, and the walk ends at the first null
                // element.
                while ((o = listener.get(i++)) != null) {
                    ((WorkerThread) listener).$callEventOnWorker_LayerListSettings_BACKGROUND_COLOR(o, sticky);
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
                    ((MainThread) listener).$callEventOnMain_LayerListSettings_BACKGROUND_COLOR(o, sticky);
                }
            } finally {
                // Unlocks even when the callback throws an exception.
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
                    ((Synchrony) listener).$callEvent_LayerListSettings_BACKGROUND_COLOR(o, sticky);
                }
            } finally {
                listener.readUnlock();
            }
        }
    }

    public interface WorkerThread<T> {
        public void $callEventOnWorker_LayerListSettings_BACKGROUND_COLOR(T event, boolean sticky);
    }

    public interface MainThread<T> {
        public void $callEventOnMain_LayerListSettings_BACKGROUND_COLOR(T event, boolean sticky);
    }

    /**
     * Called directly by dispatchSynchrony for each element.
     */
    public interface Synchrony<T> {
        public void $callEvent_LayerListSettings_BACKGROUND_COLOR(T event, boolean sticky);
    }
}
