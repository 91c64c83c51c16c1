package ly.img.android.lannovo.backend.operator.rox;

import ly.img.android.events.$EventCall_FilterSettings_FILTER;
import ly.img.android.events.$EventCall_FilterSettings_INTENSITY;

/** Marks {@link RoxFilterOperation}s dirty when the filter or its intensity changes. */
@Deprecated
public class RoxFilterOperationAccessor
        extends ly.img.android.lannovo.backend.model.state.manager.AbstractEventReceiver
        implements
            $EventCall_FilterSettings_INTENSITY.Synchrony,
            $EventCall_FilterSettings_FILTER.Synchrony {
    /**
     * These are the synchronous events. They must match the two Synchrony interfaces above and the
     * names checked in add.
     */
    private static final String[] a = {
                "FilterSettings.INTENSITY",
                "FilterSettings.FILTER"
    };

    private static final String[] c = {
	};

	private static final String[] b = {

	};

    /**
     * W and h0 do the same thing: flag dirty, ignoring initialised.
     */
    @Override
    public void $callEvent_FilterSettings_INTENSITY(Object operation, boolean initialised) {
        ((RoxFilterOperation) operation).flagAsDirty();
    }

    @Override
    public synchronized void add(final Object operationObject) {
        // If either filter event name is already in initStates, the operation is flagged dirty
        // right after being registered.
        super.add((RoxFilterOperation) operationObject);

        if(initStates.contains("FilterSettings.FILTER") || initStates.contains("FilterSettings.INTENSITY")) {
            ((RoxFilterOperation) operationObject).flagAsDirty();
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

    @Override
    public void $callEvent_FilterSettings_FILTER(final Object operation, final boolean initialised) {
        ((RoxFilterOperation) operation).flagAsDirty();
    }
}
