/*
 * Responds to the stories search action view opening and closing. Expanding hides the other menu
 * item, marks the query as a stories search, hides the pager's fragment and tracks two search-flow
 * steps. Collapsing clears the search flag and the resolver's token and position, refreshes the
 * list and shows the fragment again. The host activity must be a GridListViewPager, because both
 * paths cast to it.
 */
package com.bridato.syncdrive.android.ui.gui.fragments;

import android.view.MenuItem;

import androidx.core.view.MenuItemCompat;

import com.bridato.syncdrive.android.ui.gui.activities.GridListViewPager;
import com.minonia.syncdrive.btcloud.R;

import java.util.HashMap;

class SearchActionExpandListener implements MenuItemCompat.OnActionExpandListener {
    final StoriesFragment fragment;
    final MenuItem menuItem;

    SearchActionExpandListener(final StoriesFragment fragment,
            final MenuItem item) {
        this.fragment = fragment;
        menuItem = item;
    }

    @Override
    public boolean onMenuItemActionCollapse(MenuItem item) {
        StoriesFragment fragment = this.fragment;
        fragment.mLog.d(fragment.buildLogTag(StoriesFragment.TAG), "onMenuItemActionCollapse");
        fragment.query.setIsStoriesSearch(false);
        fragment.descriptionItemResolver.setCurrentToken(null);
        fragment.descriptionItemResolver.setPosition(-1);
        fragment.descriptionItemAdapter.refreshList();
        GridListViewPager activity = (GridListViewPager) fragment.getActivity();
        activity.log.d("GridListViewPager", "showFragment");
        activity.helper.setSearchActive(false);
        activity.showFragment();
        return true;
    }

    @Override
    public boolean onMenuItemActionExpand(MenuItem item) {
        StoriesFragment fragment = this.fragment;
        fragment.mLog.d(fragment.buildLogTag(StoriesFragment.TAG), "onMenuItemActionExpand");
        menuItem.setVisible(false);
        fragment.query.setIsStoriesSearch(true);
        GridListViewPager activity = (GridListViewPager) fragment.getActivity();
        activity.log.d("GridListViewPager", "hideFragment");
        activity.helper.setSearchActive(true);
        activity.hideFragment();
        HashMap<String, String> clickedSearch = new HashMap<>();
        clickedSearch.put("Step", "Clicked Search Button");
        HashMap<String, String> enteredSearchText = new HashMap<>();
        enteredSearchText.put("Step", "Entered Search Text");
        fragment.analyticsTracker.trackEvent(R.string.event_stories_search_flow_step, clickedSearch);
        fragment.analyticsTracker.trackEvent(R.string.event_stories_search_flow_step, enteredSearchText);
        return true;
    }
}
