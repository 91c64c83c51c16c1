package ly.img.android.lannovo.backend.operator.rox;

import ly.img.android.events.$EventCall_FocusSettings_GRADIENT_RADIUS;
import ly.img.android.events.$EventCall_FocusSettings_INTENSITY;
import ly.img.android.events.$EventCall_FocusSettings_MODE;
import ly.img.android.events.$EventCall_FocusSettings_POSITION;

/** Marks {@link RoxFocusOperation}s dirty when any focus setting changes. */
@Deprecated
public class RoxFocusOperationAccessor
        extends ly.img.android.lannovo.backend.model.state.manager.AbstractEventReceiver
        implements
            $EventCall_FocusSettings_INTENSITY.Synchrony,
            $EventCall_FocusSettings_MODE.Synchrony,
            $EventCall_FocusSettings_POSITION.Synchrony,
            $EventCall_FocusSettings_GRADIENT_RADIUS.Synchrony {
    /**
     * Four focus events are handled. Each needs its Synchrony interface above and a check in add.
     */
    private static final String[] a = {
                "FocusSettings.INTENSITY",
                "FocusSettings.MODE",
                "FocusSettings.POSITION",
                "FocusSettings.GRADIENT_RADIUS"
    };

    private static final String[] c = {

	};

	private static final String[] b = {

	};

    /**
     * All four focus callbacks (N0, c1, s1, x) share one action: flag dirty, ignoring initialised.
     */
    @Override
    public void $callEvent_FocusSettings_INTENSITY(Object operation, boolean initialised) {
        ((RoxFocusOperation) operation).flagAsDirty();
    }

    @Override
    public synchronized void add(final Object operationObject) {
        super.add((RoxFocusOperation) operationObject);

        // Any one of the four names in initStates is enough to flag a newly added operation dirty.
        if(initStates.contains("FocusSettings.GRADIENT_RADIUS") || initStates.contains("FocusSettings.INTENSITY")
                || initStates.contains("FocusSettings.POSITION")
                || initStates.contains("FocusSettings.MODE")) {
            ((RoxFocusOperation) operationObject).flagAsDirty();
        }
    }

    @Override
    public void $callEvent_FocusSettings_MODE(Object operation, boolean initialised) {
        ((RoxFocusOperation) operation).flagAsDirty();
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

    @Override
    public void $callEvent_FocusSettings_POSITION(final Object operation, final boolean initialised) {
        ((RoxFocusOperation) operation).flagAsDirty();
    }

    @Override
    public void $callEvent_FocusSettings_GRADIENT_RADIUS(final Object operation, final boolean initialised) {
        ((RoxFocusOperation) operation).flagAsDirty();
    }

}
