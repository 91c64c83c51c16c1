/*
 * Keeps a BrivaTixTitleBar in step with tool navigation on the main thread. Entering a tool calls
 * refreshTitle. Leaving a tool and leaving with revert both call refreshTitleReverse, so the title
 * bar cannot tell those two apart. add() replays events already recorded in initStates, so a title
 * bar registered late still gets its refresh.
 */
package ly.img.android.lannovo.ui.widgets;

import ly.img.android.events.$EventCall_UiStateMenu_ENTER_TOOL;
import ly.img.android.events.$EventCall_UiStateMenu_LEAVE_AND_REVERT_TOOL;
import ly.img.android.events.$EventCall_UiStateMenu_LEAVE_TOOL;
import ly.img.android.lannovo.backend.model.state.manager.AbstractEventReceiver;
import ly.img.android.lannovo.utils.ThreadUtils;

/**
 * Drives an BrivaTixTitleBar from menu events. ENTER_TOOL maps to f and both leave events map to g,
 * as the replay in add() shows.
 */
@Deprecated
public class ToolMenuTitleBarListener extends AbstractEventReceiver implements $EventCall_UiStateMenu_ENTER_TOOL.MainThread, $EventCall_UiStateMenu_LEAVE_TOOL.MainThread, $EventCall_UiStateMenu_LEAVE_AND_REVERT_TOOL.MainThread {

    private final static String[] synchronyEventNames = new String[]{};
    /**
     * All three menu events arrive on the main thread; the synchrony and worker lists are empty,
     * so no other delivery is requested.
     */
    private final static String[] mainThreadEventNames = new String[]{"UiStateMenu.ENTER_TOOL", "UiStateMenu.LEAVE_TOOL", "UiStateMenu.LEAVE_AND_REVERT_TOOL"};
    private final static String[] workerThreadEventNames = new String[]{};

    @Override
    public void $callEventOnMain_UiStateMenu_ENTER_TOOL(Object mainThreadClass, boolean synchrony) {
        final BrivaTixTitleBar titleBar = (BrivaTixTitleBar) mainThreadClass;
        titleBar.refreshTitle();
    }

    @Override
    public void $callEventOnMain_UiStateMenu_LEAVE_TOOL(Object mainThreadClass, boolean synchrony) {
        final BrivaTixTitleBar titleBar = (BrivaTixTitleBar) mainThreadClass;
        // LEAVE_TOOL and LEAVE_AND_REVERT_TOOL share this call, so a revert refreshes the title
        // the same way as a plain leave.
        titleBar.refreshTitleReverse();
    }

    @Override
    public void $callEventOnMain_UiStateMenu_LEAVE_AND_REVERT_TOOL(Object mainThreadClass, boolean synchrony) {
        final BrivaTixTitleBar titleBar = (BrivaTixTitleBar) mainThreadClass;
        titleBar.refreshTitleReverse();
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
    public synchronized void add(final Object mainThreadClass) {
        final BrivaTixTitleBar titleBar = (BrivaTixTitleBar) mainThreadClass;
        super.add(titleBar);
        // When initStates holds both an enter and a leave event, refreshTitle is handed to
        // runOnMainThread before refreshTitleReverse.
        if (initStates.contains("UiStateMenu.ENTER_TOOL")) {
            ThreadUtils.runOnMainThread(new ThreadUtils.MainThreadTask() {
                @Override
                public void run() {
                    titleBar.refreshTitle();
                }
            });
        }
        // Either leave event, or both together, posts a single refreshTitleReverse.
        if (initStates.contains("UiStateMenu.LEAVE_TOOL") || initStates.contains("UiStateMenu.LEAVE_AND_REVERT_TOOL")) {
            ThreadUtils.runOnMainThread(new ThreadUtils.MainThreadTask() {
                @Override
                public void run() {
                    titleBar.refreshTitleReverse();
                }
            });
        }
    }
}
