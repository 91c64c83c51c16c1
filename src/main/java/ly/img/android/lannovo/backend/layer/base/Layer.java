package ly.img.android.lannovo.backend.layer.base;

import ly.img.android.lannovo.backend.views.LayerLifecycle;

/**
 * A layer that can be enabled, sized and receive touch events.
 */
public interface Layer extends LayerLifecycle {

    /**
     * Touchable and selectable are reported separately, so a layer may take touches without being
     * selectable.
     */
    boolean isSelectable();

    boolean isEnabled();
}
