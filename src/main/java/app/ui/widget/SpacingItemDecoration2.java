/*
 * Reports the same four offsets, fixed at construction, for every child whatever its position or
 * the adapter state.
 */
package app.ui.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Puts the given space, in pixels, on each side of every item.
 */
public class SpacingItemDecoration2 extends RecyclerView.ItemDecoration {

    private final int left;
    private final int top;
    private final int right;
    private final int bottom;

    public SpacingItemDecoration2(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Offsets add up between neighbours: with top 8 and bottom 8, two stacked items sit 16
        // pixels apart.
        outRect.set(left, top, right, bottom);
    }
}
