/*
 * Forwards editor RESUME and PAUSE events to each registered GLSurfaceView, calling onResume or
 * onPause on it. Both events are listed only as synchrony events, with empty main-thread and
 * worker-thread lists. Each handler acts only when its boolean argument is false.
 */
package ly.img.android.opengl.egl;

import ly.img.android.events.$EventCall_EditorShowState_PAUSE;
import ly.img.android.events.$EventCall_EditorShowState_RESUME;
import ly.img.android.lannovo.backend.model.state.manager.AbstractEventReceiver;

@Deprecated
public class GlSurfaceViewStateEvents extends AbstractEventReceiver implements $EventCall_EditorShowState_RESUME.Synchrony, $EventCall_EditorShowState_PAUSE.Synchrony {
    private static final String[] synchronyEventNames;
    private static final String[] mainThreadEventNames;
    private static final String[] workerThreadEventNames;

    @Override
    public void $callEvent_EditorShowState_PAUSE(Object object, boolean z) {
        GLSurfaceView gLSurfaceView = (GLSurfaceView) object;
        if (!z) {
            gLSurfaceView.onPause();
        }
    }

    @Override
    public void $callEvent_EditorShowState_RESUME(Object object, boolean z) {
        GLSurfaceView gLSurfaceView = (GLSurfaceView) object;
        if (!z) {
            gLSurfaceView.onResume();
        }
    }

    /**
     * Casts before registering, so adding anything other than a GLSurfaceView throws
     * ClassCastException.
     */
    @Override
    public synchronized void add(Object object) {
        super.add((GLSurfaceView) object);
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

    static {
        // These names pair with the two $EventCall Synchrony interfaces implemented above.
        synchronyEventNames = new String[]{"EditorShowState.RESUME", "EditorShowState.PAUSE"};
        mainThreadEventNames = new String[0];
        workerThreadEventNames = new String[0];
    }
}
