/*
 * Routes two editor events to an ObviLixLayer receiver. The EditorShowState TRANSFORMATION event
 * runs on the main thread and passes the current EditorShowState to updateFromShowState. The
 * TransformSettings HORIZONTAL_FLIP event is handled synchronously and passes the current
 * TransformSettings to onTransformSettingsChanged. The three name arrays tell the
 * AbstractEventReceiver base which dispatch mode each event uses. When a layer is registered
 * through add, the same two calls are replayed for whichever of these names initStates contains.
 */
package ly.img.android.lannovo.backend.layer;

import ly.img.android.events.$EventCall_EditorShowState_TRANSFORMATION;
import ly.img.android.events.$EventCall_TransformSettings_HORIZONTAL_FLIP;
import ly.img.android.lannovo.backend.model.state.EditorShowState;
import ly.img.android.lannovo.backend.model.state.TransformSettings;
import ly.img.android.lannovo.utils.ThreadUtils;
import ly.img.android.lannovo.backend.model.state.manager.AbstractEventReceiver;

/**
 * Forwards show state and horizontal flip events to a {@link ObviLixLayer}.
 *
 * @see ObviLixLayer
 */
@Deprecated
public class FlipLayerSync extends AbstractEventReceiver implements
        $EventCall_EditorShowState_TRANSFORMATION.MainThread,
        $EventCall_TransformSettings_HORIZONTAL_FLIP.Synchrony {

    /**
     * Each name here must match a Synchrony handler interface that the class implements, here
     * HORIZONTAL_FLIP.
     */
    private static final String[] synchronyEventNames = {
            "TransformSettings.HORIZONTAL_FLIP"
    };
    /**
     * Pairs with the MainThread interface for TRANSFORMATION, so that event's handler is the
     * OnMain variant.
     */
    private static final String[] mainThreadEventNames = {
            "EditorShowState.TRANSFORMATION"
    };
    /**
     * Empty, so none of this receiver's events is routed to a worker thread.
     */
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
        ((ObviLixLayer) receiver).updateFromShowState(getStateModel(EditorShowState.class));
    }

    @Override
    public void $callEvent_TransformSettings_HORIZONTAL_FLIP(final Object receiver, final boolean handleLockMode) {
        ((ObviLixLayer) receiver).onTransformSettingsChanged(getStateModel(TransformSettings.class));
    }

    @Override
    public synchronized void add(final Object receiver) {
        // The cast comes before super.add, so a receiver that is not an ObviLixLayer throws
        // ClassCastException and is never registered.
        final ObviLixLayer layer = (ObviLixLayer) receiver;
        super.add(layer);
        if (initStates.contains("EditorShowState.TRANSFORMATION")) {
            // Posted through ThreadUtils so the replayed show-state update runs on the main
            // thread, just as the live TRANSFORMATION handler does.
            ThreadUtils.runOnMainThread(new ThreadUtils.MainThreadTask() {
                @Override
                public void run() {
                    layer.updateFromShowState(FlipLayerSync.this.getStateModel(EditorShowState.class));
                }
            });
        }
        if (initStates.contains("TransformSettings.HORIZONTAL_FLIP")) {
            // Called directly on the thread that calls add, matching the synchronous dispatch of
            // the flip event.
            layer.onTransformSettingsChanged(getStateModel(TransformSettings.class));
        }
    }
}
