package ly.img.android.lannovo.backend.operator.rox;

import ly.img.android.events.$EventCall_EditorShowState_CANVAS_MODE;
import ly.img.android.events.$EventCall_HistoryState_HISTORY_CREATED;
import ly.img.android.events.$EventCall_LayerListSettings_LAYER_LIST;
import ly.img.android.events.$EventCall_LayerListSettings_PREVIEW_DIRTY;
import ly.img.android.events.$EventCall_TransformSettings_TRANSFORMATION;

/** Marks {@link RoxLayerCombineOperation}s dirty when layers, history, transformation or canvas mode change. */
@Deprecated
public class RoxLayerCombineOperationAccessor extends ly.img.android.lannovo.backend.model.state.manager.AbstractEventReceiver
        implements
            $EventCall_LayerListSettings_LAYER_LIST.Synchrony,
            $EventCall_HistoryState_HISTORY_CREATED.Synchrony,
            $EventCall_LayerListSettings_PREVIEW_DIRTY.Synchrony,
            $EventCall_TransformSettings_TRANSFORMATION.Synchrony,
            $EventCall_EditorShowState_CANVAS_MODE.Synchrony {
    /**
     * Five events are handled. Each needs its Synchrony interface above, its own callback below
     * and a check in add.
     */
    private static final String[] a = {
        "LayerListSettings.LAYER_LIST",
        "HistoryState.HISTORY_CREATED",
        "LayerListSettings.PREVIEW_DIRTY",
        "TransformSettings.TRANSFORMATION",
        "EditorShowState.CANVAS_MODE"
    };

    private static final String[] c = {

	};

	private static final String[] b = {

	};

    /**
     * All five callbacks (S, j1, k1, u, w0) only flag the operation dirty, whatever initialised
     * is.
     */
    @Override
    public void $callEvent_LayerListSettings_LAYER_LIST(Object operation, boolean initialised) {
        ((RoxLayerCombineOperation) operation).flagAsDirty();
    }

    @Override
    public void $callEvent_HistoryState_HISTORY_CREATED(Object operation, boolean initialised) {
        ((RoxLayerCombineOperation) operation).flagAsDirty();
    }

    @Override
    public void $callEvent_LayerListSettings_PREVIEW_DIRTY(Object operation, boolean initialised) {
        ((RoxLayerCombineOperation) operation).flagAsDirty();
    }

    @Override
    public void $callEvent_TransformSettings_TRANSFORMATION(Object operation, boolean initialised) {
        ((RoxLayerCombineOperation) operation).flagAsDirty();
    }

    @Override
    public void $callEvent_EditorShowState_CANVAS_MODE(Object operation, boolean initialised) {
        ((RoxLayerCombineOperation) operation).flagAsDirty();
    }

    @Override
    public synchronized void add(final Object operationObject) {
        super.add((RoxLayerCombineOperation) operationObject);

            // Any of the five names in initStates flags the newly added operation dirty. Adding an
            // event to the list also requires adding it here.
            if(initStates.contains("EditorShowState.CANVAS_MODE") ||
            initStates.contains("HistoryState.HISTORY_CREATED") ||
            initStates.contains("LayerListSettings.LAYER_LIST") ||
            initStates.contains("LayerListSettings.PREVIEW_DIRTY") ||
            initStates.contains("TransformSettings.TRANSFORMATION")) {
            ((RoxLayerCombineOperation) operationObject).flagAsDirty();
        }
    }

    @Override
    public String[] getMainThreadEventNames() {
        return b;
    }

    @Override
    public String[] getSynchronyEventNames() {
        return a;
    }

    @Override
    public String[] getWorkerThreadEventNames() {
        return c;
    }

}
