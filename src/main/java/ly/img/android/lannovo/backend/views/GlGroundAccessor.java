/*
 * Forwards four editor events to a GlGround. Both preview-dirty events ask it to render again, a
 * transformation change both renders and invalidates the UI overlay, and an invalid overlay only
 * invalidates it. The event names it returns say which callbacks the event system may invoke and
 * in which mode; all four are listed as synchrony events.
 */
package ly.img.android.lannovo.backend.views;

import ly.img.android.events.$EventCall_EditorShowState_PREVIEW_DIRTY;
import ly.img.android.events.$EventCall_EditorShowState_TRANSFORMATION;
import ly.img.android.events.$EventCall_EditorShowState_UI_OVERLAY_INVALID;
import ly.img.android.events.$EventCall_LayerListSettings_PREVIEW_DIRTY;
import ly.img.android.lannovo.backend.model.state.manager.AbstractEventReceiver;

/**
 * Renders the stage again when the preview is dirty or the view transformation changes, and
 * redraws the layers' UI when it is invalid.
 */
public class GlGroundAccessor extends AbstractEventReceiver implements
        $EventCall_EditorShowState_PREVIEW_DIRTY.Synchrony,
        $EventCall_LayerListSettings_PREVIEW_DIRTY.Synchrony,
        $EventCall_EditorShowState_TRANSFORMATION.Synchrony,
        $EventCall_EditorShowState_UI_OVERLAY_INVALID.Synchrony {

    /**
     * Each name matches one of the four implemented synchrony callbacks, so a name added here
     * needs its callback and interface as well.
     */
    private static final String[] synchronyEventNames = new String[]{
            "EditorShowState.PREVIEW_DIRTY",
            "LayerListSettings.PREVIEW_DIRTY",
            "EditorShowState.TRANSFORMATION",
            "EditorShowState.UI_OVERLAY_INVALID"
    };

    /**
     * One empty array serves both the main-thread and the worker-thread lists.
     */
    private static final String[] noEventNames = new String[0];

    /**
     * The ground argument is cast to GlGround, so an object of any other type passed here throws
     * ClassCastException.
     */
    @Override
    public void $callEvent_EditorShowState_PREVIEW_DIRTY(Object ground, boolean init) {
        ((GlGround) ground).requestRender();
    }

    @Override
    public void $callEvent_LayerListSettings_PREVIEW_DIRTY(Object ground, boolean init) {
        ((GlGround) ground).requestRender();
    }

    /**
     * A transformation changes both the rendered image and the overlay drawn over it, so both are
     * refreshed.
     */
    @Override
    public void $callEvent_EditorShowState_TRANSFORMATION(Object ground, boolean init) {
        ((GlGround) ground).requestRender();
        ((GlGround) ground).invalidateUiOverlay();
    }

    @Override
    public void $callEvent_EditorShowState_UI_OVERLAY_INVALID(Object ground, boolean init) {
        ((GlGround) ground).invalidateUiOverlay();
    }

    @Override
    public String[] getSynchronyEventNames() {
        return synchronyEventNames;
    }

    @Override
    public String[] getMainThreadEventNames() {
        return noEventNames;
    }

    @Override
    public String[] getWorkerThreadEventNames() {
        return noEventNames;
    }
}
