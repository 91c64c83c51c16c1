/*
 * One-shot global-layout listener that updates the owner's span widths after the next layout of
 * its RecyclerView.
 */
package com.bridato.syncdrive.android.ui.gui.fragments;

import android.view.ViewTreeObserver;

class SelfRemovingLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final AllTabFragment owner;

    SelfRemovingLayoutListener(final AllTabFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onGlobalLayout() {
        // Removed before the update runs, so later layouts do not call it again.
        owner.recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        owner.updateSpanWidths();
    }
}
