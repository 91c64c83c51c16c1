/*
 * Maps the key "ImageStickerLayerSettings.POSITION" to a single instance of this class in
 * BrivatixEventDispatcher.eventCalls from its static block, then passes the event to a listener on
 * request. The three dispatch methods share one shape: lock for reading, call the nested interface
 * method once per element that get returns, stop at the first null, and unlock. They differ only
 * in which interface the listener is cast to: worker, main or synchronous.
 */
package ly.img.android.events;

import ly.img.android.lannovo.backend.model.EventCall;
import ly.img.android.lannovo.backend.model.EventListener;
import ly.img.android.lannovo.backend.model.state.manager.BrivatixEventDispatcher;

public class $EventCall_ImageStickerLayerSettings_POSITION implements EventCall {

    static {
        BrivatixEventDispatcher.eventCalls.put("ImageStickerLayerSettings.POSITION", new $EventCall_ImageStickerLayerSettings_POSITION());
    }

    @Override
    public void dispatchWorkerThread(EventListener listener, boolean sticky) {
        if (listener.readLock()) {
            try {
                int i = 0;
                Object o;
                // The listener, not the element, is cast, so if it does not implement WorkerThread
                // a ClassCastException leaves the loop and the finally block still unlocks.
                while ((o = listener.get(i++)) != null) {
                    ((WorkerThread) listener).$callEventOnWorker_ImageStickerLayerSettings_POSITION(o, sticky);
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
                    ((MainThread) listener).$callEventOnMain_ImageStickerLayerSettings_POSITION(o, sticky);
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
                    ((Synchrony) listener).$callEvent_ImageStickerLayerSettings_POSITION(o, sticky);
                }
            } finally {
                listener.readUnlock();
            }
        }
    }

    /**
     * Callback the listener implements to receive this event through dispatchWorkerThread.
     */
    public interface WorkerThread<T> {
        public void $callEventOnWorker_ImageStickerLayerSettings_POSITION(T event, boolean sticky);
    }

    public interface MainThread<T> {
        public void $callEventOnMain_ImageStickerLayerSettings_POSITION(T event, boolean sticky);
    }

    public interface Synchrony<T> {
        public void $callEvent_ImageStickerLayerSettings_POSITION(T event, boolean sticky);
    }
}
