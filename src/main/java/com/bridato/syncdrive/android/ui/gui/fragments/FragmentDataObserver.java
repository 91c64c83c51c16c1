package com.bridato.syncdrive.android.ui.gui.fragments;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Toggles the stories fragment's empty view whenever the adapter reports its data changed.
 */
class FragmentDataObserver extends RecyclerView.AdapterDataObserver
{
	final StoriesFragment fragment;
	
	FragmentDataObserver(final StoriesFragment fragment) {
		super();
		this.fragment = fragment;
	}
	
	// Adapter data changed: show the empty view when there are no items, otherwise hide it.
	@Override
	public void onChanged() {
		if (fragment.descriptionItemAdapter != null && fragment.getItemCount2() == 0) {
			fragment.showEmptyView(fragment.descriptionItemAdapter.getEmptyMessage());
			fragment.updateGridActivity();
		}
		else {
			fragment.removeEmptyView();
			// Reached also when the adapter is null, so the adapter is checked before use.
			if (fragment.descriptionItemAdapter != null && !fragment.descriptionItemAdapter.isLoading()) {
				fragment.scheduleOptionsMenuUpdate();
			}
		}
	}
}
