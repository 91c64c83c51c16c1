/*
 * Grid layout manager for a RecyclerView that derives evenly sized cells from a preferred column
 * width and a spacing. Whenever the measured width or height changes, onMeasure recomputes the
 * span count, the cell size and the visible row count; in fixed-size mode it first caps the height
 * at the rows needed for all items. The layout-params methods give every child a width of
 * itemSize, a height of itemSize + spacing and margins of half the spacing. The adapter seen in
 * onAdapterChanged is held weakly and gets reset() once, on whichever of onAdapterChanged or a
 * size-changing measure first finds it.
 */
package com.bridato.syncdrive.android.ui.gui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bridato.syncdrive.android.ui.adapters.AbstractDescriptionItemAdapter;

import java.lang.ref.WeakReference;

public class SquareGridLayoutManager extends GridLayoutManager {

    /**
     * When true, onMeasure limits the height to the rows needed to show every item.
     */
    private boolean fixedSize;

    private int initialColumnWidth;

    private int spacing;

    private int itemSize;

    /**
     * Guards adapter.reset() so it runs at most once for this manager.
     */
    private boolean measured;

    /**
     * Held weakly so the manager does not keep the adapter reachable after the RecyclerView drops
     * it.
     */
    private WeakReference<AbstractDescriptionItemAdapter> adapterRef;

    private int visibleRowCount;

    /**
     * Both start at 0, so a first measure with a 0 by 0 spec skips recalculation and itemSize
     * stays 0.
     */
    private int lastWidth;

    private int lastHeight;

    public SquareGridLayoutManager(Context context, int initialColumnWidth,
            int spacing) {
        super(context, -1);
        this.initialColumnWidth = initialColumnWidth;
        this.spacing = spacing;
    }

    public SquareGridLayoutManager(Context context, int initialColumnWidth,
            int spacing, boolean fixedSize) {
        super(context, -1);
        this.initialColumnWidth = initialColumnWidth;
        this.spacing = spacing;
        this.fixedSize = fixedSize;
    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler,
            RecyclerView.State state, int widthSpec, int heightSpec) {

        if (fixedSize) {
            int width = View.MeasureSpec.getSize(widthSpec);
            // Example: width 1000, spacing 10 and column 190 give floor(1010 / 200) = 5 columns.
            int gridCalculatedSpanCount = (int) Math
                    .floor((width + spacing) * 1.0f / (initialColumnWidth + spacing));
            // The count is 0 when the width is narrower than one column (for example 0 before
            // layout), so the unmodified height spec is used.
            if (gridCalculatedSpanCount != 0) {
                float calculatedRowCountFloat = getItemCount() * 1.0f / gridCalculatedSpanCount;
                // Integer division truncates before ceil, so the comparison below adds the missing
                // row; 12 items in 5 columns give 2.4 against 2, which becomes 3 rows.
                int calculatedRowCountInt = (int) Math.ceil(getItemCount() / gridCalculatedSpanCount);
                if (calculatedRowCountFloat > calculatedRowCountInt) {
                    calculatedRowCountInt += 1;
                }

                // Each row is width / span tall, so the example caps the height at 3 * 200 = 600
                // as AT_MOST.
                int heightSpecFixed = View.MeasureSpec
                        .makeMeasureSpec(calculatedRowCountInt * (width / gridCalculatedSpanCount),
                                View.MeasureSpec.AT_MOST);

                super.onMeasure(recycler, state, widthSpec, heightSpecFixed);

            } else {
                super.onMeasure(recycler, state, widthSpec, heightSpec);
            }
        } else {
            super.onMeasure(recycler, state, widthSpec, heightSpec);
        }
        int width = View.MeasureSpec.getSize(widthSpec);
        int height = View.MeasureSpec.getSize(heightSpec);
        if (lastWidth != width || lastHeight != height) {
            lastWidth = width;
            lastHeight = height;
            int columnWidth = initialColumnWidth;
            // Math.max keeps at least one column even when the width is smaller than a column.
            int spanCount = Math.max(1,
                    (int) Math.floor((width + spacing) * 1.0f / (spacing + columnWidth)));
            int remainingWidth = width - (spacing * (spanCount - 1) + spanCount * columnWidth);
            // Columns widen only when half the leftover exceeds the spacing; width 1100 leaves 110
            // with 5 columns, and 55 > 10 gives (1100 - 50) / 5 = 210.
            if ((remainingWidth >> 1) > spacing) {
                columnWidth = (width - (spacing * spanCount)) / spanCount;
            }
            // With height 800 and cell 210, ceil(810 / 220) = 4 rows count as visible.
            visibleRowCount = (int) Math.ceil((height + spacing) * 1.0f / (spacing + columnWidth));
            setSpanCount(spanCount);
            itemSize = columnWidth;
            AbstractDescriptionItemAdapter adapter = null;
            if (adapterRef != null) {
                adapter = adapterRef.get();
            }
            // Covers an adapter attached before the first size-changing measure that has not yet
            // been reset.
            if (!measured && adapter != null) {
                adapter.reset();
                measured = true;
            }
        }
    }

