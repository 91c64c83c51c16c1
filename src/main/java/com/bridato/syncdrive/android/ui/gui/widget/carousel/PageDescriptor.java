/*
 * Holds the page view that CarouselAdapter tags, matches in isViewFromObject and removes in
 * destroyItem.
 */
package com.bridato.syncdrive.android.ui.gui.widget.carousel;

import android.view.View;

class PageDescriptor
{
    private final View view;

    public PageDescriptor(final int itemCount,
        final View view)
    {
        this.view = view;
    }

    public View getView()
    {
        return view;
    }
}
