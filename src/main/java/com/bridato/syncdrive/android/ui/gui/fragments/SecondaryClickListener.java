/*
 * Click listener that forwards every click to the fragment's secondary action, ignoring which view
 * was clicked.
 */
package com.bridato.syncdrive.android.ui.gui.fragments;

import android.view.View;

class SecondaryClickListener implements View.OnClickListener {
    final AbstractDataFragment fragment;

    SecondaryClickListener(AbstractDataFragment f) {
        fragment = f;
    }

    @Override
    public void onClick(View v) {
        fragment.performSecondaryAction();
    }
}
