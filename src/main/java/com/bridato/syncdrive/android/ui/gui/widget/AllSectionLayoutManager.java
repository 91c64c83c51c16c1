/*
 * Grid layout manager that makes each item of a view type other than 0 as tall as it is wide, and
 * that resets the span count from an orientation-specific integer resource on a configuration
 * change. applyConfiguration casts the span-size lookup to SpanSizeLookupAdapter, so one must be
 * installed before it is called. It also forwards the configuration to that lookup before changing
 * the span count.
 */
package com.bridato.syncdrive.android.ui.gui.widget;

import android.content.Context;
import android.content.res.Configuration;

import androidx.recyclerview.widget.GridLayoutManager;

import app.ui.widget.SpanSizeLookupAdapter;
import com.minonia.syncdrive.btcloud.R;

public class AllSectionLayoutManager extends GridLayoutManager {

    private int orientation;

    /**
     * Kept only for reading the span-count resources in applyConfiguration.
     */
    private Context context;

    public AllSectionLayoutManager(Context context, int spanCount, int orientation) {
        super(context, spanCount);
        this.context = context;
        this.orientation = orientation;
    }

    @Override
    public int getDecoratedMeasuredHeight(android.view.View view) {
        // Views of item view type 0 use the superclass height; others take their width (square cells).
        if (getItemViewType(view) == 0) {
            return super.getDecoratedMeasuredHeight(view);
        } else {
            // Returning the decorated width as the height makes these cells square.
            return getDecoratedMeasuredWidth(view);
        }
    }

    public void applyConfiguration(Configuration newConfig) {
        ((SpanSizeLookupAdapter)getSpanSizeLookup()).onConfigurationChanged(newConfig);
        // Holds a Configuration orientation constant, not the layout direction passed to the
        // superclass.
        orientation = newConfig.orientation;
        if (Configuration.ORIENTATION_LANDSCAPE == orientation) {
            setSpanCount(context.getResources().getInteger(R.integer.all_span_size_landscape));
        } else {
            setSpanCount(context.getResources().getInteger(R.integer.all_span_size_portait));
        }
        // Forces a new layout pass so the new span count takes effect at once.
        requestLayout();
    }
}
