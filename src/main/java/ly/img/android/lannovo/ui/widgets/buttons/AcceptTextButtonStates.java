/*
 * Connects an AcceptTextButton to the load and tool-menu events, each handled on the main thread.
 * If LoadState reports a broken source, the button is hidden directly. Entering, leaving or
 * reverting a tool sends the button to an EventDispatcher whose one listener calls
 * updateVisibilityAndText. When a button is added, the handlers for any event names held in
 * initStates are run for it on the main thread.
 */
package ly.img.android.lannovo.ui.widgets.buttons;

import android.view.View;

import ly.img.android.events.$EventCall_LoadState_SOURCE_INFO;
import ly.img.android.events.$EventCall_UiStateMenu_ENTER_TOOL;
import ly.img.android.events.$EventCall_UiStateMenu_LEAVE_AND_REVERT_TOOL;
import ly.img.android.events.$EventCall_UiStateMenu_LEAVE_TOOL;
import ly.img.android.lannovo.backend.model.state.LoadState;
import ly.img.android.lannovo.backend.model.state.manager.AbstractEventReceiver;
import ly.img.android.lannovo.utils.EventDispatcher;
import ly.img.android.lannovo.utils.ThreadUtils;

@Deprecated
public class AcceptTextButtonStates extends AbstractEventReceiver implements $EventCall_LoadState_SOURCE_INFO.MainThread, $EventCall_UiStateMenu_ENTER_TOOL.MainThread, $EventCall_UiStateMenu_LEAVE_TOOL.MainThread, $EventCall_UiStateMenu_LEAVE_AND_REVERT_TOOL.MainThread {

    /**
     * No events are taken on worker threads or synchronously, so these two lists are empty.
     */
    private final static String[] workerThreadEventNames = new String[]{};
    /**
     * Each name matches one $callEventOnMain_ handler below, and the getter overrides hand this
     * array to AbstractEventReceiver.
     */
    private final static String[] mainThreadEventNames = new String[]{
        "LoadState.SOURCE_INFO",
        "UiStateMenu.ENTER_TOOL",
        "UiStateMenu.LEAVE_TOOL",
        "UiStateMenu.LEAVE_AND_REVERT_TOOL",
    };
    private final static String[] syncEventNames = new String[]{};

    /**
     * Dispatches with a delay argument of 30, so ENTER, LEAVE and REVERT arriving close together
     * can coalesce into one updateVisibilityAndText call.
     */
    private EventDispatcher<AcceptTextButton> buttons = new EventDispatcher<AcceptTextButton>();

    public AcceptTextButtonStates() {
        // The single listener casts every dispatched object back to AcceptTextButton, so only
        // these buttons may be passed to dispatch.
        buttons.addListener(new EventDispatcher.Listener() {
            @Override
            public void onEvent(Object object) {
                ((AcceptTextButton) object).updateVisibilityAndText();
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
    public void $callEventOnMain_LoadState_SOURCE_INFO(Object object, boolean isLoadedState) {
        // Visibility is set here directly, not through the dispatcher. A broken source gives
        // INVISIBLE, which keeps the button's layout space, and any other source gives VISIBLE.
        LoadState loadState = getStateModel(LoadState.class);
        ((AcceptTextButton) object).setVisibility(
            (loadState.isSourceBroken())
                ? View.INVISIBLE
                : View.VISIBLE
        );
    }

    @Override
    public void $callEventOnMain_UiStateMenu_ENTER_TOOL(Object object, boolean isLoadedState) {
        // All three tool handlers make this same call, and the constructor's listener does the
        // actual update.
        buttons.dispatch(30, (AcceptTextButton) object);
    }

    @Override
    public void $callEventOnMain_UiStateMenu_LEAVE_TOOL(Object object, boolean isLoadedState) {
        buttons.dispatch(30, (AcceptTextButton) object);
    }

    @Override
    public void $callEventOnMain_UiStateMenu_LEAVE_AND_REVERT_TOOL(Object object, boolean isLoadedState) {
        buttons.dispatch(30, (AcceptTextButton) object);
    }

    @Override
    public synchronized void add(Object object) {
        final AcceptTextButton button = (AcceptTextButton) object;
        // The cast throws ClassCastException for any other object before super.add runs, and the
        // replays below touch only this new button.
        super.add(button);

        // The handlers implement MainThread interfaces, so the replay is posted through
        // ThreadUtils.runOnMainThread instead of being run inline, and it passes isLoadedState as
        // false.
        if (initStates.contains("LoadState.SOURCE_INFO"))
            ThreadUtils.runOnMainThread(new ThreadUtils.MainThreadTask() {
                @Override
                public void run() {
                    $callEventOnMain_LoadState_SOURCE_INFO(button, false);
                }
            });


        // Any of the three tool events leads to the same updateVisibilityAndText, so one replay covers all of
        // them.
        if (initStates.contains("UiStateMenu.ENTER_TOOL") || initStates.contains("UiStateMenu.LEAVE_TOOL") || initStates.contains("UiStateMenu.LEAVE_AND_REVERT_TOOL"))
            ThreadUtils.runOnMainThread(new ThreadUtils.MainThreadTask() {
                @Override
                public void run() {
                    buttons.dispatch(30, button);
                }
            });
    }
}
