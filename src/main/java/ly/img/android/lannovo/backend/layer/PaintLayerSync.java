/*
 * Feeds editor show state events to a PaintGlLayer. The TRANSFORMATION event is handled on the
 * main thread and passes the current EditorShowState to updateFromShowState. The
 * CANCELED_LAYER_EVENT event is handled synchronously and calls onCleared with the layer's
 * painting, but only when that painting holds at least one chunk. The add method registers the
 * layer and then replays both behaviours for the names found in initStates, keeping the same
 * thread split and the same empty-painting check.
 */
package ly.img.android.lannovo.backend.layer;

import ly.img.android.events.$EventCall_EditorShowState_CANCELED_LAYER_EVENT;
import ly.img.android.events.$EventCall_EditorShowState_TRANSFORMATION;
import ly.img.android.lannovo.backend.model.state.EditorShowState;
import ly.img.android.lannovo.utils.ThreadUtils;
import ly.img.android.lannovo.backend.model.state.manager.AbstractEventReceiver;

/**
 * Forwards editor show state events to a {@link PaintGlLayer}.
 *
 * @see PaintGlLayer
 */
@Deprecated
public class PaintLayerSync extends AbstractEventReceiver implements
        $EventCall_EditorShowState_TRANSFORMATION.MainThread,
        $EventCall_EditorShowState_CANCELED_LAYER_EVENT.Synchrony {

    /**
     * Only the cancel event is dispatched synchronously; TRANSFORMATION is listed as a main-thread
     * event.
     */
    private static final String[] synchronyEventNames = {
            "EditorShowState.CANCELED_LAYER_EVENT",
    };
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
        ((PaintGlLayer) receiver).updateFromShowState(getStateModel(EditorShowState.class));
    }

    @Override
    public void $callEvent_EditorShowState_CANCELED_LAYER_EVENT(final Object receiver, final boolean handleLockMode) {
        // When the painting's chunk list is empty, nothing is cleared and onCleared is never
        // called, so cancelling an untouched paint layer has no effect on it.
        PaintGlLayer layer = (PaintGlLayer) receiver;
        if (!layer.getPainting().getChunks().isEmpty()) {
            layer.onCleared(layer.getPainting());
        }
    }

    @Override
    public synchronized void add(final Object receiver) {
        // The cast comes before super.add, so a receiver that is not a PaintGlLayer throws
        // ClassCastException without being registered.
        final PaintGlLayer layer = (PaintGlLayer) receiver;
        super.add(layer);
        if (initStates.contains("EditorShowState.TRANSFORMATION")) {
            // Posted to the main thread to match the MainThread dispatch of the live
            // TRANSFORMATION handler.
            ThreadUtils.runOnMainThread(new ThreadUtils.MainThreadTask() {
                @Override
                public void run() {
                    layer.updateFromShowState(PaintLayerSync.this.getStateModel(EditorShowState.class));
                }
            });
        }
        // This applies the same non-empty check as the cancel handler, so a layer whose painting
        // has no chunks is left as is even when the cancel event is in initStates.
        if (initStates.contains("EditorShowState.CANCELED_LAYER_EVENT") && !layer.getPainting().getChunks().isEmpty()) {
            layer.onCleared(layer.getPainting());
        }
    }
}
