/*
 * Asks a LoadState to request source info from the current EditorShowState whenever the editor
 * becomes ready or the load source changes. Both events are handled synchronously on the thread
 * that fires them. A LoadState added while either event is already in initStates makes the request
 * once, inside the synchronized add.
 */
package ly.img.android.lannovo.backend.model.state;

import ly.img.android.events.$EventCall_EditorShowState_IS_READY;
import ly.img.android.events.$EventCall_LoadSettings_SOURCE;
import ly.img.android.lannovo.backend.model.state.manager.AbstractEventReceiver;

@Deprecated
public class LoadStateEventReceiver extends AbstractEventReceiver implements
    $EventCall_EditorShowState_IS_READY.Synchrony,
    $EventCall_LoadSettings_SOURCE.Synchrony {

    private static final String[] synchronyEventNames = new String[]{
        "EditorShowState.IS_READY",
        "LoadSettings.SOURCE",
    };

    private static final String[] mainThreadEventNames = new String[]{
    };

    private static final String[] workerThreadEventNames = new String[]{
    };

    @Override
    public void $callEvent_LoadSettings_SOURCE(Object loadState, boolean b) {
        ((LoadState) loadState).requestSourceInfo(getStateModel(EditorShowState.class));
    }

    @Override
    public void $callEvent_EditorShowState_IS_READY(Object loadState, boolean b) {
        ((LoadState) loadState).requestSourceInfo(getStateModel(EditorShowState.class));
    }

    @Override
    public synchronized void add(Object loadState) {
        final LoadState state = (LoadState) loadState;
        super.add(state);

        // One request covers both events, even when both names are listed.
        if (initStates.contains("EditorShowState.IS_READY") ||
            initStates.contains("LoadSettings.SOURCE")) {
            state.requestSourceInfo(getStateModel(EditorShowState.class));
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
}
