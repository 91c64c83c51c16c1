package ly.img.android.lannovo.backend.operator.rox;

import ly.img.android.events.$EventCall_ColorAdjustmentSettings_CLARITY;

/** Marks {@link RoxClarityOperation}s dirty when the clarity changes. */
@Deprecated
public class RoxClarityOperationAccessor
        extends ly.img.android.lannovo.backend.model.state.manager.AbstractEventReceiver
        implements $EventCall_ColorAdjustmentSettings_CLARITY.Synchrony {
    /**
     * This is the only event handled. It must match the Synchrony interface above and the name
     * checked in add.
     */
    private static final String[] a = {
                "ColorAdjustmentSettings.CLARITY"
    };

    private static final String[] c = {
	};

	private static final String[] b = {

	};

    /**
     * If CLARITY is already in initStates, the operation is flagged dirty immediately on add.
     */
    @Override
    public synchronized void add(final Object operationObject) {
        super.add((RoxClarityOperation) operationObject);

        if(initStates.contains("ColorAdjustmentSettings.CLARITY")) {
            ((RoxClarityOperation) operationObject).flagAsDirty();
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

    /**
     * Flags the operation dirty and ignores initialised.
     */
    @Override
    public void $callEvent_ColorAdjustmentSettings_CLARITY(final Object operation, final boolean initialised) {
        ((RoxClarityOperation) operation).flagAsDirty();
    }

}
