/*
 * RecyclerView decoration that places the theme's list divider after each child: below it in a
 * vertical list, or to its right in a horizontal one. getItemOffsets reserves space equal to the
 * divider's intrinsic size, and onDraw paints the divider into that space, so both must take the
 * same orientation branch. The constructor accepts any orientation, but a value other than the two
 * LinearLayoutManager constants throws IllegalStateException on the first offset or draw call.
 */
package app.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * Single theme attribute read in the constructor; index 0 of the styled attributes refers to
     * this entry.
     */
    private static final int[] ATTRS = new int[]{
            android.R.attr.listDivider
    };

    private Drawable divider;

    private int orientation;

    public DividerItemDecoration(Context context, int orientation) {
        final TypedArray styledAttributes = context.obtainStyledAttributes(ATTRS);
        divider = styledAttributes.getDrawable(0);
        // The TypedArray is recycled right after the drawable is taken and is not used again.
        styledAttributes.recycle();
        this.orientation = orientation;
    }


    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

        switch (orientation) {
            case LinearLayoutManager.VERTICAL: {
                // Only the bottom grows, so the last item also gets a gap below it.
                outRect.set(0, 0, 0, divider.getIntrinsicHeight());
                break;
            }
            case LinearLayoutManager.HORIZONTAL: {
                outRect.set(0, 0, divider.getIntrinsicWidth(), 0);
                break;
            }
            default: {
                throw new IllegalStateException("unsupported orientation(" + orientation + "). this should never happen");
            }
        }


    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        switch (orientation) {

            case LinearLayoutManager.VERTICAL: {
                // The divider spans the padded width, e.g. width 1080 with 16 px padding on each
                // side gives x from 16 to 1064.
                final int left = parent.getPaddingLeft();
                // The right edge subtracts padding from the full width, so the divider stays within the
                // padded content area.
                final int right = parent.getWidth() - parent.getPaddingRight();

                final int childCount = parent.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    final View child = parent.getChildAt(i);
                    final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

                    // Drawing starts just past the child's bottom margin; e.g. bottom 200,
                    // bottomMargin 8 and a 2 px divider give a divider from y 208 to 210.
                    final int top = child.getBottom() + params.bottomMargin;
                    final int bottom = top + divider.getIntrinsicHeight();

                    divider.setBounds(left, top, right, bottom);
                    divider.draw(c);
                }
                break;
            }
            case LinearLayoutManager.HORIZONTAL: {
                final int top = parent.getPaddingTop();
                // The bottom is taken from the parent's height minus its bottom padding.
                final int bottom = parent.getHeight() - parent.getPaddingBottom();

                final int childCount = parent.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    final View child = parent.getChildAt(i);
                    final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

                    // Same rule horizontally: e.g. right edge 300, rightMargin 4 and a 3 px wide
                    // divider give a divider from x 304 to 307.
                    final int left = child.getRight() + params.rightMargin;
                    final int right = left + divider.getIntrinsicWidth();

                    divider.setBounds(left, top, right, bottom);
                    divider.draw(c);
                }
                break;
            }
            default: {
                throw new IllegalStateException("unsupported orientation(" + orientation + "). this should never happen");
            }
        }
    }
}
