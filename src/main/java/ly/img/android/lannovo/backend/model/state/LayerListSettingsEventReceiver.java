/*
 * Keeps each layer's size and bounds in step with the editor's image rect. On each
 * EditorShowState.IMAGE_RECT event, on the main thread, it calls
 * LayerListSettings.updateLayerBounds with the current EditorShowState. A LayerListSettings added
 * while that event is already in initStates gets the same update posted to the main thread at
 * once.
 */
package ly.img.android.lannovo.backend.model.state;

import ly.img.android.events.$EventCall_EditorShowState_IMAGE_RECT;
import ly.img.android.lannovo.backend.model.state.manager.AbstractEventReceiver;
import ly.img.android.lannovo.utils.ThreadUtils;

@Deprecated
public class LayerListSettingsEventReceiver extends AbstractEventReceiver
    implements $EventCall_EditorShowState_IMAGE_RECT.MainThread {

    private static final String[] synchronyEventNames = new String[]{
    };

    private static final String[] mainThreadEventNames = new String[]{
        "EditorShowState.IMAGE_RECT",
    };

    private static final String[] workerThreadEventNames = new String[]{
    };

    @Override
    public void $callEventOnMain_EditorShowState_IMAGE_RECT(Object layerListSettings, boolean b) {
        ((LayerListSettings) layerListSettings).updateLayerBounds(getStateModel(EditorShowState.class));
    }

    @Override
    public synchronized void add(final Object layerListSettings) {
        final LayerListSettings settings = (LayerListSettings) layerListSettings;
        super.add(settings);
        // Posted to the main thread so the initial update runs on the thread the IMAGE_RECT
        // callback is registered for, whatever thread calls add.
        if (initStates.contains("EditorShowState.IMAGE_RECT")) {
            ThreadUtils.runOnMainThread(new ThreadUtils.MainThreadTask() {
                @Override
                public void run() {
                    settings.updateLayerBounds(getStateModel(EditorShowState.class));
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
