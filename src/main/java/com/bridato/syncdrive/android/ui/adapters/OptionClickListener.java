/*
 * Forwards clicks on a view to the adapter's onImageViewClicked, but only while the adapter's
 * documentDecorator reports that clicks are allowed.
 */
package com.bridato.syncdrive.android.ui.adapters;

import android.view.View;

class OptionClickListener implements View.OnClickListener{
    final DescriptionListAdapter adapter;

    OptionClickListener(DescriptionListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        if (adapter.documentDecorator.isClickAllowed()) {
            adapter.onImageViewClicked(v);
        }
    }
}
