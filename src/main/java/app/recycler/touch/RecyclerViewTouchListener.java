package app.recycler.touch;

import android.content.Context;
import android.content.res.Resources;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.OverScroller;

import androidx.core.view.GestureDetectorCompat;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.minonia.android.util.Logger;

/**
 * RecyclerViewTouchListener tracks a drag selection across the items of a recycler view.
 *
 *  While active, the positions touched during a drag are reported to the selection listener as
 *  ranges to select or deselect.
 *
 *  When the touch gesture enters the top or bottom edge zone of the recycler view
 *  the recycler will begin auto-scrolling and keeps updating the selection for the item under the last touch.
 *
 *  Note - while active, every event except ACTION_DOWN is intercepted and consumed by this listener.
 */
public class RecyclerViewTouchListener implements RecyclerView.OnItemTouchListener {

    public static final String TAG = "RecyclerViewTouchListener";

    // height of the auto-scroll zones at the top and bottom edges
    private int edgeSize;

    /**
     *
     * The listener that receives selection events during a drag selection.
     *
     */
    public interface SelectionListener {
        void onSelectionChanged(int start, int end, boolean selected);
    }

    /**
     * @member selectionStart represents the start position of the selection drag gesture (inclusive)
     * @member selectionEnd represents the ending position of the selection drag gesture (inclusive)
     * @member topThreshold represents the 'top threshold' of the auto-scroll edge at the top of the recycler view
     * @member bottomThreshold represents the 'bottom threshold' of the auto-scroll edge at the bottom of the recycler view
     */
    boolean active;
    final Logger logger;
    SelectionListener listener;
    RecyclerView recyclerView;
    int selectionStart;
    int selectionEnd;
    int touchPosition;
    int touchStartPosition;

    int topThreshold;
    int bottomThreshold;
    int viewHeight;

    boolean scrollingUp;
    float lastX;
    float lastY;
    boolean scrollingDown;
    GestureDetectorCompat gestureDetector;

    int scrollSpeed;
    OverScroller scroller;


    /**
     * Posted on each animation frame while the scroller is still running, so the list keeps moving
     * after the finger stops. scrollSpeed is recomputed by every MOVE event in an edge zone and
     * read here on the next frame.
     */
    final Runnable autoScrollRunnable = new Runnable() {
        @Override
        public void run() {
            if (null != scroller) {
                if (scroller.computeScrollOffset()) {
                    // clamp the scroll step
                    int scrollY = scrollSpeed;
                    // Caps each frame's step at 64 px either way; scrollBy() moves up for negative
                    // values and down for positive ones.
                    scrollY = scrollY > 0 ? Math.min(scrollY, 64) : Math.max(scrollY, -64);
                    // scroll the recycler
                    recyclerView.scrollBy(0, scrollY);
                    // Float.MIN_VALUE marks "no last touch", so the selection is only extended
                    // while the finger sits in an edge zone.
                    if (Float.MIN_VALUE != lastX && Float.MIN_VALUE != lastY) {
                        updateSelection(recyclerView, lastX, lastY);
                    }
                    // Re-posts itself until computeScrollOffset() returns false or
                    // stopAutoScroll() removes the callback.
                    ViewCompat.postOnAnimation(recyclerView, autoScrollRunnable);
                }
            }
        }
    };

    public RecyclerViewTouchListener(GestureDetectorCompat gestureDetector, Resources resources, Logger logger) {
        this.gestureDetector = gestureDetector;
        float scale = resources.getDisplayMetrics().density;
        // The cast applies to the product, so the density keeps its fraction: 2.625
        // gives 2.625 * 56 = 147 px.
        edgeSize = (int) (scale * 56);
        this.logger = logger;
        reset();
    }

    private void reset() {
        if (logger != null) {
            logger.debug(TAG, "reset()");
        }
        setIsActive(false);
        // All four positions go back to NO_POSITION, so the next drag starts a fresh range instead
        // of a diff against the old one.
        touchPosition = touchStartPosition = selectionStart = selectionEnd = RecyclerView.NO_POSITION;
        scrollingUp = scrollingDown = false;
        // Clears the sentinel so a leftover auto-scroll frame won't update the selection.
        lastX = lastY = Float.MIN_VALUE;
        stopAutoScroll();
    }

