/*
 * A ViewFlipper that paints overscroll glows on its left and right edges from horizontal drags
 * passed in through handleTouch. handleTouch tracks one active pointer and a reference x, turns
 * travel beyond the paging touch slop into pulls on the left or right edge effect, and releases
 * both when the gesture ends. draw paints any unfinished effect over the children and keeps
 * invalidating while they animate. Both depend on a PageBoundary having been set: without one,
 * handleTouch does nothing and draw stops the effects. onTouchEvent separately forwards each event
 * to an optional TouchListener.
 */
package com.bridato.syncdrive.android.ui.gui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ViewFlipper;

import androidx.core.widget.EdgeEffectCompat;

import com.bridato.syncdrive.android.ui.gui.activities.GalleryViewActivity;

public class CustomViewFlipper extends ViewFlipper {

    private EdgeEffectCompat leftEdgeEffect;
    private EdgeEffectCompat rightEdgeEffect;

    /**
     * True from ACTION_DOWN until a plain UP or CANCEL; MOVE events pull the effects only while it
     * is set, and the effects are released only if it was set.
     */
    private boolean dragging;
    private int activePointerId = MotionEvent.INVALID_POINTER_ID;
    /**
     * Reference x of the active pointer; after a pull it is kept one slop behind the finger rather
     * than at it.
     */
    private float lastX;
    /**
     * Paging touch slop in pixels, scaled for the display; a drag must exceed it before any pull
     * is applied.
     */
    private int touchSlop;
    private PageBoundary pageBoundary;
    private TouchListener touchListener;

    /**
     * Receives every event reaching onTouchEvent; its return value is ORed into the view's result.
     */
    public interface TouchListener {

        boolean onTouch(MotionEvent ev);
    }

    /**
     * Setting it enables both handleTouch and the edge drawing; the right-edge pull is applied
     * only while isAtEnd returns false.
     */
    public interface PageBoundary {

        boolean isAtEnd();
    }

    /**
     * setWillNotDraw(false) makes the overridden draw run for this container, so the glows get
     * painted.
     */
    public CustomViewFlipper(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFocusable(true);
        leftEdgeEffect = new EdgeEffectCompat(context);
        rightEdgeEffect = new EdgeEffectCompat(context);
        final ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledPagingTouchSlop();
        setWillNotDraw(false);
    }

