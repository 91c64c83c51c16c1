/*
 * Makes the "ImageStickerLayerSettings.SOLID_COLOR" event deliverable: a static block puts one
 * instance into BrivatixEventDispatcher.eventCalls, and dispatchWorkerThread, dispatchMainThread
 * and dispatchSynchrony each pass the listener's elements to their own callback interface. The put
 * runs only once this class is initialized.
 */
package ly.img.android.events;

import ly.img.android.lannovo.backend.model.EventCall;
import ly.img.android.lannovo.backend.model.EventListener;
import ly.img.android.lannovo.backend.model.state.manager.BrivatixEventDispatcher;

public class $EventCall_ImageStickerLayerSettings_SOLID_COLOR implements EventCall {

    static {
        BrivatixEventDispatcher.eventCalls.put("ImageStickerLayerSettings.SOLID_COLOR", new $EventCall_ImageStickerLayerSettings_SOLID_COLOR());
    }

    @Override
    public void dispatchWorkerThread(EventListener listener, boolean sticky) {
        // readLock acts as a gate: a true result means the matching readUnlock below must run,
        // which the try/finally guarantees.
        if (listener.readLock()) {
            try {
                int i = 0;
                Object o;
                // With get returning X and then null, i goes 0 then 1, and the callback runs once,
                // receiving X and the unchanged sticky flag.
                while ((o = listener.get(i++)) != null) {
                    ((WorkerThread) listener).$callEventOnWorker_ImageStickerLayerSettings_SOLID_COLOR(o, sticky);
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
                    ((MainThread) listener).$callEventOnMain_ImageStickerLayerSettings_SOLID_COLOR(o, sticky);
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
                    ((Synchrony) listener).$callEvent_ImageStickerLayerSettings_SOLID_COLOR(o, sticky);
                }
            } finally {
                listener.readUnlock();
            }
        }
    }

    /**
     * Implemented by the listener itself. T is the element type it expects, though the raw cast in
     * dispatchWorkerThread passes elements as plain Object.
     */
    public interface WorkerThread<T> {
        public void $callEventOnWorker_ImageStickerLayerSettings_SOLID_COLOR(T event, boolean sticky);
    }

    public interface MainThread<T> {
        public void $callEventOnMain_ImageStickerLayerSettings_SOLID_COLOR(T event, boolean sticky);
    }

    public interface Synchrony<T> {
        public void $callEvent_ImageStickerLayerSettings_SOLID_COLOR(T event, boolean sticky);
    }
}
