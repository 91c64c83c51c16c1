package com.bridato.syncdrive.android.ui.gui.fragments;

import callbacks.FragmentCallback;

/**
 * This class provides an empty stand-in for callback
 * methods.
 */
class FragmentCallbackStub implements FragmentCallback {
    /**
     * The caller is accepted but not stored.
     */
    FragmentCallbackStub(HamburgerMenuFragment caller) {
    }
}
