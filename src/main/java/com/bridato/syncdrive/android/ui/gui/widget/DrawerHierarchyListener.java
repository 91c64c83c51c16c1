package com.bridato.syncdrive.android.ui.gui.widget;

import android.view.View;
import android.view.ViewGroup;

class DrawerHierarchyListener implements ViewGroup.OnHierarchyChangeListener {

    final CustomDrawerLayout drawerLayout;

    DrawerHierarchyListener(CustomDrawerLayout drawerLayout) {
        this.drawerLayout = drawerLayout;
    }

    @Override
    public void onChildViewAdded(View parent, View child) {
        if (drawerLayout == parent) { // view hierarchy changes for this DrawerLayout
            // Child 0 is treated as the main content. Every other child is treated as a drawer
            // panel and gets a touch blocker.
            if (child != drawerLayout.getChildAt(0)) { // drawer panel
                // When there is a drawer added to the view hierarchy,
                // set a touch-blocking handler on the drawer panel
                child.setOnTouchListener(new DrawerTouchBlocker(drawerLayout));
            }
        }
    }

    @Override
    public void onChildViewRemoved(View parent, View child) {
        if (drawerLayout == parent) { // view hierarchy changes for this DrawerLayout
            // getChildAt(0) is compared after the removal, so if child 0 itself is removed, its
            // listener is still cleared.
            if (child != drawerLayout.getChildAt(0)) { // drawer panel
                // When there is a drawer removed from the view hierarchy,
                // clear the touch-blocking handler of the drawer panel
                child.setOnTouchListener(null);
            }
        }
    }
}
