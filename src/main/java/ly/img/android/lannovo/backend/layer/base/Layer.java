package ly.img.android.lannovo.backend.layer.base;

import android.graphics.Rect;

import ly.img.android.lannovo.utils.TouchEvent;

/**
 * A layer that can be enabled, sized and receive touch events.
 */
public interface Layer {

    /**
     * Touchable and selectable are reported separately, so a layer may take touches without being
     * selectable.
     */
    boolean isTouchable();

    boolean isSelectable();

    void setBounds(Rect topBarRect);

    void disable();

    void enable();

    boolean isEnabled();

    void onTouchStart(TouchEvent touchEvent);

    boolean onTouchEvent(TouchEvent touchEvent);

    void setSize(int viewWidth, int viewHeight);
}
