/*
 * The three tool-menu events are registered for CancelButtons on the main thread, and each
 * receiving button is passed to an EventDispatcher with the argument 30. The getter overrides give
 * the event name arrays to AbstractEventReceiver. On add, if initStates holds any of the tool
 * event names, a single dispatch for the new button is posted to the main thread so that its
 * visibility is brought up to date.
 */
package ly.img.android.lannovo.ui.widgets.buttons;

import ly.img.android.events.$EventCall_UiStateMenu_ENTER_TOOL;
import ly.img.android.events.$EventCall_UiStateMenu_LEAVE_AND_REVERT_TOOL;
import ly.img.android.events.$EventCall_UiStateMenu_LEAVE_TOOL;
import ly.img.android.lannovo.backend.model.state.manager.AbstractEventReceiver;
import ly.img.android.lannovo.utils.EventDispatcher;
import ly.img.android.lannovo.utils.ThreadUtils;

/**
 * Bridges tool enter and leave events to a CancelButton; every event ends in the same updateVisibility
 * call.
 */
@Deprecated
public class CancelButtonStates extends AbstractEventReceiver implements $EventCall_UiStateMenu_ENTER_TOOL.MainThread, $EventCall_UiStateMenu_LEAVE_TOOL.MainThread, $EventCall_UiStateMenu_LEAVE_AND_REVERT_TOOL.MainThread {

    private final static String[] workerThreadEventNames = new String[]{};
    /**
     * Each entry matches one $callEventOnMain_ handler below; the worker-thread and synchronous
     * lists stay empty.
     */
    private final static String[] mainThreadEventNames = new String[]{
        "UiStateMenu.ENTER_TOOL",
        "UiStateMenu.LEAVE_TOOL",
        "UiStateMenu.LEAVE_AND_REVERT_TOOL",
    };
    private final static String[] syncEventNames = new String[]{};

    private EventDispatcher<CancelButton> buttons = new EventDispatcher<CancelButton>();

    public CancelButtonStates() {
        // The one listener casts each dispatched object to CancelButton, so dispatch must only
        // receive those.
        buttons.addListener(new EventDispatcher.Listener() {
            @Override
            public void onEvent(Object object) {
                ((CancelButton) object).updateVisibility();
            }
        });
    }

    @Override
    public String[] getWorkerThreadEventNames() {
        return workerThreadEventNames;
    }

    @Override
    public String[] getMainThreadEventNames() {
        return mainThreadEventNames;
    }

    @Override
    public String[] getSynchronyEventNames() {
        return syncEventNames;
    }

    @Override
    public void $callEventOnMain_UiStateMenu_ENTER_TOOL(Object object, boolean isLoadedState) {
        // Entering, leaving and reverting a tool all make this identical call.
        buttons.dispatch(30, (CancelButton) object);
    }

    @Override
    public void $callEventOnMain_UiStateMenu_LEAVE_TOOL(Object object, boolean isLoadedState) {
        buttons.dispatch(30, (CancelButton) object);
    }

    @Override
    public void $callEventOnMain_UiStateMenu_LEAVE_AND_REVERT_TOOL(Object object, boolean isLoadedState) {
        buttons.dispatch(30, (CancelButton) object);
    }

    @Override
    public synchronized void add(Object object) {
        // Any object other than a CancelButton fails this cast before super.add registers it.
        final CancelButton button = (CancelButton) object;
        super.add(button);

        // A single posted dispatch covers all three names, since each event would only lead to
        // updateVisibility on this button.
        if (initStates.contains("UiStateMenu.ENTER_TOOL") || initStates.contains("UiStateMenu.LEAVE_TOOL") || initStates.contains("UiStateMenu.LEAVE_AND_REVERT_TOOL"))
            ThreadUtils.runOnMainThread(new ThreadUtils.MainThreadTask() {
                @Override
                public void run() {
                    buttons.dispatch(30, button);
                }
            });
    }
}
