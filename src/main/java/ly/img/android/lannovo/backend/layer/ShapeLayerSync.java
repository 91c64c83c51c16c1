/*
 * Passes the current EditorShowState to a ShapeGlLayer whenever the TRANSFORMATION event fires.
 * That event is its only one, and it is handled on the main thread. The add method registers the
 * layer and, if initStates contains that event name, posts the same updateFromShowState call to
 * the main thread.
 */
package ly.img.android.lannovo.backend.layer;

import ly.img.android.events.$EventCall_EditorShowState_TRANSFORMATION;
import ly.img.android.lannovo.backend.model.state.EditorShowState;
import ly.img.android.lannovo.utils.ThreadUtils;
import ly.img.android.lannovo.backend.model.state.manager.AbstractEventReceiver;

/**
 * Forwards editor show state events to a {@link ShapeGlLayer}.
 *
 * @see ShapeGlLayer
 */
@Deprecated
public class ShapeLayerSync extends AbstractEventReceiver implements
        $EventCall_EditorShowState_TRANSFORMATION.MainThread {

    /**
     * Empty, like the worker-thread list, so TRANSFORMATION is the only event this receiver
     * handles.
     */
    private static final String[] synchronyEventNames = {};
    private static final String[] mainThreadEventNames = {
            "EditorShowState.TRANSFORMATION"
    };
    private static final String[] workerThreadEventNames = {};

    @Override
    public String[] getSynchronyEventNames() {
        return synchronyEventNames;
    }

    @Override
    public String[] getMainThreadEventNames() {
        return mainThreadEventNames;
    }

    @Override
    public String[] getWorkerThreadEventNames() {
        return workerThreadEventNames;
    }

    @Override
    public void $callEventOnMain_EditorShowState_TRANSFORMATION(final Object receiver, final boolean handleLockMode) {
        ((ShapeGlLayer) receiver).updateFromShowState(getStateModel(EditorShowState.class));
    }

    @Override
    public synchronized void add(final Object receiver) {
        // The cast comes before super.add, so a receiver of the wrong type throws
        // ClassCastException and is never registered.
        final ShapeGlLayer layer = (ShapeGlLayer) receiver;
        super.add(layer);
        if (initStates.contains("EditorShowState.TRANSFORMATION")) {
            // Run through ThreadUtils so the replayed update runs on the main thread, as the live
            // handler does, rather than on the thread calling add.
            ThreadUtils.runOnMainThread(new ThreadUtils.MainThreadTask() {
                @Override
                public void run() {
                    layer.updateFromShowState(ShapeLayerSync.this.getStateModel(EditorShowState.class));
                }
            });
        }
    }
}
