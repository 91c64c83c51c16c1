package ly.img.android.lannovo.backend.operator.rox;

import ly.img.android.events.$EventCall_ProgressState_EXPORT_START;
import ly.img.android.events.$EventCall_TransformSettings_ASPECT;

/** Marks {@link RoxCropMaskOperation}s dirty when the aspect changes or an export starts. */
@Deprecated
public class RoxCropMaskOperationAccessor
        extends ly.img.android.lannovo.backend.model.state.manager.AbstractEventReceiver
        implements
            $EventCall_TransformSettings_ASPECT.Synchrony,
            $EventCall_ProgressState_EXPORT_START.Synchrony {
    /**
     * Two unrelated events share one reaction. Each needs its Synchrony interface above and a
     * matching check in add.
     */
    private static final String[] a = {
                "ProgressState.EXPORT_START",
                "TransformSettings.ASPECT"
    };

    private static final String[] c = {

	};

	private static final String[] b = {

	};

    /**
     * T and t0 both only flag dirty, so either event produces the same result.
     */
    @Override
    public void $callEvent_TransformSettings_ASPECT(Object operation, boolean initialised) {
        ((RoxCropMaskOperation) operation).flagAsDirty();
    }

    @Override
    public void $callEvent_ProgressState_EXPORT_START(Object operation, boolean initialised) {
        ((RoxCropMaskOperation) operation).flagAsDirty();
	}

    @Override
    public synchronized void add(final Object operationObject) {
        super.add((RoxCropMaskOperation) operationObject);

        // Either name in initStates flags a newly added operation dirty at once.
        if(initStates.contains("TransformSettings.ASPECT") || initStates.contains("ProgressState.EXPORT_START")) {
            ((RoxCropMaskOperation) operationObject).flagAsDirty();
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
