/*
 * Resets a VideoState's presentation time to 0 whenever an export starts, through a synchronous
 * EditorSaveState.EXPORT_START callback. A VideoState added while that event is already in
 * initStates is reset at once, inside the synchronized add, so it also starts from time 0.
 */
package ly.img.android.lannovo.backend.model.state;

import ly.img.android.events.$EventCall_EditorSaveState_EXPORT_START;
import ly.img.android.lannovo.backend.model.state.manager.AbstractEventReceiver;

@Deprecated
public class VideoStateEventReceiver extends AbstractEventReceiver implements $EventCall_EditorSaveState_EXPORT_START.Synchrony {

    private static final String[] synchronyEventNames = new String[]{
        "EditorSaveState.EXPORT_START",
    };

    private static final String[] mainThreadEventNames = new String[]{
    };

    private static final String[] workerThreadEventNames = new String[]{
    };

    @Override
    public void $callEvent_EditorSaveState_EXPORT_START(Object videoState, boolean b) {
        ((VideoState) videoState).setPresentationTime(0L);
    }

    @Override
    public synchronized void add(Object videoState) {
        final VideoState state = (VideoState) videoState;
        super.add(state);

        // This is the same reset as the event handler, and it runs on the thread that calls add.
        if (initStates.contains("EditorSaveState.EXPORT_START")) {
            state.setPresentationTime(0L);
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
