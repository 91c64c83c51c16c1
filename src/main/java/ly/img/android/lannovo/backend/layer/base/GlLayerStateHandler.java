/*
 * Relays the EditorShowState.TRANSFORMATION event to GlLayerBase layers by calling
 * updateFromShowState with the current EditorShowState. The three name arrays tell the base
 * receiver how each event is delivered, and only the main-thread list holds a name. If that event
 * is already in initStates when a layer is added, add posts an update to the main thread so the
 * new layer gets the state without waiting for the next change.
 */
package ly.img.android.lannovo.backend.layer.base;

import ly.img.android.events.$EventCall_EditorShowState_TRANSFORMATION;
import ly.img.android.lannovo.backend.model.state.EditorShowState;
import ly.img.android.lannovo.backend.model.state.manager.AbstractEventReceiver;
import ly.img.android.lannovo.utils.ThreadUtils;

/**
 * Forwards {@link EditorShowState} transformation events to {@link GlLayerBase} layers on the main thread.
 */
@Deprecated
public class GlLayerStateHandler extends AbstractEventReceiver implements $EventCall_EditorShowState_TRANSFORMATION.MainThread {

    private static final String[] synchronyEventNames = new String[0];
    /**
     * Must match the name checked in add and handled by
     * $callEventOnMain_EditorShowState_TRANSFORMATION.
     */
    private static final String[] mainThreadEventNames = new String[]{"EditorShowState.TRANSFORMATION"};
    private static final String[] workerThreadEventNames = new String[0];

    public GlLayerStateHandler() { }

    @Override
    public synchronized void add(Object glLayer) {
        // The cast runs before super.add, so a non-GlLayerBase object throws ClassCastException
        // and is never stored.
        super.add((GlLayerBase) glLayer);
        if (initStates.contains("EditorShowState.TRANSFORMATION")) {
            ThreadUtils.runOnMainThread(new ThreadUtils.MainThreadTask() {
                @Override
                public void run() {
                    ((GlLayerBase) glLayer).updateFromShowState(GlLayerStateHandler.this.getStateModel(EditorShowState.class));
                }
            });
        }
    }

    @Override
    public String[] getMainThreadEventNames() {
        return mainThreadEventNames;
    }

    @Override
    public String[] getSynchronyEventNames() {
        return synchronyEventNames;
    }

    @Override
    public String[] getWorkerThreadEventNames() {
        return workerThreadEventNames;
    }

    @Override
    public void $callEventOnMain_EditorShowState_TRANSFORMATION(Object glLayer, boolean isInit) {
        ((GlLayerBase) glLayer).updateFromShowState(getStateModel(EditorShowState.class));
    }
}
