package com.minonia.android.whatsnew.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.accessibility.AccessibilityHelper;
import app.ui.listener.PagerListener;
import app.whatsnew2.SwiperClickListener;

import com.bridato.syncdrive.android.ui.customViews.FontButtonView;
import com.bridato.syncdrive.android.ui.nab.customViews.CirclePageIndicator;
import com.minonia.syncdrive.btcloud.R;

/**
 * Pager with next, dismiss and done buttons; the next button's label and handler change depending
 * on whether the last page is showing.
 */
public class SwiperControl extends LinearLayout implements ViewPager.OnPageChangeListener {
    private Context context;
    private ViewPager viewPager;
    private FontButtonView nextButton;
    private AccessibilityHelper announcer;

    /**
     * Default handler for the next button; replaced on the last page and restored when moving
     * back.
     */
    View.OnClickListener nextClickListener = new View.OnClickListener() {

        @Override
        public void onClick(final View v) {
            // Move forward to the next page
            // If we are at the end, this method won't do anything so leave that to the finish handler
            advancePage(SwiperControl.this, SwiperControl.this.viewPager.getCurrentItem());
        }
    };
    private FontButtonView dismissButton;
    private PagerListener listener;

    public SwiperControl(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // Inflation attaches the layout to this view, so the child lookups below depend on that
        // call coming first.
        synchronized (this) {
            LayoutInflater layoutInflater = (LayoutInflater) this.context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            View view = layoutInflater.inflate(R.layout.swiper_control, this, true);
            viewPager = (ViewPager) view.findViewById(R.id.swipe_flipper);
            viewPager.setClickable(false);
            nextButton = (FontButtonView) view.findViewById(R.id.next);
            nextButton.setOnClickListener(nextClickListener);
            dismissButton = (FontButtonView) view.findViewById(R.id.dismiss);
            // The int passed to SwiperClickListener selects which notify method runs; the same
            // codes are used in setPagerAdapter and onPageSelected.
            dismissButton.setOnClickListener(new SwiperClickListener(this, 2));
        }
    }


    /**
     * @param control null not expected
     */
    public static void notifyDismiss(SwiperControl control, View view) {
        // Notify the listener of the dismissal
        if (null != control.listener) {
            control.listener.onDismiss();
        }
    }


    static void advancePage(SwiperControl swiperControl, int currentPage) {
        // Only moves forward when a later page exists; on the last page nothing happens.
        if ((swiperControl.viewPager.getAdapter().getCount() - 1) > currentPage) {
            swiperControl.viewPager.setCurrentItem(currentPage + 1);
            // Announce the next page number
            swiperControl.updatePageNumber();
        }
    }

    /**
     * @param control null not expected
     */
    public static void notifyFinish(SwiperControl control, View view) {
        // Notify the listener that the user is done
        if (null != control.listener) {
            control.listener.reset();
        }
    }

    /**
     * @param control null not expected
     */
    public static void notifyDone(SwiperControl control, View view) {
        // Notify the listener that the user is done
        if (null != control.listener) {
            control.listener.reset();
        }
    }


    protected void updatePageNumber() {
        // Page number is shown 1-based, e.g. current item 0 of 3 pages reads as page 1 of 3.
        // Requires setAnnouncer to have been called.
        this.announcer.announce(nextButton, AccessibilityEvent.TYPE_ANNOUNCEMENT,
                this.getResources().getString(R.string.whats_new_page_number, this.viewPager.getCurrentItem() + 1, this.viewPager.getAdapter().getCount()));
    }

    /**
     * @param announcer the announcer to set
     */
    public void setAnnouncer(AccessibilityHelper announcer) {
        this.announcer = announcer;
    }

    public void setPagerAdapter(PagerAdapter adapter) {
        viewPager.setAdapter(adapter);
        CirclePageIndicator indicator = (CirclePageIndicator) findViewById(R.id.indicator);
        // The indicator is given this control as its page-change listener, so onPageSelected is
        // reached through it.
        indicator.setViewPager(viewPager);
        // Handle changes
        indicator.setOnPageChangeListener(this);
        // No indicator needed for a single page
        if (2 > adapter.getCount()) {
            indicator.setVisibility(View.GONE);
        }
        // Special test for only one
        if (1 == adapter.getCount()) {
            // Hide the dismiss button
            dismissButton.setVisibility(View.INVISIBLE);
            // Adjust the next button to switch to done mode
            this.nextButton.setText(this.getResources().getString(R.string.whats_new_done));
            this.nextButton.setOnClickListener(new SwiperClickListener(this, 0));

        }
    }

    public void setListener(PagerListener listener) {
        this.listener = listener;
    }

    @Override
    public void onPageSelected(int index) {
        if (null != this.listener) {
            this.listener.onPageSelected(index);
        }
        // does the current page mark the end?
        if ((this.viewPager.getAdapter().getCount() - 1) == index) {
            // Adjust page to indicate the end state
            this.dismissButton.setVisibility(View.INVISIBLE);
            // Adjust the next button to switch to done mode
            this.nextButton.setText(this.getResources().getString(R.string.whats_new_done));
            this.nextButton.setOnClickListener(new SwiperClickListener(this, 1));
            // While we need to move focus, don't use it to announce the new state
            // as this will clobber the whole screen for the screen reader
            if (this.nextButton.isAccessibilityFocused()) {
                this.announcer.announceResource(this.nextButton, AccessibilityEvent.TYPE_ANNOUNCEMENT, R.string.whats_new_done_button);
            }
            // Calculate the page
            this.updatePageNumber();
        } else {
            // Adjust page to indicate non-end state
            this.dismissButton.setVisibility(View.VISIBLE);
            // Adjust the next button to switch to next mode
            this.nextButton.setText(this.getResources().getString(R.string.whats_new_next));
            this.nextButton.setOnClickListener(this.nextClickListener);
            // While we need to move focus, don't use it to announce the new state
            // as this will clobber the whole screen for the screen reader
            if (this.nextButton.isAccessibilityFocused()) {
                this.announcer.announceResource(this.nextButton, AccessibilityEvent.TYPE_ANNOUNCEMENT, R.string.whats_new_next_button);
            }
            // Calculate the page
            this.updatePageNumber();
        }
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

}
