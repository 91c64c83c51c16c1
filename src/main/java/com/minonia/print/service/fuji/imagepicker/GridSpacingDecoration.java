/*
 * Gives every item in a RecyclerView grid the same spacing on all four sides, read once from a
 * dimension resource.
 */
package com.minonia.print.service.fuji.imagepicker;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

class GridSpacingDecoration extends RecyclerView.ItemDecoration {
    private final int spacingPx;

    public GridSpacingDecoration(final Context context, final int spacingDpResId) {
        super();

        this.spacingPx =
                context.getResources().getDimensionPixelSize(spacingDpResId);
    }

    @Override
    public void getItemOffsets(final Rect out, View view,
                               RecyclerView parent, RecyclerView.State state) {
        final RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams)view.getLayoutParams();
        layoutParams.getViewAdapterPosition();

        out.set(0, 0, 0, 0);
        // Adjacent items end up 2 × spacingPx apart, and ImagePickerTabFragment subtracts that
        // doubled inset when it sizes thumbnails.
        out.set(this.spacingPx, this.spacingPx, this.spacingPx, this.spacingPx);
    }
}
