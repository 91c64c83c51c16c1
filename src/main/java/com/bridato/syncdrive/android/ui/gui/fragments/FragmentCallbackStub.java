package com.bridato.syncdrive.android.ui.gui.fragments;

import callbacks.FragmentCallback;
import promo.PromoCard;

/**
 * This class provides an empty stand-in for callback
 * methods.
 */
class FragmentCallbackStub implements FragmentCallback, PromoCard {
    /**
     * The caller is accepted but not stored.
     */
    FragmentCallbackStub(HamburgerMenuFragment caller) {
    }
}
