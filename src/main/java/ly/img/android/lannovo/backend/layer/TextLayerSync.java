/*
 * Routes two editor events to a TextGlLayer. The TRANSFORMATION event is handled on the main
 * thread and passes the current EditorShowState to updateFromShowState. The HORIZONTAL_FLIP event
 * is handled synchronously and passes the current TransformSettings to syncTransformSettings. The
 * add method registers the layer and then replays whichever of the two calls initStates names,
 * keeping the same thread for each.
 */
package ly.img.android.lannovo.backend.layer;

import ly.img.android.events.$EventCall_EditorShowState_TRANSFORMATION;
import ly.img.android.events.$EventCall_TransformSettings_HORIZONTAL_FLIP;
import ly.img.android.lannovo.backend.model.state.EditorShowState;
import ly.img.android.lannovo.backend.model.state.TransformSettings;
import ly.img.android.lannovo.utils.ThreadUtils;
import ly.img.android.lannovo.backend.model.state.manager.AbstractEventReceiver;

/**
 * Forwards show state and horizontal flip events to a {@link TextGlLayer}.
 *
 * @see TextGlLayer
 */
@Deprecated
public class TextLayerSync extends AbstractEventReceiver implements
        $EventCall_EditorShowState_TRANSFORMATION.MainThread,
        $EventCall_TransformSettings_HORIZONTAL_FLIP.Synchrony {

    /**
     * This name must match the HORIZONTAL_FLIP Synchrony interface implemented above.
     */
    private static final String[] synchronyEventNames = {
            "TransformSettings.HORIZONTAL_FLIP"
    };
    /**
     * This name pairs with the MainThread interface, so TRANSFORMATION is handled by the OnMain
     * handler method.
     */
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
        ((TextGlLayer) receiver).updateFromShowState(getStateModel(EditorShowState.class));
    }

    /**
     * The flip is passed on as the whole TransformSettings model, not as a single flag, and
     * syncTransformSettings reads what it needs from it.
     */
    @Override
    public void $callEvent_TransformSettings_HORIZONTAL_FLIP(final Object receiver, final boolean handleLockMode) {
        ((TextGlLayer) receiver).syncTransformSettings(getStateModel(TransformSettings.class));
    }

    @Override
    public synchronized void add(final Object receiver) {
        // The cast comes before super.add, so a receiver that is not a TextGlLayer throws
        // ClassCastException without being registered.
        final TextGlLayer layer = (TextGlLayer) receiver;
        super.add(layer);
        if (initStates.contains("EditorShowState.TRANSFORMATION")) {
            // Posted to the main thread to match the live handler, while the flip replay below
            // runs directly on the calling thread.
            ThreadUtils.runOnMainThread(new ThreadUtils.MainThreadTask() {
                @Override
                public void run() {
                    layer.updateFromShowState(TextLayerSync.this.getStateModel(EditorShowState.class));
                }
            });
        }
        if (initStates.contains("TransformSettings.HORIZONTAL_FLIP")) {
            // Runs synchronously in add, matching the Synchrony dispatch of the flip event.
            layer.syncTransformSettings(getStateModel(TransformSettings.class));
        }
    }
}
