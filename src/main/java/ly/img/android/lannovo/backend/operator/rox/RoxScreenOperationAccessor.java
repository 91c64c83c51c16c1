package ly.img.android.lannovo.backend.operator.rox;

import ly.img.android.events.$EventCall_EditorShowState_PREVIEW_DIRTY;

/** Marks {@link RoxScreenOperation}s dirty when the editor preview changes. */
@Deprecated
public class RoxScreenOperationAccessor
        extends ly.img.android.lannovo.backend.model.state.manager.AbstractEventReceiver
        implements
            $EventCall_EditorShowState_PREVIEW_DIRTY.Synchrony {
    /**
     * This is the only event handled. It must match the Synchrony interface above and the name
     * checked in add.
     */
    private static final String[] a = {
                "EditorShowState.PREVIEW_DIRTY"
    };

    private static final String[] c = {
	};

	private static final String[] b = {

	};

    @Override
    public synchronized void add(final Object operationObject) {
        super.add((RoxScreenOperation) operationObject);

        // An operation added after PREVIEW_DIRTY is already in initStates is flagged dirty
        // immediately.
        if(initStates.contains("EditorShowState.PREVIEW_DIRTY")) {
            ((RoxScreenOperation) operationObject).flagAsDirty();
        }
    }

    /**
     * Flags the operation dirty regardless of initialised.
     */
    @Override
    public void $callEvent_EditorShowState_PREVIEW_DIRTY(final Object operation, final boolean initialised) {
        ((RoxScreenOperation) operation).flagAsDirty();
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