    /**
     * Nothing in this class calls it, so callers must pass events in. It always returns false, so
     * it never claims an event, and it changes no state while pageBoundary is null. Any pull or
     * release triggers one invalidate at the end.
     */
    public boolean handleTouch(MotionEvent ev) {
        if (pageBoundary == null) return false;

        boolean needsInvalidate = false;
        final int action = ev.getAction();
        // A plain UP or CANCEL is matched here on the whole action value, so the switch cases
        // below for those actions only run for values that carry extra bits after masking.
        if (MotionEvent.ACTION_CANCEL == action || MotionEvent.ACTION_UP == action) {
            if (dragging) {
                // The non-short-circuit | releases both effects even when the first already
                // reports a change.
                needsInvalidate = leftEdgeEffect.onRelease() | rightEdgeEffect.onRelease();
            }
            dragging = false;
            activePointerId = MotionEvent.INVALID_POINTER_ID;
        } else {
            switch (action & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL: {
                    activePointerId = MotionEvent.INVALID_POINTER_ID;
                    if (dragging) {
                        needsInvalidate = leftEdgeEffect.onRelease() | rightEdgeEffect.onRelease();
                    }
                    break;
                }
                // A new gesture starts dragging and takes the first pointer's x and id as the
                // reference.
                case MotionEvent.ACTION_DOWN: {
                    dragging = true;
                    lastX = ev.getX();
                    activePointerId = ev.getPointerId(0);
                    break;
                }
                case MotionEvent.ACTION_MOVE: {
                    if (dragging) {
                        try {
                            // Once a pull starts, lastX trails the current x by the slop, so each
                            // MOVE feeds only the new travel to onPull. For example, with slop 16,
                            // x from 100 to 130 gives deltaX 30 and a left pull of 14 divided by
                            // the width.
                            float x = ev.getX(ev.findPointerIndex(activePointerId));
                            float deltaX = x - lastX;
                            // The left pull casts pageBoundary to GalleryViewActivity, so it must
                            // be one; the pull shows only while hasNonZeroPosition returns false.
                            if (deltaX > touchSlop && pageBoundary != null && !((GalleryViewActivity) pageBoundary).hasNonZeroPosition()) {
                                leftEdgeEffect.onPull(Math.abs((deltaX - touchSlop) / getWidth()));
                                lastX = x - touchSlop;
                                needsInvalidate = true;
                            } else if (deltaX < -touchSlop && pageBoundary != null && !pageBoundary.isAtEnd()) {
                                rightEdgeEffect.onPull(Math.abs((deltaX + touchSlop) / getWidth()));
                                lastX = x + touchSlop;
                                needsInvalidate = true;
                            }
                        } catch (ArrayIndexOutOfBoundsException | IllegalArgumentException e) {
                            // Invalid pointer index; ignore the event
                        }
                    }
                    break;
                }
                // The new finger becomes the tracked pointer, so the next MOVE measures from where
                // it touched down.
                case MotionEvent.ACTION_POINTER_DOWN: {
                    try {
                        final int index = ev.getActionIndex();
                        lastX = ev.getX(index);
                        activePointerId = ev.getPointerId(index);
                    } catch (ArrayIndexOutOfBoundsException | IllegalArgumentException e) {
                        // Invalid pointer index; ignore the event
                    }
                    break;
                }
                case MotionEvent.ACTION_POINTER_UP: {
                    try {
                        final int pointerIndex = ev.getActionIndex();
                        final int pointerId = ev.getPointerId(pointerIndex);
                        if (pointerId == activePointerId) {
                            // This was our active pointer going up. Choose a new
                            // active pointer and adjust accordingly.
                            final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
                            lastX = ev.getX(newPointerIndex);
                            activePointerId = ev.getPointerId(newPointerIndex);
                        }
                        // The reference is re-read from the active pointer even when a non-active
                        // finger lifted, which resets the drag baseline.
                        lastX = ev.getX(ev.findPointerIndex(activePointerId));
                    } catch (ArrayIndexOutOfBoundsException | IllegalArgumentException e) {
                        // Invalid pointer index; ignore the event
                    }
                    break;
                }
            }
        }
        if (needsInvalidate) {
            invalidate();
        }

        return false;
    }

    public void setTouchListener(TouchListener touchListener) {
        this.touchListener = touchListener;
    }

    public void setPageBoundary(PageBoundary pageBoundary) {
        this.pageBoundary = pageBoundary;
    }

    @Override
    public void draw(android.graphics.Canvas canvas) {
        super.draw(canvas);
        boolean needsInvalidate = false;
        if (pageBoundary != null) {
            if (!leftEdgeEffect.isFinished()) {
                final int restoreCount = canvas.save();
                final int height = getHeight() - getPaddingTop() - getPaddingBottom();
                final int width = getWidth();

                canvas.rotate(270);
                canvas.translate(-height + getPaddingTop(), 0);
                leftEdgeEffect.setSize(height, width);
                // An edge effect's draw returns true while the glow is still animating, which
                // schedules another frame below.
                needsInvalidate |= leftEdgeEffect.draw(canvas);
                canvas.restoreToCount(restoreCount);
            }
            if (!rightEdgeEffect.isFinished()) {
                final int restoreCount = canvas.save();
                final int width = getWidth();
                final int height = getHeight() - getPaddingTop() - getPaddingBottom();

                // Rotating 90 degrees turns the effect's top edge onto the right side, and
                // translating by minus the width moves it onto the view's right border; setSize
                // gets height and width swapped because the axes are rotated.
                canvas.rotate(90);
                canvas.translate(-getPaddingTop(), -width);
                rightEdgeEffect.setSize(height, width);
                needsInvalidate |= rightEdgeEffect.draw(canvas);
                canvas.restoreToCount(restoreCount);
            }
        } else {
            // Without a boundary the glows are stopped outright rather than left to fade.
            leftEdgeEffect.finish();
            rightEdgeEffect.finish();
        }
        if (needsInvalidate) {
            invalidate();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // super runs first, and the listener still sees every event; ORing counts the event as
        // handled if either consumes it.
        boolean result = super.onTouchEvent(event);
        if (touchListener != null)
            result |= touchListener.onTouch(event);
        return result;
    }
}
