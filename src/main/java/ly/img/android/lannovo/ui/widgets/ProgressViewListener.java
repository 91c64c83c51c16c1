package ly.img.android.lannovo.ui.widgets;

import ly.img.android.events.$EventCall_ProgressState_EXPORT_FINISH;
import ly.img.android.events.$EventCall_ProgressState_EXPORT_PROGRESS;
import ly.img.android.events.$EventCall_ProgressState_EXPORT_START;
import ly.img.android.events.$EventCall_ProgressState_LOADING_FINISH;
import ly.img.android.events.$EventCall_ProgressState_LOADING_START;
import ly.img.android.lannovo.backend.model.state.ProgressState;
import ly.img.android.lannovo.backend.model.state.manager.AbstractEventReceiver;
import ly.img.android.lannovo.utils.ThreadUtils;

/**
 * Forwards progress events to a ProgressView. Start and finish of both loading and export go to
 * onStateChanged; only EXPORT_PROGRESS goes to onExportProgress.
 */
@Deprecated
public class ProgressViewListener extends AbstractEventReceiver implements $EventCall_ProgressState_LOADING_START.MainThread, $EventCall_ProgressState_EXPORT_START.MainThread, $EventCall_ProgressState_EXPORT_PROGRESS.MainThread, $EventCall_ProgressState_LOADING_FINISH.MainThread, $EventCall_ProgressState_EXPORT_FINISH.MainThread {

    private final static String[] synchronyEventNames = new String[]{};
    /**
     * Unlike EditorRootProgressListener, this also subscribes to EXPORT_PROGRESS. The names must
     * match the implemented interfaces.
     */
    private final static String[] mainThreadEventNames = new String[]{"ProgressState.LOADING_START", "ProgressState.EXPORT_START", "ProgressState.EXPORT_PROGRESS", "ProgressState.LOADING_FINISH", "ProgressState.EXPORT_FINISH"};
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
     * The start and finish handlers all call onStateChanged, so the view cannot tell which start or finish event arrived. It
     * only receives the current ProgressState.
     */
    @Override
    public void $callEventOnMain_ProgressState_LOADING_START(Object mainThreadClass, boolean synchrony) {
        final ProgressView progressView = (ProgressView) mainThreadClass;
        progressView.onStateChanged(getStateModel(ProgressState.class));
    }

    @Override
    public void $callEventOnMain_ProgressState_EXPORT_START(Object mainThreadClass, boolean synchrony) {
        final ProgressView progressView = (ProgressView) mainThreadClass;
        progressView.onStateChanged(getStateModel(ProgressState.class));
    }

    @Override
    public void $callEventOnMain_ProgressState_LOADING_FINISH(Object mainThreadClass, boolean synchrony) {
        final ProgressView progressView = (ProgressView) mainThreadClass;
        progressView.onStateChanged(getStateModel(ProgressState.class));
    }

    @Override
    public void $callEventOnMain_ProgressState_EXPORT_FINISH(Object mainThreadClass, boolean synchrony) {
        final ProgressView progressView = (ProgressView) mainThreadClass;
        progressView.onStateChanged(getStateModel(ProgressState.class));
    }

    /**
     * This is the only handler that calls onExportProgress, matching the EXPORT_PROGRESS replay in add().
     */
    @Override
    public void $callEventOnMain_ProgressState_EXPORT_PROGRESS(Object mainThreadClass, boolean synchrony) {
        final ProgressView progressView = (ProgressView) mainThreadClass;
        progressView.onExportProgress(getStateModel(ProgressState.class));
    }

    /**
     * Registers the view and replays recorded events. Any number of recorded start or finish
     * events posts a single onStateChanged call, and a recorded EXPORT_PROGRESS then posts
     * onExportProgress after it.
     */
    @Override
    public synchronized void add(final Object mainThreadClass) {
        final ProgressView progressView = (ProgressView) mainThreadClass;
        super.add(progressView);
        if (initStates.contains("ProgressState.EXPORT_START") || initStates.contains("ProgressState.EXPORT_FINISH") || initStates.contains("ProgressState.LOADING_START") || initStates.contains("ProgressState.LOADING_FINISH")) {
            ThreadUtils.runOnMainThread(new ThreadUtils.MainThreadTask() {
                @Override
                public void run() {
                    progressView.onStateChanged(getStateModel(ProgressState.class));
                }
            });
        }
        if (initStates.contains("ProgressState.EXPORT_PROGRESS")) {
            ThreadUtils.runOnMainThread(new ThreadUtils.MainThreadTask() {
                @Override
                public void run() {
                    progressView.onExportProgress(getStateModel(ProgressState.class));
                }
            });
        }
    }
}
