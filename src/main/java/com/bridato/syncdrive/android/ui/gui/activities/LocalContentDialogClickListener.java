/*
 * Dialog click handler that logs an analytics event, then runs the stored menu action on the pager
 * for the stored items after filterNonLocalItems has processed them.
 */
package com.bridato.syncdrive.android.ui.gui.activities;

import android.content.DialogInterface;
import android.view.MenuItem;

import androidx.collection.ArrayMap;

import com.bridato.syncdrive.android.ui.gui.fragments.DataViewFragment;
import com.minonia.syncdrive.btcloud.R;

import java.util.List;

/**
 * Handles the on click event of the local content info dialog.
 */
public final class LocalContentDialogClickListener implements DialogInterface.OnClickListener {
    public final GridListViewPager pager;
    public final MenuItem menuItem;
    public final List items;
    public final DataViewFragment fragment;

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // Neither the dialog nor the button index is read, so any button using this listener logs
        // the same single-entry map, Attribute to Continue.
        ArrayMap<String, String> attributes = new ArrayMap<>();
        attributes.put("Attribute", "Continue");
        this.pager.analyticsService.trackEvent(R.string.event_local_content_view_action, attributes);
        // currentFragment is read at click time rather than captured in the constructor, so the
        // filter applies to whichever fragment is current when the button is pressed.
        this.pager.onMultiSelectMenuItemSelected(this.menuItem, this.pager.currentFragment.filterNonLocalItems(this.items), this.fragment);
    }

    public LocalContentDialogClickListener(GridListViewPager listViewPager, MenuItem menuItem, List list, DataViewFragment dataViewFragment) {
        this.pager = listViewPager;
        this.menuItem = menuItem;
        this.items = list;
        this.fragment = dataViewFragment;
    }
}
