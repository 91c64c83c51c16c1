package app.cleanup.recycler;

import android.view.MotionEvent;
import android.view.View;

/**
 * Stateless touch listener shared through INSTANCE, so one object can serve every view it is
 * attached to.
 */
public final class TouchInterceptDisabler implements View.OnTouchListener {
    public static final TouchInterceptDisabler INSTANCE = new TouchInterceptDisabler();

    private TouchInterceptDisabler() {
    }

    // Keeps the parent from taking over the touch gesture; the event itself is not consumed.
    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        int viewType = SectionHolder.VIEW_TYPE;
        // The view must already have a parent here, or getParent() returns null and this throws.
        view.getParent().requestDisallowInterceptTouchEvent(true);
        return false;
    }
}
