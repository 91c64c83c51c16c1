/*
 * Touch listener that consumes every touch it receives; the drawer layout passed in is not kept.
 */
package com.bridato.syncdrive.android.ui.gui.widget;

import android.view.MotionEvent;
import android.view.View;

class DrawerTouchBlocker implements View.OnTouchListener {

    DrawerTouchBlocker(CustomDrawerLayout drawerLayout) {}

    /**
     * Returning true marks the event as handled, so it does not reach any other touch handling for
     * the view.
     */
    public boolean onTouch(View v, MotionEvent event) {
        // BLOCK
        return true;
    }
}
