package ly.img.android.lannovo.ui.widgets;

import ly.img.android.events.$EventCall_ProgressState_EXPORT_FINISH;
import ly.img.android.events.$EventCall_ProgressState_EXPORT_START;
import ly.img.android.events.$EventCall_ProgressState_LOADING_FINISH;
import ly.img.android.events.$EventCall_ProgressState_LOADING_START;
import ly.img.android.lannovo.backend.model.state.ProgressState;
import ly.img.android.lannovo.backend.model.state.manager.AbstractEventReceiver;
import ly.img.android.lannovo.utils.ThreadUtils;

/**
 * Forwards progress events to an EditorRootView with the current ProgressState. In add(), recorded
 * export events lead to onExportStateChanged and recorded loading events lead to onLoadStateChanged.
 */
@Deprecated
public class EditorRootProgressListener extends AbstractEventReceiver implements $EventCall_ProgressState_LOADING_START.MainThread, $EventCall_ProgressState_EXPORT_START.MainThread,  $EventCall_ProgressState_LOADING_FINISH.MainThread, $EventCall_ProgressState_EXPORT_FINISH.MainThread {

    private final static String[] synchronyEventNames = new String[]{};
    /**
     * These names must match the implemented event interfaces. The synchrony and worker-thread
     * lists are empty, so every event here is handled on the main thread.
     */
    private final static String[] mainThreadEventNames = new String[]{"ProgressState.LOADING_START", "ProgressState.EXPORT_START", "ProgressState.LOADING_FINISH", "ProgressState.EXPORT_FINISH"};
    private final static String[] workerThreadEventNames = new String[]{};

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

    /**
     * Loading events pass the state to onLoadStateChanged, export events to onExportStateChanged. The view only gets the state,
     * not which event fired.
     */
    @Override
    public void $callEventOnMain_ProgressState_LOADING_START(Object mainThreadClass, boolean synchrony) {
        // The cast throws ClassCastException if anything other than an EditorRootView was
        // registered.
        final EditorRootView editorRootView = (EditorRootView) mainThreadClass;
        editorRootView.onLoadStateChanged(getStateModel(ProgressState.class));
    }

    @Override
    public void $callEventOnMain_ProgressState_LOADING_FINISH(Object mainThreadClass, boolean synchrony) {
        final EditorRootView editorRootView = (EditorRootView) mainThreadClass;
        editorRootView.onLoadStateChanged(getStateModel(ProgressState.class));
    }

    @Override
    public void $callEventOnMain_ProgressState_EXPORT_START(Object mainThreadClass, boolean synchrony) {
        final EditorRootView editorRootView = (EditorRootView) mainThreadClass;
        editorRootView.onExportStateChanged(getStateModel(ProgressState.class));
    }

    @Override
    public void $callEventOnMain_ProgressState_EXPORT_FINISH(Object mainThreadClass, boolean synchrony) {
        final EditorRootView editorRootView = (EditorRootView) mainThreadClass;
        editorRootView.onExportStateChanged(getStateModel(ProgressState.class));
    }

    /**
     * Registers the view, then replays any of its events already in initStates, so a view added
     * later still gets the matching update. When both groups are recorded, the export call is posted
     * before the loading call.
     */
    @Override
    public synchronized void add(final Object mainThreadClass) {
        final EditorRootView editorRootView = (EditorRootView) mainThreadClass;
        super.add(editorRootView);
        if (initStates.contains("ProgressState.EXPORT_START") || initStates.contains("ProgressState.EXPORT_FINISH")) {
            ThreadUtils.runOnMainThread(new ThreadUtils.MainThreadTask() {
                @Override
                public void run() {
                    editorRootView.onExportStateChanged(getStateModel(ProgressState.class));
                }
            });
        }
        if (initStates.contains("ProgressState.LOADING_START") || initStates.contains("ProgressState.LOADING_FINISH")) {
            ThreadUtils.runOnMainThread(new ThreadUtils.MainThreadTask() {
                @Override
                public void run() {
                    editorRootView.onLoadStateChanged(getStateModel(ProgressState.class));
                }
            });
        }
    }
}
