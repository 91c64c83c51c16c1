package com.bridato.syncdrive.android.ui.gui.fragments;

import android.view.View;

/**
 * The empty view's reset-filter button: drops the filter from the fragment's query and loads the
 * unfiltered data again.
 */
class ResetFilterClickListener implements View.OnClickListener {
    final AbstractDataFragment fragment;

    ResetFilterClickListener(AbstractDataFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.getQuery().setFilterApplied(false);
        fragment.getQuery().setFilterQuery(null);
        fragment.getQuery().setFilterUid(null);
        fragment.refreshAdapter();
    }
}
