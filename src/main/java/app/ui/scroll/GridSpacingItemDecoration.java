/*
 * Spaces the items of a RecyclerView grid evenly. Each gap between columns totals the spacing,
 * split between the neighbouring items, and both outer edges get the full spacing. The first row
 * gets top spacing and every row gets bottom spacing. The first headerCount adapter positions
 * count as headers and get no offsets.
 */
package app.ui.scroll;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

    private int spanCount;
    private int spacing;
    private int headerCount;

    public GridSpacingItemDecoration(int spanCount, int spacing, int headerCount) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.headerCount = headerCount;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                               RecyclerView.State state) {

        // A view with no adapter position (-1) also ends up negative here, so it gets zero
        // offsets.
        int position = parent.getChildAdapterPosition(view) - headerCount;

        // Header items (negative position) get no spacing.
        if (position >= 0) {
            // spanCount must be positive, because zero would throw ArithmeticException here.
            int column = position % spanCount;

            // With spanCount 3 and spacing 30, column 0 gets left 30 and right 10, column 1 gets
            // 20 and 20, and column 2 gets 10 and 30, so each gap totals 30.
            outRect.left = spacing - column * spacing / spanCount;
            outRect.right = (column + 1) * spacing / spanCount;

            if (position < spanCount) {
                outRect.top = spacing;
            }

            outRect.bottom = spacing;
        } else {
            outRect.left = 0;
            outRect.right = 0;
            outRect.top = 0;
            outRect.bottom = 0;
        }

    }

    /**
     * Changes the number of columns used to compute the offsets.
     */
    public void setSpanCount(int spanCount) {
        this.spanCount = spanCount;
    }

}
