/*
 * Rebuilds a ToolContainer's menu tools from the UiStateMenu model whenever the tool stack
 * changes. The handler runs on the main thread for each registered container. add() replays a
 * TOOL_STACK_CHANGED already recorded in initStates, so a container registered afterwards still
 * gets one attachMenuTools call.
 */
package ly.img.android.lannovo.ui.widgets;

import ly.img.android.events.$EventCall_UiStateMenu_TOOL_STACK_CHANGED;
import ly.img.android.lannovo.backend.model.state.manager.AbstractEventReceiver;
import ly.img.android.lannovo.ui.model.state.UiStateMenu;
import ly.img.android.lannovo.utils.ThreadUtils;

@Deprecated
public class ToolContainerListener extends AbstractEventReceiver implements $EventCall_UiStateMenu_TOOL_STACK_CHANGED.MainThread {

    private final static String[] synchronyEventNames = new String[]{};
    /**
     * This is the only event the receiver asks for, and only on the main thread; the synchrony and
     * worker-thread lists are empty.
     */
    private final static String[] mainThreadEventNames = new String[]{"UiStateMenu.TOOL_STACK_CHANGED"};
    private final static String[] workerThreadEventNames = new String[]{};

    @Override
    public void $callEventOnMain_UiStateMenu_TOOL_STACK_CHANGED(Object mainThreadClass, boolean synchrony) {
        final ToolContainer toolContainer = (ToolContainer) mainThreadClass;
        // Deliveries flagged as synchrony are dropped, so only the other deliveries reattach the
        // tools; the replay in add() calls attachMenuTools without this check.
        if (!synchrony) {
            toolContainer.attachMenuTools(getStateModel(UiStateMenu.class));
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
    public synchronized void add(final Object mainThreadClass) {
        final ToolContainer toolContainer = (ToolContainer) mainThreadClass;
        super.add(toolContainer);
        if (initStates.contains("UiStateMenu.TOOL_STACK_CHANGED")) {
            ThreadUtils.runOnMainThread(new ThreadUtils.MainThreadTask() {
                @Override
                public void run() {
                    toolContainer.attachMenuTools(getStateModel(UiStateMenu.class));
                }
            });
        }
    }
}
