/*
 * Binds "ImageStickerLayerSettings.STATE_REVERTED" to one instance of this EventCall in
 * BrivatixEventDispatcher.eventCalls during static initialization. A dispatch call locks the
 * listener for reading, iterates get(0), get(1) and onward, and forwards each non-null element
 * plus sticky to the callback of the requested kind. It releases the lock afterwards.
 */
package ly.img.android.events;

import ly.img.android.lannovo.backend.model.EventCall;
import ly.img.android.lannovo.backend.model.EventListener;
import ly.img.android.lannovo.backend.model.state.manager.BrivatixEventDispatcher;

public class $EventCall_ImageStickerLayerSettings_STATE_REVERTED implements EventCall {

    static {
        BrivatixEventDispatcher.eventCalls.put("ImageStickerLayerSettings.STATE_REVERTED", new $EventCall_ImageStickerLayerSettings_STATE_REVERTED());
    }

    @Override
    public void dispatchWorkerThread(EventListener listener, boolean sticky) {
        // A false result from readLock skips delivery entirely and leaves the lock untouched.
        if (listener.readLock()) {
            try {
                int i = 0;
                Object o;
                // Iteration has no size bound: it relies on get returning null past the last
                // element, and any null in between cuts the walk short.
                while ((o = listener.get(i++)) != null) {
                    ((WorkerThread) listener).$callEventOnWorker_ImageStickerLayerSettings_STATE_REVERTED(o, sticky);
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
                    ((MainThread) listener).$callEventOnMain_ImageStickerLayerSettings_STATE_REVERTED(o, sticky);
                }
            } finally {
                // Releasing in finally keeps the lock balanced when a callback throws.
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
                    ((Synchrony) listener).$callEvent_ImageStickerLayerSettings_STATE_REVERTED(o, sticky);
                }
            } finally {
                listener.readUnlock();
            }
        }
    }

    public interface WorkerThread<T> {
        public void $callEventOnWorker_ImageStickerLayerSettings_STATE_REVERTED(T event, boolean sticky);
    }

    public interface MainThread<T> {
        public void $callEventOnMain_ImageStickerLayerSettings_STATE_REVERTED(T event, boolean sticky);
    }

    /**
     * Receives the event from dispatchSynchrony, which calls it directly on whichever thread
     * invoked that method.
     */
    public interface Synchrony<T> {
        public void $callEvent_ImageStickerLayerSettings_STATE_REVERTED(T event, boolean sticky);
    }
}
