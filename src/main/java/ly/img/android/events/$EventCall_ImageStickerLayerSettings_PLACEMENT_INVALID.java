/*
 * Registers one shared instance of this dispatcher under the key
 * "ImageStickerLayerSettings.PLACEMENT_INVALID" in BrivatixEventDispatcher.eventCalls when the
 * class initializes, and delivers that event in three ways. Each dispatch method takes the
 * listener's read lock, walks its elements by index until get returns null, and hands each element
 * with the sticky flag to the matching nested interface method, which the listener itself must
 * implement.
 */
package ly.img.android.events;

import ly.img.android.lannovo.backend.model.EventCall;
import ly.img.android.lannovo.backend.model.EventListener;
import ly.img.android.lannovo.backend.model.state.manager.BrivatixEventDispatcher;

public class $EventCall_ImageStickerLayerSettings_PLACEMENT_INVALID implements EventCall {

    static {
        BrivatixEventDispatcher.eventCalls.put("ImageStickerLayerSettings.PLACEMENT_INVALID", new $EventCall_ImageStickerLayerSettings_PLACEMENT_INVALID());
    }

    @Override
    public void dispatchWorkerThread(EventListener listener, boolean sticky) {
        // When readLock returns false the loop is skipped and readUnlock is not called, so nothing
        // is delivered.
        if (listener.readLock()) {
            try {
                int i = 0;
                Object o;
                // Indexes run 0, 1, 2 and so on, and the first null ends the walk, so a listener
                // whose get returns A, then B, then null gets two calls.
                while ((o = listener.get(i++)) != null) {
                    ((WorkerThread) listener).$callEventOnWorker_ImageStickerLayerSettings_PLACEMENT_INVALID(o, sticky);
                }
            } finally {
                // Runs even if the cast or the callback throws, so the lock taken above is
                // released.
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
                    ((MainThread) listener).$callEventOnMain_ImageStickerLayerSettings_PLACEMENT_INVALID(o, sticky);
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
                    ((Synchrony) listener).$callEvent_ImageStickerLayerSettings_PLACEMENT_INVALID(o, sticky);
                }
            } finally {
                listener.readUnlock();
            }
        }
    }

    public interface WorkerThread<T> {
        public void $callEventOnWorker_ImageStickerLayerSettings_PLACEMENT_INVALID(T event, boolean sticky);
    }

    public interface MainThread<T> {
        public void $callEventOnMain_ImageStickerLayerSettings_PLACEMENT_INVALID(T event, boolean sticky);
    }

    public interface Synchrony<T> {
        public void $callEvent_ImageStickerLayerSettings_PLACEMENT_INVALID(T event, boolean sticky);
    }
}
