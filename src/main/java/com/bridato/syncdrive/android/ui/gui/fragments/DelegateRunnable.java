/*
 * Runs one of two menu actions on a HamburgerMenuFragment: kind 0 refreshes the menu, and any
 * other kind, not only 1, scrolls to the selected item.
 */
package com.bridato.syncdrive.android.ui.gui.fragments;

/**
 * DelegateRunnable is a runnable with internal kind switch.
 *
 *
 */
public final class DelegateRunnable implements Runnable {

    public final HamburgerMenuFragment target;

    public final int kind;

    public DelegateRunnable(HamburgerMenuFragment f, int what) {
        kind = what;
        target = f;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0:
                target.refreshMenu();
                break;
            default:
                HamburgerMenuFragment.scrollToSelectedItem(target);
                break;
        }
    }
}
