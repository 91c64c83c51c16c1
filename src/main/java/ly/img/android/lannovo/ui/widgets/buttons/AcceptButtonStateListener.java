/*
 * Updates registered AcceptButtons from load and menu events on the main thread. SOURCE_INFO sets
 * visibility from whether the loaded source is broken. Entering or leaving a tool goes through an
 * EventDispatcher whose listener calls the button's updateVisibilityAndIcon. add() replays events
 * recorded in initStates for buttons registered late. Both paths write the button's visibility, so
 * whichever runs last decides it.
 */
package ly.img.android.lannovo.ui.widgets.buttons;

import android.view.View;

import ly.img.android.events.$EventCall_LoadState_SOURCE_INFO;
import ly.img.android.events.$EventCall_UiStateMenu_ENTER_TOOL;
import ly.img.android.events.$EventCall_UiStateMenu_LEAVE_AND_REVERT_TOOL;
import ly.img.android.events.$EventCall_UiStateMenu_LEAVE_TOOL;
import ly.img.android.lannovo.backend.model.state.LoadState;
import ly.img.android.lannovo.backend.model.state.manager.AbstractEventReceiver;
import ly.img.android.lannovo.utils.ThreadUtils;
import ly.img.android.lannovo.utils.EventDispatcher;

@Deprecated
public class AcceptButtonStateListener extends AbstractEventReceiver implements $EventCall_LoadState_SOURCE_INFO.MainThread, $EventCall_UiStateMenu_ENTER_TOOL.MainThread, $EventCall_UiStateMenu_LEAVE_TOOL.MainThread, $EventCall_UiStateMenu_LEAVE_AND_REVERT_TOOL.MainThread {

    private final static String[] synchronyEventNames = new String[]{};
    private final static String[] mainThreadEventNames = new String[]{"LoadState.SOURCE_INFO", "UiStateMenu.ENTER_TOOL", "UiStateMenu.LEAVE_TOOL", "UiStateMenu.LEAVE_AND_REVERT_TOOL"};
    private final static String[] workerThreadEventNames = new String[]{};

    /**
     * A single dispatcher is shared by all buttons; each dispatch passes the button as the item
     * that the listener casts back to AcceptButton.
     */
    private EventDispatcher<AcceptButton> buttonUpdater;

    public AcceptButtonStateListener() {
        super();
        buttonUpdater = new EventDispatcher<AcceptButton>();
        // The listener does not use getStateModel; updateVisibilityAndIcon reads the button's own
        // UiStateMenu, so it does nothing for a button that has no model yet.
        buttonUpdater.setListener(new EventDispatcher.Listener() {
            @Override
            public void onEvent(Object item) {
                ((AcceptButton) item).updateVisibilityAndIcon();
            }
        });
    }

    @Override
    public void $callEventOnMain_LoadState_SOURCE_INFO(Object mainThreadClass, boolean synchrony) {
        final AcceptButton acceptButton = (AcceptButton) mainThreadClass;
        // INVISIBLE hides the button for a broken source but keeps its layout space, unlike the
        // GONE used by updateVisibilityAndIcon.
        acceptButton.setVisibility(getStateModel(LoadState.class).isSourceBroken() ? View.INVISIBLE : View.VISIBLE);
    }

    @Override
    public synchronized void add(final Object mainThreadClass) {
        final AcceptButton acceptButton = (AcceptButton) mainThreadClass;
        super.add(acceptButton);
        // The two groups are checked separately, so a button added after both a source info and a
        // tool event gets two posted tasks, the visibility one handed over first.
        if (initStates.contains("LoadState.SOURCE_INFO")) {
            ThreadUtils.runOnMainThread(new ThreadUtils.MainThreadTask() {
                @Override
                public void run() {
                    acceptButton.setVisibility(getStateModel(LoadState.class).isSourceBroken() ? View.INVISIBLE : View.VISIBLE);
                }
            });
        }
        // Any of the three menu events leads to one dispatch, with the same argument 30 the live
        // handlers below use.
        if (initStates.contains("UiStateMenu.ENTER_TOOL") || initStates.contains("UiStateMenu.LEAVE_TOOL") || initStates.contains("UiStateMenu.LEAVE_AND_REVERT_TOOL")) {
            ThreadUtils.runOnMainThread(new ThreadUtils.MainThreadTask() {
                @Override
                public void run() {
                    buttonUpdater.dispatch(30, acceptButton);
                }
            });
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

    @Override
    public void $callEventOnMain_UiStateMenu_ENTER_TOOL(Object mainThreadClass, boolean synchrony) {
        final AcceptButton acceptButton = (AcceptButton) mainThreadClass;
        // The three menu handlers are identical: which event fired does not matter, only the menu
        // state the button reads once the dispatcher calls it.
        buttonUpdater.dispatch(30, acceptButton);
    }

    @Override
    public void $callEventOnMain_UiStateMenu_LEAVE_TOOL(Object mainThreadClass, boolean synchrony) {
        final AcceptButton acceptButton = (AcceptButton) mainThreadClass;
        buttonUpdater.dispatch(30, acceptButton);
    }

    @Override
    public void $callEventOnMain_UiStateMenu_LEAVE_AND_REVERT_TOOL(Object mainThreadClass, boolean synchrony) {
        final AcceptButton acceptButton = (AcceptButton) mainThreadClass;
        buttonUpdater.dispatch(30, acceptButton);
    }
}
