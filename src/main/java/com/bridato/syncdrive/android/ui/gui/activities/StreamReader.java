package com.bridato.syncdrive.android.ui.gui.activities;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Runs when the tagging opt-in that GridListViewPager asks for on resume has changed: the search
 * item is shown by that state, so the options menu is built again.
 */
class StreamReader implements Function0<Unit> {
    final GridListViewPager gridListViewPager;

    StreamReader(GridListViewPager gridListViewPager) {
        this.gridListViewPager = gridListViewPager;
    }

    @Override
    public Unit invoke() {
        this.gridListViewPager.supportInvalidateOptionsMenu();
        return Unit.INSTANCE;
    }
}
