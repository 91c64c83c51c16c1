/*
 * Receives the outcome of a rename action and applies the new name through the owning
 * DataViewFragment. On success inside a grid activity, it updates the fragment's group item, the
 * action bar title and the activity result. Otherwise it renames the item passed in and refreshes
 * that item in the adapter. On error it only clears the fragment's isSortDelayed flag.
 */
package com.bridato.syncdrive.android.ui.gui.fragments;

import com.bridato.syncdrive.android.model.gui.description.dto.GroupDescriptionItem;
import com.bridato.syncdrive.android.ui.adapters.AbstractDescriptionItemAdapter;
import com.bridato.syncdrive.android.ui.gui.activities.GridActivity;

import app.pelretec.RenameAlbumAction;

class GroupNameCallback implements RenameAlbumAction.RenameAlbumListener {

    final DataViewFragment fragment;

    GroupNameCallback(final DataViewFragment dataViewFragment) {
        fragment = dataViewFragment;
    }

    @Override
    public void onActionError(GroupDescriptionItem groupDescriptionItem, Exception e) {
        fragment.isSortDelayed = false;
    }

    @Override
    public void onActionSuccess(GroupDescriptionItem groupDescriptionItem, String s) {
        if (fragment.isGridActivity()) {
            fragment.getGroupDescriptionItem().setCollectionName(s);
            final GridActivity activity = (GridActivity) fragment.getActivity();
            activity.setActionBarTitle(s);
            // Result code 12 is set so that the activity's caller receives it when this activity
            // finishes.
            activity.setResult(12);
        } else {
            final AbstractDescriptionItemAdapter descriptionItemAdapter = fragment.descriptionItemAdapter;
            // With no adapter yet, a successful rename leaves both the item and the list
            // untouched.
            if (descriptionItemAdapter != null) {
                groupDescriptionItem.setCollectionName(s);
                descriptionItemAdapter.updateItem(groupDescriptionItem);
            }
        }
    }
}
