/*
 * RecyclerView that lays items out in a grid whose column count comes from a column width. The
 * constructor reads that width from the GridListView styleable, installs an empty placeholder
 * adapter and sets a vertical GridAutofitLayoutManager. The manager computes the span count on its
 * first layout with a non-zero size. On detach the adapter is removed.
 */
package ly.img.android.lannovo.ui.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.minonia.syncdrive.btcloud.R;

import ly.img.android.lannovo.ui.adapter.EmptyAdapter;

/**
 * A list in grid mode.
 */
public class GridListView extends RecyclerView {
    public GridListView(Context context, AttributeSet set) {
        this(context, set, 0);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        super.setAdapter(adapter);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Dropping the adapter before detaching means a list that is attached again shows no items
        // until setAdapter is called again.
        super.setAdapter(null);
        super.onDetachedFromWindow();
    }

    public GridListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray a = null;

        if (attrs != null) {
             a = context.getTheme().obtainStyledAttributes(
                    attrs, R.styleable.GridListView, defStyleAttr, 0
            );
        }
        // This is attribute index 0 of the styleable, in pixels. It is -1 when there are no
        // attributes or it is unset, which makes the manager fall back to 48dp.
        int columnWidth = a != null ? a.getDimensionPixelSize(0, -1) : -1;
        if (a != null) {
            a.recycle();
        }

        setHasFixedSize(true);

        // Starts with an empty adapter, so the list has one before a real adapter is supplied.
        super.setAdapter(new EmptyAdapter());

        final LinearLayoutManager layoutManager;
        layoutManager = new GridAutofitLayoutManager(getContext(), columnWidth);

        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        setLayoutManager(layoutManager);
        setItemAnimator(null);
    }

    /**
     * Grid layout manager that derives its span count from a column width.
     */
    public class GridAutofitLayoutManager extends GridLayoutManager {

        private int columnWidth;
        /**
         * True while a span count still has to be computed. It is set only in the constructor and
         * cleared only in onLayoutChildren, so the count is computed once per manager.
         */
        private boolean autoFitPending = true;

        /**
         * Initializes the GridAutoFitLayoutManager.
         *
         * @param context  The current context.
         * @param minimumSize The desired column width.
         */
        public GridAutofitLayoutManager(Context context, int minimumSize) {
            super(context, 1);

            // Non-positive widths fall back to 48dp, e.g. 96 px on a display with density 2.
            if (minimumSize <= 0) {
                minimumSize = (int) TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        48,
                        context.getResources().getDisplayMetrics()
                );
            }

            // Initial column width, also is used to check if invalidation is needed
            if (minimumSize > 0) {
                // columnWidth starts at 0, so a positive width is always stored here.
                if (minimumSize != columnWidth) {
                    columnWidth = minimumSize;
                    autoFitPending = true;
                }
            }
        }

        @Override
        public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
            final int width = getWidth();
            final int height = getHeight();

            // Grid can autofit and is valid
            if (autoFitPending && columnWidth > 0 && width > 0 && height > 0) {
                final int rowSize;

                // Vertical
                if (getOrientation() == LinearLayoutManager.VERTICAL) {
                    rowSize = width - getPaddingRight() - getPaddingLeft();
                } else {
                    rowSize = height - getPaddingTop() - getPaddingBottom();
                }

                // Counts the whole columns that fit in the row; e.g. a 1080 px width, no padding
                // and 144 px columns give 7 spans. A row narrower than one column still gets 1.
                final int totalColumns = Math.max(1, rowSize / columnWidth);

                setSpanCount(totalColumns);
                autoFitPending = false;
            }
            super.onLayoutChildren(recycler, state);
        }
    }
}