    @Override
    public String toString() {
        return "hashCode==" + hashCode() + ", mInitialColumnWidth==" + initialColumnWidth
                + ", mSpacing==" + spacing + ", mItemSize==" + itemSize
                + ", mMeasured==" + measured + ", mVisibleRowCount==" + visibleRowCount;
    }

    public int getVisibleRowCount() {
        return visibleRowCount;
    }

    @Override
    public void onAdapterChanged(RecyclerView.Adapter oldAdapter,
            RecyclerView.Adapter newAdapter) {
        if (newAdapter instanceof AbstractDescriptionItemAdapter) {
            AbstractDescriptionItemAdapter adapter = (AbstractDescriptionItemAdapter) newAdapter;
            adapterRef = new WeakReference<>(adapter);
            if (!measured) {
                adapter.reset();
                measured = true;
            }
        }
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        // Spacing 10 gives margins of 5 on each side around a cell itemSize wide and itemSize + 10
        // tall.
        LayoutParams params = new LayoutParams(itemSize, itemSize + spacing);
        params.width = itemSize;
        params.height = itemSize + spacing;
        int halfSpacing = spacing / 2;
        params.setMargins(halfSpacing, halfSpacing, halfSpacing, halfSpacing);
        return params;
    }

    @Override
    public RecyclerView.LayoutParams generateLayoutParams(Context c, AttributeSet attrs) {
        // Starts from the GridLayoutManager default params, then applies the same size and margins
        // as generateDefaultLayoutParams.
        LayoutParams params = (LayoutParams) super.generateDefaultLayoutParams();
        params.width = itemSize;
        params.height = itemSize + spacing;
        int halfSpacing = spacing / 2;
        params.setMargins(halfSpacing, halfSpacing, halfSpacing, halfSpacing);
        return params;
    }

    @Override
    public RecyclerView.LayoutParams generateLayoutParams(ViewGroup.LayoutParams lp) {
        LayoutParams params = (LayoutParams) lp;
        params.width = itemSize;
        params.height = itemSize + spacing;
        int halfSpacing = spacing / 2;
        params.setMargins(halfSpacing, halfSpacing, halfSpacing, halfSpacing);
        return params;
    }

    @Override
    public boolean checkLayoutParams(RecyclerView.LayoutParams lp) {
        LayoutParams checkParams = (LayoutParams) super.generateDefaultLayoutParams();
        int halfSpacing = spacing / 2;
        return lp != null &&
                checkParams.leftMargin == halfSpacing
                && checkParams.rightMargin == halfSpacing
                && checkParams.topMargin == halfSpacing
                && checkParams.bottomMargin == halfSpacing
                && lp.height == itemSize + spacing
                && checkParams.width == itemSize;
    }
}
