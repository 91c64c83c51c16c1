package com.bridato.syncdrive.android.ui.util;

import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

/**
 * Sizes a row's views: width, height and, where the parent layout type carries one, the gravity.
 */
public class LayoutHelper {

    /** Returns the same params, to be set back on the view. */
    public ViewGroup.LayoutParams updateLayoutParams(ViewGroup.LayoutParams params, int width, int height, int gravity) {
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
