/*
 * Keeps a TransformUILayer in step with the editor's transform state. Unlike the other sync
 * classes here, it extends LayerStateHandler. The TRANSFORMATION event is listed as synchronous
 * and handled by overriding the base class handler: the base handling runs first, then
 * applyShowState receives the current EditorShowState. The aspect and rotation events are
 * dispatched on the main thread and both call refreshTransform. The add method replays these calls
 * for the names in initStates.
 */
package ly.img.android.lannovo.backend.layer;

import ly.img.android.events.$EventCall_TransformSettings_ASPECT;
import ly.img.android.events.$EventCall_TransformSettings_ROTATION;
import ly.img.android.lannovo.backend.layer.base.Layer2;
import ly.img.android.lannovo.backend.layer.base.LayerStateHandler;
import ly.img.android.lannovo.backend.model.state.EditorShowState;
import ly.img.android.lannovo.utils.ThreadUtils;

/**
 * Forwards transformation, aspect and rotation events to a {@link TransformUILayer}.
 *
 * @see TransformUILayer
 */
@Deprecated
public class TransformLayerSync extends LayerStateHandler implements
        $EventCall_TransformSettings_ASPECT.MainThread,
        $EventCall_TransformSettings_ROTATION.MainThread
        {

    /**
     * TRANSFORMATION appears here without its own $EventCall interface, because its handler is the
     * LayerStateHandler method that is overridden below.
     */
    private static final String[] synchronyEventNames = {
            "EditorShowState.TRANSFORMATION"
    };
    /**
     * Both main-thread events lead to the same refreshTransform call.
     */
    private static final String[] mainThreadEventNames = {
            "TransformSettings.ASPECT",
            "TransformSettings.ROTATION"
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
    public void $callEventOnMain_TransformSettings_ROTATION(final Object receiver, final boolean handleLockMode) {
        ((TransformUILayer) receiver).refreshTransform();
    }

    @Override
    public void $callEventOnMain_TransformSettings_ASPECT(final Object receiver, final boolean handleLockMode) {
        ((TransformUILayer) receiver).refreshTransform();
    }

    /**
     * The override takes a Layer2 rather than an Object, and the cast assumes every layer routed
     * here is a TransformUILayer.
     */
    @Override
    public void $callEvent_EditorShowState_TRANSFORMATION(final Layer2 layer, final boolean handleLockMode) {
        // Calls the LayerStateHandler handling first, then passes the current EditorShowState to
        // the layer.
        super.$callEvent_EditorShowState_TRANSFORMATION(layer, handleLockMode);
        ((TransformUILayer) layer).applyShowState(getStateModel(EditorShowState.class));
    }

    @Override
    public synchronized void add(final Object receiver) {
        // The cast comes before super.add, so a receiver that is not a TransformUILayer throws
        // ClassCastException and is never registered.
        final TransformUILayer layer = (TransformUILayer) receiver;
        super.add(layer);
        if (initStates.contains("EditorShowState.TRANSFORMATION")) {
            // This call runs directly on the thread calling add, matching the synchronous dispatch
            // of TRANSFORMATION, and it skips the base class handling that the event path runs
            // first.
            layer.applyShowState(getStateModel(EditorShowState.class));
        }
        if (initStates.contains("TransformSettings.ASPECT")) {
            // Posted to the main thread, as the ASPECT handler is dispatched there.
            ThreadUtils.runOnMainThread(new ThreadUtils.MainThreadTask() {
                @Override
                public void run() {
                    layer.refreshTransform();
                }
            });
        }
        if (initStates.contains("TransformSettings.ROTATION")) {
            // This check is independent of the ASPECT check above, so when initStates holds both
            // ASPECT and ROTATION, refreshTransform is posted twice.
            ThreadUtils.runOnMainThread(new ThreadUtils.MainThreadTask() {
                @Override
                public void run() {
                    layer.refreshTransform();
                }
            });
        }
    }
}
