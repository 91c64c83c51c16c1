package ly.img.android.lannovo.backend.operator.rox;

import java.util.Objects;

import ly.img.android.events.$EventCall_EditorSaveState_EXPORT_DONE;
import ly.img.android.events.$EventCall_EditorSaveState_EXPORT_START;
import ly.img.android.events.$EventCall_EditorShowState_RESUME;
import ly.img.android.events.$EventCall_TrimSettings_END_TIME;
import ly.img.android.events.$EventCall_TrimSettings_START_TIME;
import ly.img.android.events.$EventCall_VideoCompositionSettings_VIDEO_LIST_CHANGED;
import ly.img.android.events.$EventCall_VideoCompositionSettings_VIDEO_SELECTED;
import ly.img.android.events.$EventCall_VideoCompositionSettings_VIDEO_START_TIME;
import ly.img.android.events.$EventCall_VideoState_REQUEST_NEXT_FRAME;
import ly.img.android.events.$EventCall_VideoState_REQUEST_SEEK;
import ly.img.android.events.$EventCall_VideoState_SEEK_START;
import ly.img.android.events.$EventCall_VideoState_SEEK_STOP;
import ly.img.android.events.$EventCall_VideoState_VIDEO_START;
import ly.img.android.events.$EventCall_VideoState_VIDEO_STOP;
import ly.img.android.lannovo.backend.model.state.EditorShowState;
import ly.img.android.lannovo.utils.v_2;

