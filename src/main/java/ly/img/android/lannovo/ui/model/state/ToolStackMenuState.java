/*
 * Keeps each registered UiState supplied with the current UiStateMenu model. When
 * UiStateMenu.TOOL_STACK_CHANGED fires synchronously, the receiver gets that model through
 * setMenuState. add applies it once at registration if initStates already lists the event, and
 * non-initial event calls apply it again afterwards.
 */
package ly.img.android.lannovo.ui.model.state;

import ly.img.android.events.$EventCall_UiStateMenu_TOOL_STACK_CHANGED;
import ly.img.android.lannovo.backend.model.state.manager.AbstractEventReceiver;

@Deprecated
public class ToolStackMenuState extends AbstractEventReceiver implements $EventCall_UiStateMenu_TOOL_STACK_CHANGED.Synchrony {

    final private static String[] synchronyEventNames = new String[] {
            "UiStateMenu.TOOL_STACK_CHANGED",
    };
    final private static String[] mainThreadEventNames = new String[0];
    final private static String[] workerThreadEventNames = new String[0];

    @Override
    public synchronized void add(Object o) {
        final UiState toolStackship = (UiState) o;
        super.add(toolStackship);

        // This runs on the calling thread, because the event is registered as a synchrony event
        // rather than a main-thread one.
        if (initStates.contains("UiStateMenu.TOOL_STACK_CHANGED"))
            toolStackship.setMenuState(getStateModel(UiStateMenu.class));
    }

    @Override
    public void $callEvent_UiStateMenu_TOOL_STACK_CHANGED(final Object o, boolean initial) {
        final UiState toolStackship = (UiState) o;
        // Initial calls are ignored because add handles the initial state.
        if (!initial) toolStackship.setMenuState(getStateModel(UiStateMenu.class));
    }

    @Override
    public String[] getMainThreadEventNames() {
        return  mainThreadEventNames;
    }

    @Override
    public String[] getSynchronyEventNames() {
        return  synchronyEventNames;
    }

    @Override
    public String[] getWorkerThreadEventNames() {
        return workerThreadEventNames;
    }
}
