/*
 * Forwards the LayerListSettings.SELECTED_LAYER event to UiStateMenu receivers on the main thread,
 * so that each receiver selects the tool matching the current layer list settings. A receiver
 * added while initStates already holds the event gets the selection at once through add. Later
 * non-initial event calls repeat it, and initial calls are skipped.
 */
package ly.img.android.lannovo.ui.model.state;

import ly.img.android.events.$EventCall_LayerListSettings_SELECTED_LAYER;
import ly.img.android.lannovo.backend.model.state.LayerListSettings;
import ly.img.android.lannovo.backend.model.state.manager.AbstractEventReceiver;
import ly.img.android.lannovo.utils.ThreadUtils;

@Deprecated
public class LayerListMenuState extends AbstractEventReceiver implements $EventCall_LayerListSettings_SELECTED_LAYER.MainThread {

    final private static String[] synchronyEventNames = new String[0];
    /**
     * Only the main-thread list names the event, so it is delivered through the MainThread
     * callback below.
     */
    final private static String[] mainThreadEventNames = new String[]{
            "LayerListSettings.SELECTED_LAYER",
    };
    final private static String[] workerThreadEventNames = new String[0];

    @Override
    public synchronized void add(final Object o) {
        final UiStateMenu menu = (UiStateMenu) o;
        super.add(menu);

        // The selection is replayed for a receiver that joins late, and it is posted to the main
        // thread like the event itself.
        if (initStates.contains("LayerListSettings.SELECTED_LAYER")) {
            ThreadUtils.runOnMainThread(new ThreadUtils.MainThreadTask() {
                @Override
                public void run() {
                    menu.selectToolForLayer(getStateModel(LayerListSettings.class));
                }
            });
        }
    }

    @Override
    public void $callEventOnMain_LayerListSettings_SELECTED_LAYER( Object o, boolean initial) {
        UiStateMenu menu = (UiStateMenu) o;
        // Initial deliveries are skipped because add already covers the initial case.
        if (!initial) menu.selectToolForLayer(getStateModel(LayerListSettings.class));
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
