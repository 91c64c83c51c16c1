package com.bridato.syncdrive.android.ui.gui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TabHost;
import android.widget.TabWidget;

import androidx.viewpager.widget.ViewPager;

import com.minonia.syncdrive.btcloud.R;

/**
 * A frame that inflates a tab layout and forwards touch listeners to its tab views. Page and tab
 * callbacks are not handled here.
 */
public class TabsPageViewIndicator extends FrameLayout
        implements ViewPager.OnPageChangeListener, TabHost.OnTabChangeListener {

    /**
     * Instantiates a new tabs page view indicator.
     *
     * @param context the context
     * @param attrs the attrs
     */
    public TabsPageViewIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater inflater =
                (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The layout is inflated with no parent, so its root layout params are dropped before
        // addView attaches it.
        View parent = inflater.inflate(R.layout.tabs_page_view_indicator, null);
        addView(parent);
    }

    /* (non-Javadoc)
     * @see androidx.viewpager.widget.ViewPager.OnPageChangeListener#onPageScrolled(int, float, int)
     */

    /**
     * On page scrolled.
     *
     * @param position the position
     * @param positionOffset the position offset
     * @param positionOffsetPixels the position offset pixels
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // NOP
    }

    /* (non-Javadoc)
     * @see androidx.viewpager.widget.ViewPager.OnPageChangeListener#onPageSelected(int)
     */

    /**
     * On page selected; not supported by this view.
     *
     * @param arg0 the arg 0
     */
    @Override
    public void onPageSelected(int arg0) {
        // Reaching this throws, so this view must not be registered as a ViewPager page listener.
        throw new NullPointerException();
    }

    /* (non-Javadoc)
     * @see androidx.viewpager.widget.ViewPager.OnPageChangeListener#onPageScrollStateChanged(int)
     */

    /**
     * On page scroll state changed.
     *
     * @param state the state
     */
    @Override
    public void onPageScrollStateChanged(int state) {
        // NOP
    }

    /* (non-Javadoc)
     * @see android.widget.TabHost.OnTabChangeListener#onTabChanged(java.lang.String)
     */

    /**
     * On tab changed; not supported by this view.
     *
     * @param tabId the tab id
     */
    @Override
    public void onTabChanged(String tabId) {
        // Reaching this throws, so this view must not be registered as a TabHost tab listener.
        throw new NullPointerException();
    }

    /* (non-Javadoc)
     * @see android.view.View#setOnTouchListener(android.view.View.OnTouchListener)
     */
    @Override
    public void setOnTouchListener(OnTouchListener ovl) {
        // The listener goes to each tab view rather than to this frame; if no tabs widget is
        // found, nothing is set.
        TabWidget tabWidget = (TabWidget) findViewById(android.R.id.tabs);
        if (tabWidget != null) {
            int count = tabWidget.getTabCount();
            for (int i = 0; i < count; ++i) {
                View tabView = tabWidget.getChildAt(i);
                if (tabView != null) {
                    tabView.setOnTouchListener(ovl);
                }
            }
        }
    }
}
