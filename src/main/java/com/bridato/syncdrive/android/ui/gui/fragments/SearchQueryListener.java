/*
 * Drives the stories search from a SearchView. Each text change either clears the search or sets
 * the query as the resolver's current token; either way it refreshes the adapter and toggles the
 * select_items menu entry. A submit hides the keyboard, records an analytics step and drops focus.
 */
package com.bridato.syncdrive.android.ui.gui.fragments;

import android.text.TextUtils;
import android.view.Menu;

import androidx.appcompat.widget.SearchView;

import com.minonia.syncdrive.btcloud.R;

import java.util.HashMap;

class SearchQueryListener implements SearchView.OnQueryTextListener {
    final StoriesFragment fragment;

    final Menu menu;

    SearchQueryListener(final StoriesFragment fragment, final Menu menu) {
        this.fragment = fragment;
        this.menu = menu;
    }

    // Query text changed: clear or apply the stories search filter.
    @Override
    public boolean onQueryTextChange(final String query) {
        // A null or empty query also resets the resolver position to -1 and shows select_items
        // again, so item selection is only available when no search text is present.
        if (TextUtils.isEmpty(query)) {
            this.fragment.query.setIsStoriesSearch(false);
            this.fragment.descriptionItemResolver.setCurrentToken(null);
            this.fragment.descriptionItemResolver.setPosition(-1);
            this.menu.findItem(R.id.select_items).setVisible(true);
            this.fragment.descriptionItemAdapter.refreshList();
        }
        else {
            this.fragment.parseMonth(query);
            this.fragment.descriptionItemResolver.setCurrentToken(query);
            this.menu.findItem(R.id.select_items).setVisible(false);
            this.fragment.descriptionItemAdapter.refreshList();
            // In this branch the stories-search flag is set after the list refresh. The clearing
            // branch resets the flag before its refresh.
            this.fragment.query.setIsStoriesSearch(true);
        }
        return true;
    }

    // Query submitted: hide the keyboard, track the step and drop focus.
    @Override
    public boolean onQueryTextSubmit(final String searchText) {
        if (this.fragment.fileHelper != null) {
            this.fragment.fileHelper.hideKeyboard(this.fragment.searchView, 0);
        }
        final HashMap hashMap = new HashMap<>();
        hashMap.put("Step", "Clicked Search Item");
        this.fragment.analyticsTracker.trackEvent(R.string.event_stories_search_flow_step, hashMap);
        this.fragment.searchView.clearFocus();
        return true;
    }
}
