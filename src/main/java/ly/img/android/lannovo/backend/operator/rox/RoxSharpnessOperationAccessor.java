package ly.img.android.lannovo.backend.operator.rox;

import ly.img.android.events.$EventCall_ColorAdjustmentSettings_SHARPNESS;

/** Marks {@link RoxSharpnessOperation}s dirty when the sharpness changes. */
@Deprecated
public class RoxSharpnessOperationAccessor
        extends ly.img.android.lannovo.backend.model.state.manager.AbstractEventReceiver
        implements
            $EventCall_ColorAdjustmentSettings_SHARPNESS.Synchrony {
    /**
     * This is the only event handled. It must match the Synchrony interface above and the name
     * checked in add.
     */
    private static final String[] a = {
                "ColorAdjustmentSettings.SHARPNESS"
    };

    private static final String[] c = {

	};

	private static final String[] b = {

	};

    /**
     * Flags the operation dirty and ignores initialised.
     */
    @Override
    public void $callEvent_ColorAdjustmentSettings_SHARPNESS(Object operation, boolean initialised) {
        ((RoxSharpnessOperation) operation).flagAsDirty();
    }

    @Override
    public synchronized void add(final Object operationObject) {
        super.add((RoxSharpnessOperation) operationObject);

        // If SHARPNESS is already in initStates, the new operation is flagged dirty on add.
        if(initStates.contains("ColorAdjustmentSettings.SHARPNESS")) {
            ((RoxSharpnessOperation) operationObject).flagAsDirty();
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
