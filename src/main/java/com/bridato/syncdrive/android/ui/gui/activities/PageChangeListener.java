package com.bridato.syncdrive.android.ui.gui.activities;

import androidx.viewpager.widget.ViewPager;

/**
 * Follows GridListViewPager's tab pager: the page the user moves to becomes the screen's selected
 * position, and the opened tab is tagged with where the request came from.
 */
class PageChangeListener extends ViewPager.SimpleOnPageChangeListener {
    final GridListViewPager gridListViewPager;

    PageChangeListener(GridListViewPager gridListViewPager) {
        this.gridListViewPager = gridListViewPager;
    }

    @Override
    public void onPageSelected(int position) {
        this.gridListViewPager.selectedPosition = position;
        GridListViewPager.trackInitialTab(this.gridListViewPager);
    }
}
