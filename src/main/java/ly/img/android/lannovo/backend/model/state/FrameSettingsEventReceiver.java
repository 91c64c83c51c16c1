/*
 * Keeps FrameSettings in step with aspect changes. On each TransformSettings.ASPECT event, and at
 * once when a FrameSettings is added while that event is already in initStates, it calls
 * updateFrameConfig with the current TransformSettings and AssetConfig models.
 */
package ly.img.android.lannovo.backend.model.state;

import ly.img.android.events.$EventCall_TransformSettings_ASPECT;
import ly.img.android.lannovo.backend.model.state.manager.AbstractEventReceiver;

@Deprecated
public class FrameSettingsEventReceiver extends AbstractEventReceiver implements
    $EventCall_TransformSettings_ASPECT.Synchrony {
    private static final String[] synchronyEventNames = new String[]{
        "TransformSettings.ASPECT",
    };

    private static final String[] mainThreadEventNames = new String[]{
    };

    private static final String[] workerThreadEventNames = new String[]{
    };

    @Override
    public void $callEvent_TransformSettings_ASPECT(Object frameSettings, boolean b) {
        ((FrameSettings) frameSettings).updateFrameConfig(getStateModel(TransformSettings.class), getStateModel(AssetConfig.class));
    }

    @Override
    public synchronized void add(final Object frameSettings) {
        final FrameSettings state = (FrameSettings) frameSettings;
        super.add(state);

        // There is no thread hop here. The aspect event is registered as Synchrony, so this
        // initial update also runs on the calling thread, inside the synchronized add.
        if (initStates.contains("TransformSettings.ASPECT")) {
            state.updateFrameConfig(getStateModel(TransformSettings.class), getStateModel(AssetConfig.class));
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
