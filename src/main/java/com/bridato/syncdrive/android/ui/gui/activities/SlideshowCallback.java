/*
 * Single-method callback whose onUpdate takes no arguments and returns nothing.
 */
package com.bridato.syncdrive.android.ui.gui.activities;

public interface SlideshowCallback {
    void onUpdate();
}
