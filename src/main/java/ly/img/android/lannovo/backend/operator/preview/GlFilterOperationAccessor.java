package ly.img.android.lannovo.backend.operator.preview;

import ly.img.android.events.$EventCall_FilterSettings_FILTER;
import ly.img.android.events.$EventCall_FilterSettings_INTENSITY;

/** Marks {@link GlFilterOperation}s dirty when the filter or its intensity changes. */
@Deprecated
public class GlFilterOperationAccessor
        extends ly.img.android.lannovo.backend.model.state.manager.AbstractEventReceiver
        implements
            $EventCall_FilterSettings_INTENSITY.Synchrony,
            $EventCall_FilterSettings_FILTER.Synchrony {
    /**
     * These are the events delivered synchronously. The list must match the Synchrony interfaces
     * implemented above and the names checked in add.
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
     * Both filter callbacks only flag the operation dirty. The initialised argument is ignored.
     */
    @Override
    public void $callEvent_FilterSettings_INTENSITY(Object operation, boolean initialised) {
        ((GlFilterOperation) operation).flagAsDirty();
    }

    /**
     * If initStates already holds either filter event name, the new operation is flagged dirty at
     * once instead of waiting for the next event.
     */
    @Override
    public synchronized void add(final Object operationObject) {
        super.add((GlFilterOperation) operationObject);

        if(initStates.contains("FilterSettings.FILTER") || initStates.contains("FilterSettings.INTENSITY")) {
            ((GlFilterOperation) operationObject).flagAsDirty();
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
        ((GlFilterOperation) operation).flagAsDirty();
    }

}
