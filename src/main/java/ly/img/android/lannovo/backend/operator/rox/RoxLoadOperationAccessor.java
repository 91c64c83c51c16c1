package ly.img.android.lannovo.backend.operator.rox;

import ly.img.android.events.$EventCall_EditorShowState_IMAGE_RECT;

/** Forwards image rect changes to {@link RoxLoadOperation}s on the worker thread. */
@Deprecated
public class RoxLoadOperationAccessor
        extends ly.img.android.lannovo.backend.model.state.manager.AbstractEventReceiver
        implements $EventCall_EditorShowState_IMAGE_RECT.WorkerThread {
    /**
     * There are no synchronous events. IMAGE_RECT is delivered only on the worker thread.
     */
    private static final String[] a = {

                };
    private static final String[] c = {
                "EditorShowState.IMAGE_RECT"
    };

    private static final String[] b = {

    };

    @Override
    public void $callEventOnWorker_EditorShowState_IMAGE_RECT(Object operation, boolean initialised) {
            // loadSource() is called only when initialised is false.
            if(!initialised)
                    ((RoxLoadOperation) operation).loadSource();
    }

    /**
     * Unlike the other classes, add never consults initStates, so nothing happens until the next
     * IMAGE_RECT.
     */
    @Override
    public synchronized void add(final Object operationObject) {
            super.add((RoxLoadOperation) operationObject);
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