    @Override
    public void onTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {
        if (!active) {
            return;
        }
        // initialize...
        int action = motionEvent.getAction();

        switch (action) {

            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
                // reset touch-related data
                reset();

                break;

            case MotionEvent.ACTION_MOVE: {

                // if not currently scrolling, handle selection update
                if (!scrollingUp && !scrollingDown) {
                    // While auto-scrolling, the runnable drives the selection from lastX/lastY, so
                    // it is skipped here to avoid updating twice.
                    updateSelection(recyclerView, motionEvent.getX(), motionEvent.getY());
                }

                int top = (int) motionEvent.getY(); // relative to the recycler view's top edge

                // Top zone: speed grows as the finger nears the edge. With topThreshold 112, top
                // 56 gives factor 0.5 and scrollSpeed -32; top 0 gives -64.
                if (top >= 0 && top <= topThreshold) {
                    lastX = motionEvent.getX();
                    lastY = motionEvent.getY();
                    float speedFactor = (float) (topThreshold - 0 - (top - 0)) / (float) (topThreshold - 0);
                    scrollSpeed = (int) (64 * speedFactor * -1.0f);
                    if (!scrollingUp) {
                        scrollingUp = true;
                        startAutoScroll();
                    }
                } else if (top < 0) {
                    lastX = motionEvent.getX();
                    lastY = motionEvent.getY();
                    scrollSpeed = -64;
                    if (!scrollingUp) {
                        scrollingUp = true;
                        startAutoScroll();
                    }
                } else if (top >= bottomThreshold && top <= viewHeight) {
                    lastX = motionEvent.getX();
                    lastY = motionEvent.getY();
                    float speedFactor = (float) (top - bottomThreshold) / (float) (viewHeight - bottomThreshold);
                    scrollSpeed = (int) (64 * speedFactor);
                    if (!scrollingDown) {
                        scrollingDown = true;
                        startAutoScroll();
                    }
                } else if (top > viewHeight) {
                    lastX = motionEvent.getX();
                    lastY = motionEvent.getY();
                    scrollSpeed = 64;
                    if (!scrollingUp) {
                        scrollingUp = true;
                        startAutoScroll();
                    }
                } else {
                    scrollingDown = false;
                    scrollingUp = false;
                    lastX = Float.MIN_VALUE;
                    lastY = Float.MIN_VALUE;
                    stopAutoScroll();
                }
                break;

            }
            default:
                break;
        }
    }

    /**
     * onInterceptTouchEvent:  The RecyclerView calls this to determine if we want to handle this event.
     * and returns True if we're interested in the event.
     */
    @Override
    public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {
        if (logger != null) {
            logger.debug(TAG, "onInterceptTouchEvent");
        }
        if (null != gestureDetector) {
            if (logger != null) {
                logger.debug(TAG, "gestureDetector.onTouchEvent(motionEvent)");
            }
            gestureDetector.onTouchEvent(motionEvent);
        }

        if (null == recyclerView) {
            if (logger != null) {
                logger.debug(TAG, "null == recyclerView");
            }
            return false;
        }
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        // Nothing is intercepted while inactive or when the adapter has no items; a null adapter
        // still passes this check.
        if (!active || (null != adapter && 0 == adapter.getItemCount())) {
            if (logger != null) {
                logger.debug(TAG, "!isActive || (null != adapter && 0 == adapter.getItemCount()) = true");
            }
            return false;
        } else {
            // initialize...
            int action = motionEvent.getAction();
            if (logger != null) {
                logger.debug(TAG, "action:%d", action);
            }
            switch (action) {
                case MotionEvent.ACTION_SCROLL:
                    break;
                case MotionEvent.ACTION_UP:
                    // reset touch-related data
                    reset();
                    break;
                case MotionEvent.ACTION_CANCEL:
                    break;
                case MotionEvent.ACTION_MOVE:
                    break;
                case MotionEvent.ACTION_POINTER_DOWN:
                    reset();
                    break;
                case MotionEvent.ACTION_DOWN:
                    // cancel selection on down
                    reset();
                    break;
                default:
                    break;
            }
            // Thresholds are recomputed on every intercepted event, so they follow changes to the
            // view's height.
            this.recyclerView = recyclerView;
            // auto-scroll zones at the top and bottom edges
            int top = 0;
            int bottom = recyclerView.getHeight();
            topThreshold = top + edgeSize;
            // When the view is shorter than two edge zones, bottomThreshold lies above
            // topThreshold; the top-zone checks run first and win.
            bottomThreshold = bottom - edgeSize;
            viewHeight = bottom;
        }

        // intercept everything but the initial down, so the rest of the gesture reaches onTouchEvent
        return motionEvent.getAction() != MotionEvent.ACTION_DOWN;
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean b) {

    }

