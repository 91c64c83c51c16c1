/*
 * Item decoration that adds half of the tile_spacing dimension on all four sides of every item, so
 * two neighbours together are separated by one full spacing.
 */
package app.ui.widget;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.minonia.syncdrive.btcloud.R;

public class SpacingItemDecoration extends RecyclerView.ItemDecoration {

    private int spacing;

    public SpacingItemDecoration(Context context) {
        // Integer division: 16 px gives 8 per side and 16 between items, while 15 px gives 7 per
        // side and 14 between.
        spacing = context.getResources().getDimensionPixelSize(R.dimen.tile_spacing) / 2;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view,
                                RecyclerView parent, RecyclerView.State state) {
            outRect.set(spacing,spacing,spacing,spacing);
    }
}
