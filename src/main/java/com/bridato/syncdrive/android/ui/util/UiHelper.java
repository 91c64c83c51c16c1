/*
 * Thin wrapper over Resources. getDimensionRounded rounds a dimension's pixel value to the nearest
 * int, so 12.5 becomes 13.
 */
package com.bridato.syncdrive.android.ui.util;

import android.content.res.Resources;

public class UiHelper {
    private final Resources resources;

    public UiHelper(Resources resources) {
        this.resources = resources;
    }

    public int getDimensionRounded(int id) {
        return Math.round(resources.getDimension(id));
    }

    public CharSequence getText(int id) {
        return resources.getText(id);
    }
}
