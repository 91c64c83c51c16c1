/*
 * Invalidates an OverlayGlLayer when overlay settings change or an export finishes. It uses two
 * levels of invalidation. Intensity and blend mode changes call invalidate. Backdrop changes,
 * state reverts and export completion call invalidateOverlay. All five events are dispatched
 * synchronously through the AbstractEventReceiver base. The add method registers the layer and
 * then applies the same two calls once for the names present in initStates.
 */
package ly.img.android.lannovo.backend.layer;

import ly.img.android.events.$EventCall_EditorSaveState_EXPORT_DONE;
import ly.img.android.events.$EventCall_OverlaySettings_BACKDROP;
import ly.img.android.events.$EventCall_OverlaySettings_BLEND_MODE;
import ly.img.android.events.$EventCall_OverlaySettings_INTENSITY;
import ly.img.android.events.$EventCall_OverlaySettings_STATE_REVERTED;
import ly.img.android.lannovo.backend.model.state.manager.AbstractEventReceiver;

/**
 * Calls the invalidate methods of an {@link OverlayGlLayer} when overlay states change.
 *
 * @see OverlayGlLayer
 */
@Deprecated
public class OverlayLayerSync extends AbstractEventReceiver implements
        $EventCall_OverlaySettings_INTENSITY.Synchrony,
        $EventCall_OverlaySettings_BLEND_MODE.Synchrony,
        $EventCall_OverlaySettings_BACKDROP.Synchrony,
        $EventCall_EditorSaveState_EXPORT_DONE.Synchrony,
        $EventCall_OverlaySettings_STATE_REVERTED.Synchrony {

    /**
     * Every name must match one of the five Synchrony interfaces implemented above; nothing is
     * dispatched on the main or worker thread.
     */
    private static final String[] synchronyEventNames = {
            "OverlaySettings.INTENSITY",
            "OverlaySettings.BLEND_MODE",
            "OverlaySettings.BACKDROP",
            "EditorSaveState.EXPORT_DONE",
            "OverlaySettings.STATE_REVERTED"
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

    /**
     * A backdrop change uses invalidateOverlay, the same path as state revert and export
     * completion.
     */
    @Override
    public void $callEvent_OverlaySettings_BACKDROP(final Object receiver, final boolean handleLockMode) {
        ((OverlayGlLayer) receiver).invalidateOverlay();
    }

    /**
     * Intensity and blend mode share the plain invalidate call.
     */
    @Override
    public void $callEvent_OverlaySettings_INTENSITY(final Object receiver, final boolean handleLockMode) {
        ((OverlayGlLayer) receiver).invalidate();
    }

    @Override
    public void $callEvent_OverlaySettings_STATE_REVERTED(final Object receiver, final boolean handleLockMode) {
        ((OverlayGlLayer) receiver).invalidateOverlay();
    }

    /**
     * Export completion is treated like a backdrop change and calls invalidateOverlay.
     */
    @Override
    public void $callEvent_EditorSaveState_EXPORT_DONE(final Object receiver, final boolean handleLockMode) {
        ((OverlayGlLayer) receiver).invalidateOverlay();
    }

    @Override
    public void $callEvent_OverlaySettings_BLEND_MODE(final Object receiver, final boolean handleLockMode) {
        ((OverlayGlLayer) receiver).invalidate();
    }

    @Override
    public synchronized void add(final Object receiver) {
        // The cast comes before super.add, so a non-OverlayGlLayer receiver throws
        // ClassCastException and is not registered.
        OverlayGlLayer layer = (OverlayGlLayer) receiver;
        super.add(layer);
        // The OR short-circuits, so invalidate runs at most once even when initStates holds both
        // INTENSITY and BLEND_MODE.
        if (initStates.contains("OverlaySettings.INTENSITY") ||
                initStates.contains("OverlaySettings.BLEND_MODE")) {
            layer.invalidate();
        }
        // Likewise invalidateOverlay runs at most once. If initStates holds INTENSITY and
        // BACKDROP, the layer gets one invalidate and then one invalidateOverlay, in that order.
        if (initStates.contains("OverlaySettings.STATE_REVERTED") ||
                initStates.contains("OverlaySettings.BACKDROP") ||
                initStates.contains("EditorSaveState.EXPORT_DONE")) {
            layer.invalidateOverlay();
        }
    }
}
