/*
 * Applies the loaded source's info to TransformSettings. Each LoadState.SOURCE_INFO event calls
 * applyLoadState with the current LoadState on the main thread. A TransformSettings added while
 * that event is already in initStates gets the same call posted to the main thread.
 */
package ly.img.android.lannovo.backend.model.state;

import ly.img.android.events.$EventCall_LoadState_SOURCE_INFO;
import ly.img.android.lannovo.backend.model.state.manager.AbstractEventReceiver;
import ly.img.android.lannovo.utils.ThreadUtils;

@Deprecated
public class TransformSettingsEventReceiver extends AbstractEventReceiver
    implements $EventCall_LoadState_SOURCE_INFO.MainThread {

    private static final String[] synchronyEventNames = new String[]{
    };

    private static final String[] mainThreadEventNames = new String[]{
        "LoadState.SOURCE_INFO",
    };

    private static final String[] workerThreadEventNames = new String[]{
    };

    @Override
    public void $callEventOnMain_LoadState_SOURCE_INFO(Object transformSettings, boolean b) {
        ((TransformSettings) transformSettings).applyLoadState(getStateModel(LoadState.class));
    }

    @Override
    public synchronized void add(Object transformSettings) {
        final TransformSettings settings = (TransformSettings) transformSettings;
        super.add(settings);

        // Posting keeps the initial applyLoadState on the main thread, the same thread kind the
        // SOURCE_INFO callback is registered for.
        if (initStates.contains("LoadState.SOURCE_INFO")) {
            ThreadUtils.runOnMainThread(new ThreadUtils.MainThreadTask() {
                @Override
                public void run() {
                    settings.applyLoadState(getStateModel(LoadState.class));
                }
            });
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
