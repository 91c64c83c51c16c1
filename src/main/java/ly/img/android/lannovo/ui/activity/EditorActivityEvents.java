package ly.img.android.lannovo.ui.activity;

import ly.img.android.events.$EventCall_LoadState_SOURCE_INFO;
import ly.img.android.events.$EventCall_UiStateMenu_ACCEPT_CLICKED;
import ly.img.android.events.$EventCall_UiStateMenu_CANCEL_CLICKED;
import ly.img.android.events.$EventCall_UiStateMenu_CLOSE_CLICKED;
import ly.img.android.events.$EventCall_UiStateMenu_ENTER_GROUND;
import ly.img.android.events.$EventCall_UiStateMenu_SAVE_CLICKED;
import ly.img.android.lannovo.backend.model.state.LoadState;
import ly.img.android.lannovo.backend.model.state.manager.AbstractEventReceiver;
import ly.img.android.lannovo.ui.model.state.UiStateMenu;
import ly.img.android.lannovo.utils.ThreadUtils;

/**
 * Wires the editor screen to the menu's buttons: save starts the export, close leaves the editor
 * (asking first when there are changes), accept and cancel leave the open tool (cancel reverts
 * it). Once the source is read, a broken source shows the loading error and otherwise the first
 * initial tool opens; each return to the ground opens the next one.
 */
public class EditorActivityEvents extends AbstractEventReceiver implements
    $EventCall_UiStateMenu_SAVE_CLICKED.MainThread, $EventCall_UiStateMenu_CLOSE_CLICKED.MainThread,
    $EventCall_UiStateMenu_ACCEPT_CLICKED.MainThread, $EventCall_UiStateMenu_CANCEL_CLICKED.MainThread,
    $EventCall_LoadState_SOURCE_INFO.MainThread, $EventCall_UiStateMenu_ENTER_GROUND.MainThread {

    private final static String[] mainThreadEventNames = new String[]{
        "UiStateMenu.SAVE_CLICKED",
        "UiStateMenu.CLOSE_CLICKED",
        "UiStateMenu.ACCEPT_CLICKED",
        "UiStateMenu.CANCEL_CLICKED",
        "LoadState.SOURCE_INFO",
        "UiStateMenu.ENTER_GROUND",
    };
    private final static String[] noEventNames = new String[]{};

    @Override
    public String[] getMainThreadEventNames() {
        return mainThreadEventNames;
    }

    @Override
    public String[] getSynchronyEventNames() {
        return noEventNames;
    }

    @Override
    public String[] getWorkerThreadEventNames() {
        return noEventNames;
    }

    @Override
    public void $callEventOnMain_UiStateMenu_SAVE_CLICKED(Object activity, boolean data) {
        ((EditorActivity) activity).scheduleExport();
    }

    @Override
    public void $callEventOnMain_UiStateMenu_CLOSE_CLICKED(Object activity, boolean data) {
        ((EditorActivity) activity).onCloseClicked();
    }

    @Override
    public void $callEventOnMain_UiStateMenu_ACCEPT_CLICKED(Object activity, boolean data) {
        getStateModel(UiStateMenu.class).leaveCurrentTool(false);
    }

    @Override
    public void $callEventOnMain_UiStateMenu_CANCEL_CLICKED(Object activity, boolean data) {
        getStateModel(UiStateMenu.class).leaveCurrentTool(true);
    }

    @Override
    public void $callEventOnMain_LoadState_SOURCE_INFO(Object activity, boolean data) {
        onSourceInfo((EditorActivity) activity);
    }

    @Override
    public void $callEventOnMain_UiStateMenu_ENTER_GROUND(Object activity, boolean data) {
        ((EditorActivity) activity).applyNextInitialTool();
    }

    private void onSourceInfo(EditorActivity activity) {
        if (getStateModel(LoadState.class).isSourceBroken()) {
            activity.showLoadingErrorDialogIfNecessary();
        } else {
            activity.applyNextInitialTool();
        }
    }

    /** A source read before the screen registered is handled as soon as it does. */
    @Override
    public synchronized void add(final Object activity) {
        super.add(activity);
        if (initStates.contains("LoadState.SOURCE_INFO")) {
            ThreadUtils.runOnMainThread(new ThreadUtils.MainThreadTask() {
                @Override
                public void run() {
                    onSourceInfo((EditorActivity) activity);
                }
            });
        }
    }
}
