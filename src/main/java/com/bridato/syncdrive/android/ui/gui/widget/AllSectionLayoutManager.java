package com.bridato.syncdrive.android.ui.gui.widget;

import android.content.Context;
import android.content.res.Configuration;

import androidx.recyclerview.widget.GridLayoutManager;

import app.ui.widget.SpanSizeLookupAdapter;
import com.minonia.syncdrive.btcloud.R;

/**
 * Grid whose span count follows orientation, taken from resources on configuration change.
 */
public class AllSectionLayoutManager extends GridLayoutManager {

    private int orientation;

    private Context context;

    public AllSectionLayoutManager(Context context, int spanCount, int orientation) {
        super(context, spanCount);
        this.context = context;
        this.orientation = orientation;
    }

    @Override
    public int G(android.view.View view) {
        // Views with a zero result from O use the superclass measure; others use H.
        if (O(view) == 0) {
            return super.G(view);
        } else {
            return H(view);
        }
    }

    public void applyConfiguration(Configuration newConfig) {
        ((SpanSizeLookupAdapter)W1()).onConfigurationChanged(newConfig);
        orientation = newConfig.orientation;
        if (Configuration.ORIENTATION_LANDSCAPE == orientation) {
            Z1(context.getResources().getInteger(R.integer.all_span_size_landscape));
        } else {
            Z1(context.getResources().getInteger(R.integer.all_span_size_portait));
        }
        // Runs after the span count change so the layout picks up the new value.
        N0();
    }
}
