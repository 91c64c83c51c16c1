/*
 * Receiver for transform settings events, both delivered on the main thread. Flip refreshes the
 * panel's slider value and aspect refreshes the selected option. add replays either event already
 * recorded in initStates by posting the same call to the main thread.
 */
package ly.img.android.lannovo.ui.panels;

import ly.img.android.events.$EventCall_TransformSettings_ASPECT;
import ly.img.android.events.$EventCall_TransformSettings_HORIZONTAL_FLIP;
import ly.img.android.lannovo.utils.ThreadUtils;

@Deprecated
public class TransformPanelEvents extends ly.img.android.lannovo.backend.model.state.manager.AbstractEventReceiver implements $EventCall_TransformSettings_HORIZONTAL_FLIP.MainThread,
                 $EventCall_TransformSettings_ASPECT.MainThread {
    /**
     * No worker-thread or synchronous events; empty arrays are returned rather than null.
     */
    private static final String[] workerThreadEventNames = new String[]{
    };

    // Synchrony
    private static final String[] synchronyEventNames = new String[]{};

    /**
     * Each name has a matching $callEventOnMain_ handler; the two must be kept in step.
     */
    private static final String[] mainThreadEventNames = new String[]{
            "TransformSettings.HORIZONTAL_FLIP",
            "TransformSettings.ASPECT"
    };



    /**
     * Casts to TransformToolPanel, so only such panels may be registered here.
     */
    @Override
    public void $callEventOnMain_TransformSettings_HORIZONTAL_FLIP(Object item, boolean b) {
        ((TransformToolPanel) item).updateSliderValue();
    }

    /*
     MODEL EVENT DISPATCH
    */

    @Override
    public synchronized void add(Object item) {
        // Registered before replay; the cast follows, so a wrong type fails after super.add has
        // run.
        super.add(item);
        final TransformToolPanel transformPanel = (TransformToolPanel) item;
        // Posted rather than called directly, matching the live handler's main-thread delivery.
        if (this.initStates.contains("TransformSettings.HORIZONTAL_FLIP")) {

            ThreadUtils.runOnMainThread(new ThreadUtils.MainThreadTask() {
                public void run() {
                    transformPanel.updateSliderValue();
                }
            });

        }
        if (this.initStates.contains("TransformSettings.ASPECT")) {

            ThreadUtils.runOnMainThread(new ThreadUtils.MainThreadTask() {
                public void run() {
                    transformPanel.refreshSelectedOption();
                }
            });
        }
    }

    /**
     * These getters return the arrays that route each event to its thread.
     */
    public String[] getMainThreadEventNames() {
        return mainThreadEventNames;
    }

    public String[] getSynchronyEventNames() {
        return synchronyEventNames;
    }

    public String[] getWorkerThreadEventNames() {
        return workerThreadEventNames;
    }

    /**
     * Runs the same refresh that add replays for ASPECT.
     */
    @Override
    public void $callEventOnMain_TransformSettings_ASPECT(Object item, boolean b) {
        ((TransformToolPanel) item).refreshSelectedOption();
    }
}
