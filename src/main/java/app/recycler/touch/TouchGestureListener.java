/*
 * Turns long presses and single taps from the helper's gesture detector into item long-click and
 * item click callbacks, finding the child view under the touch point and its layout position. It
 * reads the helper's fields on each event, so it acts only while the helper has the matching
 * listener and a detector.
 */
package app.recycler.touch;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

class TouchGestureListener extends GestureDetector.SimpleOnGestureListener {
    final RecyclerTouchHelper touchHelper;

    TouchGestureListener(RecyclerTouchHelper touchHelper) {
        super();
        this.touchHelper = touchHelper;
    }

    @Override
    public void onLongPress(MotionEvent e) {
        RecyclerTouchHelper.log(touchHelper, "GestureDetector.SimpleOnGestureListener.onLongPress", new Object[]{});

        super.onLongPress(e);

        RecyclerTouchHelper.log(touchHelper, "onItemLongClickListener:%s, gestureDetector:%s", new Object[]{touchHelper.itemLongClickListener, touchHelper.gestureDetector});
        // A null detector means the helper has been unbound, so the press is ignored even if a
        // listener is still set.
        if (null != touchHelper.itemLongClickListener && null != touchHelper.gestureDetector) {
            // Null when the press lands outside every child, for example in padding or a gap
            // between items; nothing is reported then.
            View childView = touchHelper.recyclerView.findChildViewUnder(e.getX(), e.getY());

            RecyclerTouchHelper.log(touchHelper, "view:%s", new Object[]{childView});
            if (null != childView) {
                int position = touchHelper.recyclerView.getChildLayoutPosition(childView);
                RecyclerTouchHelper.log(touchHelper, "position:%d", new Object[]{position});
                // NO_POSITION comes back for a child that has no valid layout position, such as
                // one being removed; no callback is made for it.
                if (RecyclerView.NO_POSITION != position) {
                    // RecyclerView returns NO_ID here when the adapter has no stable ids.
                    long id = touchHelper.recyclerView.getChildItemId(childView);
                    touchHelper.itemLongClickListener.onItemLongClick(touchHelper.recyclerView, childView, position, id);
                }
            }

        }
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        RecyclerTouchHelper.log(touchHelper, "GestureDetector.SimpleOnGestureListener.onSingleTapUp", new Object[]{});

        if (null != touchHelper.itemClickListener && null != touchHelper.gestureDetector) {
            View childView = touchHelper.recyclerView.findChildViewUnder(e.getX(), e.getY());
            if (null != childView) {
                int position = touchHelper.recyclerView.getChildLayoutPosition(childView);
                if (RecyclerView.NO_POSITION != position) {
                    long id = touchHelper.recyclerView.getChildItemId(childView);
                    touchHelper.itemClickListener.onItemClick(touchHelper.recyclerView, childView, position, id);
                    // True only when an item click was delivered; every missed case falls through
                    // to false.
                    return true;
                }
            }
        }
        return false;
    }
}
