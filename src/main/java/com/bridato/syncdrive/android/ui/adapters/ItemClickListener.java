/*
 * Forwards a row click to the listener registered on the adapter, but only when the adapter's
 * click guard allows it.
 */
package com.bridato.syncdrive.android.ui.adapters;

import android.view.View;

import app.recycler.touch.RecyclerTouchHelper;

class ItemClickListener implements View.OnClickListener {

    final AbstractDescriptionItemAdapter adapter;

    ItemClickListener(AbstractDescriptionItemAdapter descriptionItemAdapter) {
        adapter = descriptionItemAdapter;
    }

    @Override
    public void onClick(final View v) {
        // Clicks the guard rejects are dropped silently. A missing listener or click listener also
        // ends the click without any effect.
        if (adapter.clickGuard.isClickAllowed()) {
            adapter.logger.debug("DescriptionItemAdapter", "onCreateViewHolder, onclick");
            if (adapter.listener != null && adapter.listener.getItemClickListener() != null) {
                final RecyclerTouchHelper.ItemClickListener l =
                        adapter.listener.getItemClickListener();
                // The adapter position and stable item id are read from the RecyclerView at the
                // moment of the click.
                l.onItemClick(adapter.recyclerView,
                        v, adapter.recyclerView.getChildAdapterPosition(v),
                        adapter.recyclerView.getChildItemId(v));
            }
        }
    }
}
