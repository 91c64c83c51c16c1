/*
 * The three tool-menu events are routed to CancelTextButtons on the main thread. Each receiving
 * button is handed to an EventDispatcher with the argument 30, and the dispatcher's listener
 * performs the update. When a button is added and initStates already contains any tool event name,
 * one dispatch for that button is posted through ThreadUtils.runOnMainThread, because the handlers
 * are main-thread handlers.
 */
package ly.img.android.lannovo.ui.widgets.buttons;

import ly.img.android.events.$EventCall_UiStateMenu_ENTER_TOOL;
import ly.img.android.events.$EventCall_UiStateMenu_LEAVE_AND_REVERT_TOOL;
import ly.img.android.events.$EventCall_UiStateMenu_LEAVE_TOOL;
import ly.img.android.lannovo.backend.model.state.manager.AbstractEventReceiver;
import ly.img.android.lannovo.utils.EventDispatcher;
import ly.img.android.lannovo.utils.ThreadUtils;

/**
 * Bridges tool enter and leave events to a CancelTextButton; every event triggers the same
 * updateVisibility.
 */
@Deprecated
public class CancelTextButtonStates extends AbstractEventReceiver implements $EventCall_UiStateMenu_ENTER_TOOL.MainThread, $EventCall_UiStateMenu_LEAVE_TOOL.MainThread, $EventCall_UiStateMenu_LEAVE_AND_REVERT_TOOL.MainThread {


    private final static String[] workerThreadEventNames = new String[]{};
    /**
     * The names match the three $callEventOnMain_ handlers below, and the getter overrides pass
     * this array to AbstractEventReceiver.
     */
    private final static String[] mainThreadEventNames = new String[]{
            "UiStateMenu.ENTER_TOOL",
            "UiStateMenu.LEAVE_TOOL",
            "UiStateMenu.LEAVE_AND_REVERT_TOOL",
    };
    private final static String[] syncEventNames = new String[]{};

    private EventDispatcher<CancelTextButton> buttons = new EventDispatcher<CancelTextButton>();

    public CancelTextButtonStates() {
        // Everything that reaches the dispatcher is cast to CancelTextButton in this listener.
        buttons.addListener(new EventDispatcher.Listener() {
            @Override
            public void onEvent(Object object) {
                ((CancelTextButton) object).updateVisibility();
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
        // The same call is made for leaving and reverting a tool, so all three events have one
        // effect.
        buttons.dispatch(30, (CancelTextButton) object);
    }

    @Override
    public void $callEventOnMain_UiStateMenu_LEAVE_TOOL(Object object, boolean isLoadedState) {
        buttons.dispatch(30, (CancelTextButton) object);
    }

    @Override
    public void $callEventOnMain_UiStateMenu_LEAVE_AND_REVERT_TOOL(Object object, boolean isLoadedState) {
        buttons.dispatch(30, (CancelTextButton) object);
    }

    @Override
    public synchronized void add(Object object) {
        // The cast throws ClassCastException for any other object, before super.add registers it.
        final CancelTextButton button = (CancelTextButton) object;
        super.add(button);

        // Any one of the three names is enough, since each would end in the same updateVisibility
        // on this new button.
        if (initStates.contains("UiStateMenu.ENTER_TOOL") || initStates.contains("UiStateMenu.LEAVE_TOOL") || initStates.contains("UiStateMenu.LEAVE_AND_REVERT_TOOL"))
            ThreadUtils.runOnMainThread(new ThreadUtils.MainThreadTask() {
                @Override
                public void run() {
                    buttons.dispatch(30, button);
                }
            });
    }
}
