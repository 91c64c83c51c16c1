/*
 * Click handler that ends selection mode when the fragment reports zero selected items and
 * otherwise asks it to open the slide show.
 */
package com.bridato.syncdrive.android.ui.gui.fragments;

import android.view.View;

class ActionClickListener implements View.OnClickListener {
    final AbstractDataFragment fragment;

    ActionClickListener(AbstractDataFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.getSelectedCount() == 0) {
            fragment.finishSelectionMode();
        } else {
            fragment.openSlideShow();
        }
    }
}
