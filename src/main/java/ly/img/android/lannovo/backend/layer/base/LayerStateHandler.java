/*
 * Relays the EditorShowState.TRANSFORMATION event to Layer2 layers. Here the event is listed only
 * among the synchronous names, so applyShowState runs on the dispatching thread rather than being
 * posted. add stores the layer and, if the state is already in initStates, applies it inline, so
 * the layer's transformation copy is current when add returns.
 */
package ly.img.android.lannovo.backend.layer.base;

import ly.img.android.events.$EventCall_EditorShowState_TRANSFORMATION;
import ly.img.android.lannovo.backend.model.state.EditorShowState;
import ly.img.android.lannovo.backend.model.state.manager.AbstractEventReceiver;

/**
 * Forwards {@link EditorShowState} transformation events to {@link Layer2} layers synchronously.
 */
@Deprecated
public class LayerStateHandler extends AbstractEventReceiver implements $EventCall_EditorShowState_TRANSFORMATION.Synchrony<Layer2> {

    private static final String[] synchronyEventNames = new String[]{"EditorShowState.TRANSFORMATION"};
    private static final String[] mainThreadEventNames = new String[0];
    private static final String[] workerThreadEventNames = new String[0];

    public LayerStateHandler() { }

    @Override
    public synchronized void add(Object layer) {
        // The cast rejects anything other than a Layer2 before it reaches the base receiver.
        super.add((Layer2) layer);
        if (initStates.contains("EditorShowState.TRANSFORMATION")) {
            ((Layer2) layer).applyShowState(getStateModel(EditorShowState.class));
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
    public void $callEvent_EditorShowState_TRANSFORMATION(Layer2 layer2, boolean isInit) {
        layer2.applyShowState(getStateModel(EditorShowState.class));
    }
}
