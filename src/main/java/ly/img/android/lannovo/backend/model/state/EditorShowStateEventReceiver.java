/*
 * Routes state events to an EditorShowState. Rotation and flip events make it reapply
 * TransformSettings on the main thread. Size and source-info events make it reread LoadState on a
 * worker thread. A reverted transform state goes through an EventDispatcher, whose listener queues
 * a ChunkUpdateTask on a worker thread. The three name arrays pair each event with a thread kind,
 * and add runs the same handlers at once for a state added when the matching events are already in
 * initStates.
 */
package ly.img.android.lannovo.backend.model.state;

import java.util.Objects;

import ly.img.android.events.$EventCall_EditorShowState_CHANGE_SIZE;
import ly.img.android.events.$EventCall_LoadState_SOURCE_INFO;
import ly.img.android.events.$EventCall_TransformSettings_HORIZONTAL_FLIP;
import ly.img.android.events.$EventCall_TransformSettings_ROTATION;
import ly.img.android.events.$EventCall_TransformSettings_STATE_REVERTED;
import ly.img.android.lannovo.backend.model.state.manager.AbstractEventReceiver;
import ly.img.android.lannovo.utils.EventDispatcher;
import ly.img.android.lannovo.utils.ThreadUtils;

@Deprecated
public class EditorShowStateEventReceiver extends AbstractEventReceiver implements
    $EventCall_TransformSettings_STATE_REVERTED.Synchrony,
    $EventCall_TransformSettings_HORIZONTAL_FLIP.MainThread,
    $EventCall_LoadState_SOURCE_INFO.WorkerThread,
    $EventCall_TransformSettings_ROTATION.MainThread,
    $EventCall_EditorShowState_CHANGE_SIZE.WorkerThread {
    /**
     * Created once per receiver in the constructor. Every STATE_REVERTED path, from the event
     * callback or from add, goes through this one dispatcher, so all chunk updates share its
     * single listener.
     */
    private EventDispatcher<EditorShowState> dispatcher;

    public EditorShowStateEventReceiver() {
        // The listener gets the dispatched state as a plain Object. requireNonNull throws
        // NullPointerException on a null state here, inside the listener, before any worker task
        // is queued.
        final EventDispatcher.Listener listener = new EventDispatcher.Listener() {
            @Override
            public void onEvent(Object editorShowState) {
                ThreadUtils.Companion.runOnWorkerThread(new ChunkUpdateTask((EditorShowState) Objects.requireNonNull(editorShowState)));
            }
        };
        EventDispatcher<EditorShowState> eventDispatcher = new EventDispatcher<EditorShowState>();
        eventDispatcher.addListener(listener);
        dispatcher = eventDispatcher;
    }

    /**
     * Names in this array pair with the Synchrony interface implemented above, and the other two
     * arrays pair with the MainThread and WorkerThread interfaces. Moving a name to another array
     * means implementing the matching interface as well.
     */
    private static final String[] synchronyEventNames = new String[]{
        "TransformSettings.STATE_REVERTED",
    };

    private static final String[] mainThreadEventNames = new String[]{
        "TransformSettings.HORIZONTAL_FLIP",
        "TransformSettings.ROTATION",
    };

    private static final String[] workerThreadEventNames = new String[]{
        "LoadState.SOURCE_INFO",
        "EditorShowState.CHANGE_SIZE",
    };

    @Override
    public void $callEvent_TransformSettings_STATE_REVERTED(Object editorShowState, boolean withUndo) {
        // Handed to the dispatcher, whose listener runs the chunk update on a worker thread.
        dispatcher.dispatch(30, (EditorShowState) editorShowState);
    }

    /**
     * Rotation and horizontal flip share one handler: both make the state recompute from the
     * current TransformSettings model, ignoring the boolean argument.
     */
    @Override
    public void $callEventOnMain_TransformSettings_HORIZONTAL_FLIP(Object editorShowState, boolean b) {
        ((EditorShowState) editorShowState).applyTransformSettings(getStateModel(TransformSettings.class));
    }

    @Override
    public void $callEventOnMain_TransformSettings_ROTATION(Object editorShowState, boolean b) {
        ((EditorShowState) editorShowState).applyTransformSettings(getStateModel(TransformSettings.class));
    }

    /**
     * A size change and new source info lead to the same LoadState reread, done off the main
     * thread.
     */
    @Override
    public void $callEventOnWorker_EditorShowState_CHANGE_SIZE(Object editorShowState, boolean b) {
        ((EditorShowState) editorShowState).onLoadState(getStateModel(LoadState.class));
    }

    @Override
    public void $callEventOnWorker_LoadState_SOURCE_INFO(Object editorShowState, boolean b) {
        ((EditorShowState) editorShowState).onLoadState(getStateModel(LoadState.class));
    }

    /**
     * Synchronized, like the other receivers' add. After the state is registered, each check below
     * replays a handler for events already in initStates, so a late-added state catches up under
     * the same thread rules as the callbacks: main thread for transform, worker thread for load,
     * and the dispatcher for a revert.
     */
    @Override
    public synchronized void add(Object editorShowState) {
        final EditorShowState state = (EditorShowState) editorShowState;
        super.add(state);

        // Either transform event is enough. The main-thread task is queued only once, even when
        // both names are present.
        if (initStates.contains("TransformSettings.ROTATION") ||
            initStates.contains("TransformSettings.HORIZONTAL_FLIP")) {
            ThreadUtils.runOnMainThread(new ThreadUtils.MainThreadTask() {
                @Override
                public void run() {
                    state.applyTransformSettings(getStateModel(TransformSettings.class));
                }
            });
        }

        // As above, a single worker task covers both load-related events.
        if (initStates.contains("EditorShowState.CHANGE_SIZE") ||
            initStates.contains("LoadState.SOURCE_INFO")) {
            ThreadUtils.runOnWorkerThread(new Runnable() {
                @Override
                public void run() {
                    state.onLoadState(getStateModel(LoadState.class));
                }
            });
        }

        if (initStates.contains("TransformSettings.STATE_REVERTED")) {
            dispatcher.dispatch(30, state);
        }
    }

    @Override
    public String[] getMainThreadEventNames() {
        return mainThreadEventNames;
    }

    @Override
    public String[] getSynchronyEventNames() {
        return synchronyEventNames;
    }

    @Override
    public String[] getWorkerThreadEventNames() {
        return workerThreadEventNames;
    }
}