/** Forwards video, trim, export and resume events to {@link RoxVideoCompositionOperation}s. */
@Deprecated
public class RoxVideoCompositionOperationAccessor
        extends ly.img.android.lannovo.backend.model.state.manager.AbstractEventReceiver
        implements
        $EventCall_VideoCompositionSettings_VIDEO_SELECTED.Synchrony,
        $EventCall_VideoCompositionSettings_VIDEO_START_TIME.Synchrony,
        $EventCall_VideoCompositionSettings_VIDEO_LIST_CHANGED.Synchrony,
            $EventCall_VideoState_VIDEO_START.WorkerThread,
            $EventCall_VideoState_VIDEO_STOP.WorkerThread,
            $EventCall_VideoState_REQUEST_NEXT_FRAME.WorkerThread,
            $EventCall_VideoState_REQUEST_SEEK.WorkerThread,
        // seeking
            $EventCall_VideoState_SEEK_START.WorkerThread,
            $EventCall_VideoState_SEEK_STOP.WorkerThread,
        // trimming
            $EventCall_TrimSettings_START_TIME.Synchrony,
            $EventCall_TrimSettings_START_TIME.WorkerThread,
            $EventCall_TrimSettings_END_TIME.Synchrony,
            $EventCall_TrimSettings_END_TIME.WorkerThread,
            $EventCall_VideoCompositionSettings_VIDEO_LIST_CHANGED.WorkerThread,
            $EventCall_EditorSaveState_EXPORT_START.WorkerThread,
            $EventCall_EditorSaveState_EXPORT_DONE.WorkerThread,
            $EventCall_EditorShowState_RESUME.WorkerThread {
    // Hands operations to the editor show state after a delay
    private v_2<RoxVideoCompositionOperation> a;

    /**
     * Trim start and end times and VIDEO_LIST_CHANGED appear both here and in the worker list.
     * This mirrors their paired Synchrony and WorkerThread interfaces, so each event reaches the
     * operation on both paths.
     */
    private static final String[] b = {
            "TrimSettings.END_TIME",
            "VideoCompositionSettings.VIDEO_LIST_CHANGED",
                "VideoCompositionSettings.VIDEO_START_TIME",
                "TrimSettings.START_TIME",
                "VideoCompositionSettings.VIDEO_SELECTED"
    };

    /**
     * Every WorkerThread interface implemented above needs its name here, or its callback is never
     * reached.
     */
    private static final String[] d = {
                "VideoState.VIDEO_STOP",
            "TrimSettings.END_TIME",
            "VideoState.REQUEST_NEXT_FRAME",
            "EditorShowState.RESUME",
            "VideoState.SEEK_START",
                "VideoState.REQUEST_SEEK",
                "VideoCompositionSettings.VIDEO_LIST_CHANGED",
                "EditorSaveState.EXPORT_DONE",
                "VideoState.VIDEO_START",
                "VideoState.SEEK_STOP",
            "EditorSaveState.EXPORT_START",
            "TrimSettings.START_TIME"
	};

    /**
     * No events are delivered on the main thread.
     */
    private static final String[] c = {

    };

    public RoxVideoCompositionOperationAccessor() {
        v_2<RoxVideoCompositionOperation> dispatcher = new v_2<>();
        // The callback looks up the EditorShowState model each time it runs, not once at
        // construction, so it always uses the current model.
        dispatcher.d(new v_2.b_2() {
            @Override
            public void a(Object item) {
                ((RoxVideoCompositionOperation) item).r(getStateModel(EditorShowState.class));
            }
        });
        // The field is assigned only after the callback is set, so it never holds a dispatcher
        // without one.
        a = dispatcher;
    }

    /**
     * Most callbacks here act only when initialised is false. K0 is the exception and runs in
     * every case.
     */
    @Override
    public void $callEvent_VideoCompositionSettings_VIDEO_SELECTED(final Object operation, final boolean initialised) {
            if(!initialised) {
                    ((RoxVideoCompositionOperation) operation).y();
            }
    }

    /**
     * E, G, X, m and y all call q(), so several different events lead to the same reaction.
     */
    @Override
    public void $callEvent_VideoCompositionSettings_VIDEO_START_TIME(final Object operation, final boolean initialised) {
            if(!initialised) {
                    ((RoxVideoCompositionOperation) operation).q();
            }
    }

    @Override
    public void $callEvent_VideoCompositionSettings_VIDEO_LIST_CHANGED(final Object operation, final boolean initialised) {
            if(!initialised) {
                    ((RoxVideoCompositionOperation) operation).q();
            }
    }

    @Override
    public void $callEventOnWorker_VideoState_VIDEO_START(final Object operation, final boolean initialised) {
            if(!initialised) {
                    ((RoxVideoCompositionOperation) operation).x();
            }
    }

    /**
     * B() runs whatever initialised is. Add also calls it when VIDEO_STOP is already in initStates.
     */
    @Override
    public void $callEventOnWorker_VideoState_VIDEO_STOP(final Object operation, final boolean initialised) {
            ((RoxVideoCompositionOperation) operation).B();
    }

    @Override
    public void $callEventOnWorker_VideoState_REQUEST_NEXT_FRAME(final Object operation, final boolean initialised) {
            RoxVideoCompositionOperation videoOperation = (RoxVideoCompositionOperation) operation;
    }

    @Override
    public void $callEventOnWorker_VideoState_REQUEST_SEEK(final Object operation, final boolean initialised) {
            if(!initialised) {
                    ((RoxVideoCompositionOperation) operation).t();
            }
    }

    @Override
    public void $callEventOnWorker_VideoState_SEEK_START(final Object operation, final boolean initialised) {
            if(!initialised) {
                    ((RoxVideoCompositionOperation) operation).q();
            }
    }

    @Override
    public synchronized void add(final Object operationObject) {
            super.add((RoxVideoCompositionOperation) operationObject);

            if(initStates.contains("TrimSettings.END_TIME") || initStates.contains("TrimSettings.START_TIME")) {
                    Objects.requireNonNull((RoxVideoCompositionOperation) operationObject);
            }
            // A VIDEO_STOP already recorded in initStates gets B() at once, matching K0 for operations
            // added late.
            if(initStates.contains("VideoState.VIDEO_STOP")) {
                    ((RoxVideoCompositionOperation) operationObject).B();
            }
    }

    @Override
    public void $callEventOnWorker_VideoState_SEEK_STOP(final Object operation, final boolean initialised) {
            RoxVideoCompositionOperation videoOperation = (RoxVideoCompositionOperation) operation;
    }

    @Override
    public void $callEvent_TrimSettings_START_TIME(final Object operation, final boolean initialised) {
            if(!initialised) {
                    ((RoxVideoCompositionOperation) operation).v();
            }
    }

    @Override
    public String[] getMainThreadEventNames() {
            return c;
    }

    @Override
    public String[] getSynchronyEventNames() {
            return b;
    }

    @Override
    public String[] getWorkerThreadEventNames() {
            return d;
    }

    @Override
    public void $callEventOnWorker_TrimSettings_START_TIME(final Object operation, final boolean initialised) {
            if(!initialised) {
                    ((RoxVideoCompositionOperation) operation).u();
            }
    }

    @Override
    public void $callEvent_TrimSettings_END_TIME(final Object operation, final boolean initialised) {
            if(!initialised) {
                    ((RoxVideoCompositionOperation) operation).q();
            }
    }

    @Override
    public void $callEventOnWorker_TrimSettings_END_TIME(final Object operation, final boolean initialised) {
            if(!initialised) {
                    ((RoxVideoCompositionOperation) operation).s();
            }
    }

    @Override
    public void $callEventOnWorker_VideoCompositionSettings_VIDEO_LIST_CHANGED(final Object operation, final boolean initialised) {
            if(!initialised) {
                    ((RoxVideoCompositionOperation) operation).z();
            }
    }

    @Override
    public void $callEventOnWorker_EditorSaveState_EXPORT_START(final Object operation, final boolean initialised) {
            if(!initialised) {
                    // The operation is handed to the dispatcher instead of being acted on
                    // directly. The dispatcher's callback then passes it the EditorShowState.
                    a.e(1000, (RoxVideoCompositionOperation) operation);
            }
    }

    @Override
    public void $callEventOnWorker_EditorSaveState_EXPORT_DONE(final Object operation, final boolean initialised) {
            if(!initialised) {
                    ((RoxVideoCompositionOperation) operation).w();
            }
    }

    @Override
    public void $callEventOnWorker_EditorShowState_RESUME(final Object operation, final boolean initialised) {
            if(!initialised) {
                    ((RoxVideoCompositionOperation) operation).q();
            }
    }
}
