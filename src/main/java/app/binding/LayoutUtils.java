package app.binding;

import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

/**
 * Layout-parameter helper for the description binders.
 */
final class LayoutUtils {

    private LayoutUtils() {
    }

    /**
     * Sets width and height on the given params and, where the parent layout type carries one, the
     * gravity; returns the same params, to be set back on the view.
     */
    static ViewGroup.LayoutParams updateLayoutParams(ViewGroup.LayoutParams params, int width, int height, int gravity) {
        params.width = width;
        params.height = height;
        if (params instanceof LinearLayout.LayoutParams) {
            ((LinearLayout.LayoutParams) params).gravity = gravity;
        } else if (params instanceof FrameLayout.LayoutParams) {
            ((FrameLayout.LayoutParams) params).gravity = gravity;
        }
        return params;
    }
}
