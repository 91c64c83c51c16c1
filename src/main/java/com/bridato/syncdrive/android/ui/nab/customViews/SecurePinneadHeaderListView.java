/*
 * Extends a pinned-header list view so that an exception thrown while drawing children or handling
 * a touch is caught and written to the Android log instead of reaching the caller.
 */
package com.bridato.syncdrive.android.ui.nab.customViews;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;

import com.bridato.syncdrive.android.ui.pulltoRefresh.pinnedheader.PinnedHeaderListView;

public class SecurePinneadHeaderListView extends PinnedHeaderListView {

    public SecurePinneadHeaderListView(Context context) {
        super(context);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        try {
            // If this throws, the rest of this draw pass is skipped and the error is logged under
            // this class's name.
            super.dispatchDraw(canvas);
        } catch (Exception e) {
            Log.e(SecurePinneadHeaderListView.class.getName(),
                    "Problem dispatching the canvas",
                    e);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Stays false when the superclass throws, so the event is reported as not handled.
        boolean retValue = false;
        try {
            retValue = super.onTouchEvent(ev);
        } catch (Exception e) {
            Log.e(SecurePinneadHeaderListView.class.getName(), "Problem on toche event", e);
        }
        return retValue;
    }

    public SecurePinneadHeaderListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SecurePinneadHeaderListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

}