    void startAutoScroll() {
        if (null == recyclerView) {
            return;
        }
        Context context = recyclerView.getContext();
        if (null == scroller) {
            scroller = new OverScroller(context, new AccelerateInterpolator(2.0f));
        }
        // Restarts only when idle, so moving within a zone changes the speed but never resets the
        // scroller. The long 5000 px / 100 s scroll just keeps computeScrollOffset() true; the
        // real step comes from scrollSpeed.
        if (scroller.isFinished()) {

            recyclerView.removeCallbacks(autoScrollRunnable);
            scroller.startScroll(0, scroller.getCurrY(), 0, 5000, 100000);
            ViewCompat.postOnAnimation(recyclerView, autoScrollRunnable);
        }
    }

    void stopAutoScroll() {
        if (logger != null) {
            logger.debug(TAG, "stopAutoScroll()");
        }
        if (null != scroller && !scroller.isFinished()) {
            if (logger != null) {
                logger.debug(TAG, "(null != scroller && !scroller.isFinished()) = true");
            }
            // Only reached once a scroller exists, which means startAutoScroll() saw a non-null
            // recyclerView.
            recyclerView.removeCallbacks(autoScrollRunnable);
            scroller.abortAnimation();
        }
    }

    public void setListener(SelectionListener listener) {
        this.listener = listener;
    }

    /**
     * Starts a drag selection at the item under the long press: the listener is activated and the
     * range of later moves is counted from this position.
     */
    public void startDragSelection(int position) {
        setIsActive(true);
        touchStartPosition = touchPosition = position;
        selectionStart = selectionEnd = RecyclerView.NO_POSITION;
    }

    /**
     * Turning off also stops any auto-scroll in progress.
     */
    public void setIsActive(boolean isActive) {
        if (logger != null) {
            logger.debug(TAG, "setIsActive() isActive:%b", isActive);
        }
        this.active = isActive;
        if (!active) {
            stopAutoScroll();
        }
    }

    void updateSelection(RecyclerView recyclerView, float x, float y) {
        View view = recyclerView.findChildViewUnder(x, y);
        if (null == view) {
            return;
        }
        int childLayoutPosition = recyclerView.getChildLayoutPosition(view);
        // Repeated events over the same child are ignored, so the listener is told only when the
        // touched position changes.
        if (RecyclerView.NO_POSITION == childLayoutPosition || touchPosition == childLayoutPosition) {
            return;
        }
        touchPosition = childLayoutPosition;
        if (null == listener) {
            return;
        }

        // touchpoint-based reselection
        if (RecyclerView.NO_POSITION != touchStartPosition && RecyclerView.NO_POSITION != touchPosition) {
            int startPos = Math.min(touchStartPosition, touchPosition);
            int endPos = Math.max(touchStartPosition, touchPosition);
            // Once a range exists, only the difference is sent. Moving from [3,7] to [3,5]
            // deselects 6..7, and [3,7] to [1,7] selects 1..2.
            if (RecyclerView.NO_POSITION != selectionStart && RecyclerView.NO_POSITION != selectionEnd) {

                // de-selection is an incremental, in-step process
                if (startPos > selectionStart) {
                    listener.onSelectionChanged(selectionStart, startPos - 1, false);
                } else if (startPos < selectionStart) {
                    listener.onSelectionChanged(startPos, selectionStart - 1, true);
                }
                if (endPos > selectionEnd) {
                    listener.onSelectionChanged(selectionEnd + 1, endPos, true);
                } else if (endPos < selectionEnd) {
                    listener.onSelectionChanged(endPos + 1, selectionEnd, false);
                }

            } else {
                // select all per touch-point range
                listener.onSelectionChanged(startPos, endPos, true);
            }
            // record the current selection boundaries
            selectionStart = startPos;
            selectionEnd = endPos;
        }
    }
}
