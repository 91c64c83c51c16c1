/*
 * Routes four editor events to an AudioSourceMixPlayer: the trim mute-state change and the
 * editor's resume, pause and shutdown. All four names are listed as synchrony events, while the
 * main-thread and worker-thread name lists are empty. Each $callEvent method forwards to the
 * matching player method and ignores isHandledOnStart.
 */
package ly.img.android.lannovo.backend.decoder.sound;

import ly.img.android.events.$EventCall_EditorShowState_PAUSE;
import ly.img.android.events.$EventCall_EditorShowState_RESUME;
import ly.img.android.events.$EventCall_EditorShowState_SHUTDOWN;
import ly.img.android.events.$EventCall_TrimSettings_MUTE_STATE;
import ly.img.android.lannovo.backend.model.state.manager.AbstractEventReceiver;

@Deprecated
public class $AudioSourceMixPlayer_EventAccessor extends a_2 implements $EventCall_TrimSettings_MUTE_STATE.Synchrony<AudioSourceMixPlayer>, $EventCall_EditorShowState_RESUME.Synchrony<AudioSourceMixPlayer>, $EventCall_EditorShowState_PAUSE.Synchrony<AudioSourceMixPlayer>, $EventCall_EditorShowState_SHUTDOWN.Synchrony<AudioSourceMixPlayer> {
    /**
     * The getters return these static arrays directly, so every caller sees the same array
     * instance.
     */
    private static final String[] workerThreadEventNames = new String[0];
    private static final String[] synchronyEventNames = new String[]{"TrimSettings.MUTE_STATE", "EditorShowState.RESUME", "EditorShowState.PAUSE", "EditorShowState.SHUTDOWN"};
    private static final String[] mainThreadEventNames = new String[0];

    @Override
    public String[] getMainThreadEventNames() {
        return mainThreadEventNames;
    }

    @Override
    public String[] getWorkerThreadEventNames() {
        return workerThreadEventNames;
    }

    @Override
    public String[] getSynchronyEventNames() {
        return synchronyEventNames;
    }

    @Override
    public void $callEvent_EditorShowState_PAUSE(AudioSourceMixPlayer target, boolean isHandledOnStart) {
        target.onAppPause();
    }

    @Override
    public void $callEvent_EditorShowState_RESUME(AudioSourceMixPlayer target, boolean isHandledOnStart) {
        target.onAppResume();
    }

    @Override
    public void $callEvent_EditorShowState_SHUTDOWN(AudioSourceMixPlayer target, boolean isHandledOnStart) {
        target.onAppStop();
    }

    @Override
    public void $callEvent_TrimSettings_MUTE_STATE(AudioSourceMixPlayer target, boolean isHandledOnStart) {
        target.onMuteChange();
    }

    @Override
    public synchronized void add(Object target) {
        super.add((AudioSourceMixPlayer) target);
    }
}
