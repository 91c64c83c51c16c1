/*
 * Keeps a FrameGlLayer in step with frame settings, transform settings and export completion. It
 * does this by mapping seven synchronously dispatched events onto two layer methods,
 * updateRenderState and rebuildFrame. Opacity, aspect and crop translation only refresh render
 * state. Frame config, frame scale and export completion rebuild the frame. A crop rect change
 * does both, in that order. The add method applies the same mapping once for the names found in
 * initStates, so a newly registered layer gets the calls that the live events would have made.
 */
package ly.img.android.lannovo.backend.layer;

import ly.img.android.events.$EventCall_EditorSaveState_EXPORT_DONE;
import ly.img.android.events.$EventCall_FrameSettings_FRAME_CONFIG;
import ly.img.android.events.$EventCall_FrameSettings_FRAME_OPACITY;
import ly.img.android.events.$EventCall_FrameSettings_FRAME_SCALE;
import ly.img.android.events.$EventCall_TransformSettings_ASPECT;
import ly.img.android.events.$EventCall_TransformSettings_CROP_RECT;
import ly.img.android.events.$EventCall_TransformSettings_CROP_RECT_TRANSLATE;
import ly.img.android.lannovo.backend.model.state.manager.AbstractEventReceiver;

/**
 * Forwards frame and transform state events to a {@link FrameGlLayer}.
 *
 * @see FrameGlLayer
 */
@Deprecated
public class FrameLayerSync extends AbstractEventReceiver implements
        $EventCall_FrameSettings_FRAME_CONFIG.Synchrony,
        $EventCall_EditorSaveState_EXPORT_DONE.Synchrony,
        $EventCall_FrameSettings_FRAME_SCALE.Synchrony,
        $EventCall_FrameSettings_FRAME_OPACITY.Synchrony,
        $EventCall_TransformSettings_ASPECT.Synchrony,
        $EventCall_TransformSettings_CROP_RECT_TRANSLATE.Synchrony,
        $EventCall_TransformSettings_CROP_RECT.Synchrony {

    /**
     * Every event is handled on the dispatching thread; the other two arrays are empty, so nothing
     * is posted to the main or worker thread.
     */
    private static final String[] synchronyEventNames = {
            "FrameSettings.FRAME_CONFIG",
            "EditorSaveState.EXPORT_DONE",
            "FrameSettings.FRAME_SCALE",
            "FrameSettings.FRAME_OPACITY",
            "TransformSettings.ASPECT",
            "TransformSettings.CROP_RECT_TRANSLATE",
            "TransformSettings.CROP_RECT"
    };
    private static final String[] mainThreadEventNames = {};
    private static final String[] workerThreadEventNames = {};

    @Override
    public String[] getSynchronyEventNames() {
        return synchronyEventNames;
    }

    @Override
    public String[] getMainThreadEventNames() {
        return mainThreadEventNames;
    }

    @Override
    public String[] getWorkerThreadEventNames() {
        return workerThreadEventNames;
    }

    @Override
    public void $callEvent_TransformSettings_CROP_RECT(final Object receiver, final boolean handleLockMode) {
        // A crop rect change affects both render state and frame geometry, so render state is
        // refreshed first and the frame is then rebuilt against it.
        FrameGlLayer layer = (FrameGlLayer) receiver;
        layer.updateRenderState();
        layer.rebuildFrame();
    }

    /**
     * Aspect, crop translation and opacity changes share the lighter updateRenderState path and
     * never rebuild the frame.
     */
    @Override
    public void $callEvent_TransformSettings_ASPECT(final Object receiver, final boolean handleLockMode) {
        ((FrameGlLayer) receiver).updateRenderState();
    }

    @Override
    public void $callEvent_TransformSettings_CROP_RECT_TRANSLATE(final Object receiver, final boolean handleLockMode) {
        ((FrameGlLayer) receiver).updateRenderState();
    }

    /**
     * Frame config, frame scale and export completion all go through rebuildFrame without a
     * separate render state update.
     */
    @Override
    public void $callEvent_FrameSettings_FRAME_CONFIG(final Object receiver, final boolean handleLockMode) {
        ((FrameGlLayer) receiver).rebuildFrame();
    }

    @Override
    public void $callEvent_FrameSettings_FRAME_OPACITY(final Object receiver, final boolean handleLockMode) {
        ((FrameGlLayer) receiver).updateRenderState();
    }

    @Override
    public void $callEvent_FrameSettings_FRAME_SCALE(final Object receiver, final boolean handleLockMode) {
        ((FrameGlLayer) receiver).rebuildFrame();
    }

    @Override
    public void $callEvent_EditorSaveState_EXPORT_DONE(final Object receiver, final boolean handleLockMode) {
        ((FrameGlLayer) receiver).rebuildFrame();
    }

    @Override
    public synchronized void add(final Object receiver) {
        // The cast comes before super.add, so a receiver of the wrong type throws
        // ClassCastException and is never registered.
        FrameGlLayer layer = (FrameGlLayer) receiver;
        super.add(layer);
        // The short-circuit OR means each layer method runs at most once per add, however many
        // names match. For example, if initStates holds ASPECT and FRAME_OPACITY,
        // updateRenderState runs once.
        if (initStates.contains("TransformSettings.ASPECT") ||
                initStates.contains("TransformSettings.CROP_RECT") ||
                initStates.contains("TransformSettings.CROP_RECT_TRANSLATE") ||
                initStates.contains("FrameSettings.FRAME_OPACITY")) {
            layer.updateRenderState();
        }
        // CROP_RECT appears in both conditions, so it alone triggers updateRenderState and then
        // rebuildFrame, the same order as its event handler. With FRAME_SCALE and EXPORT_DONE both
        // present, rebuildFrame still runs only once.
        if (initStates.contains("FrameSettings.FRAME_SCALE") ||
                initStates.contains("FrameSettings.FRAME_CONFIG") ||
                initStates.contains("TransformSettings.CROP_RECT") ||
                initStates.contains("EditorSaveState.EXPORT_DONE")) {
            layer.rebuildFrame();
        }
    }
}
