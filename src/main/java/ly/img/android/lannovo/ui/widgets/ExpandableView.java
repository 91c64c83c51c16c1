/*
 * Starts hidden and, in a task posted after construction, sets its height to 1 pixel.
 * setExpandedHeight writes an explicit height into the layout params and requests a new layout for
 * the view and every descendant.
 */
package ly.img.android.lannovo.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

public class ExpandableView extends RelativeLayout {

    public ExpandableView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public ExpandableView(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);

        setVisibility(View.GONE);
        // Posted rather than called directly, because layout params may not be set yet while the
        // constructor runs.
        post(new Runnable() {
            @Override
            public void run() {
                setExpandedHeight(1);
            }
        });
    }

    // Requests layout of the view and all of its descendants recursively
    private void requestLayoutRecursive(View view) {
        // Children are visited before the view itself, so each descendant's layout request is made
        // before its parent's.
        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            int childrenCount = viewGroup.getChildCount();
            for (int i = 0; i < childrenCount; i++) {
                requestLayoutRecursive(viewGroup.getChildAt(i));
            }
        }
        view.requestLayout();
    }

    public void setExpandedHeight(int height) {
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        // Zero becomes 1, so the height is never set to exactly zero; negative constants such as
        // MATCH_PARENT pass through unchanged.
        layoutParams.height = height == 0 ? 1 : height;
        setLayoutParams(layoutParams);

        requestLayoutRecursive(this);
    }
}
