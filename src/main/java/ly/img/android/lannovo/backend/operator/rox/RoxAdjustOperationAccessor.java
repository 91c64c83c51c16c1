package ly.img.android.lannovo.backend.operator.rox;

import ly.img.android.events.$EventCall_ColorAdjustmentSettings_PREVIEW_DIRTY;

/** Marks {@link RoxAdjustOperation}s dirty when the color adjustment preview changes. */
@Deprecated
public class RoxAdjustOperationAccessor
        extends ly.img.android.lannovo.backend.model.state.manager.AbstractEventReceiver
        implements
            $EventCall_ColorAdjustmentSettings_PREVIEW_DIRTY.Synchrony {
    /**
     * This is the only event handled. It must stay in step with the implemented Synchrony
     * interface and the name checked in add.
     */
    private static final String[] a = {
                "ColorAdjustmentSettings.PREVIEW_DIRTY"
    };

    private static final String[] c = {
	};

    private static final String[] b = {

    };

    /**
     * Flags the operation dirty whatever the initialised value.
     */
    @Override
    public void $callEvent_ColorAdjustmentSettings_PREVIEW_DIRTY(Object operation, boolean initialised) {
        ((RoxAdjustOperation) operation).flagAsDirty();
    }

    /**
     * An operation added after PREVIEW_DIRTY already appears in initStates is flagged dirty
     * straight away.
     */
    @Override
    public synchronized void add(final Object operationObject) {
        super.add((RoxAdjustOperation) operationObject);

        if(initStates.contains("ColorAdjustmentSettings.PREVIEW_DIRTY")) {
            ((RoxAdjustOperation) operationObject).flagAsDirty();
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
