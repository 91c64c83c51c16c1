/*
 * Image view whose image the user can zoom by pinching or double tapping and pan by dragging or
 * flinging, using zoom and pan operations of the base class. setDefaultScaleType creates the scale
 * and gesture detectors, and handleTouch feeds them each event. Their listeners keep currentScale
 * up to date and call zoomTo, animateZoom or panBy; a fling hands its motion to a ScrollAnimator
 * posted on the handler. While loading is set, by setLoading and cleared by setImageBitmap,
 * handleTouch ignores touches.
 */
package com.bridato.syncdrive.android.ui.gui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

public class ZoomableImageView extends AbstractZoomableImageView {

    GestureDetector gestureDetector;

    /**
     * Scale the listeners start from; each pinch event multiplies it by the detector's factor.
     */
    float currentScale;

    ScaleGestureDetector scaleDetector;

    /**
     * Passed to setBitmapInternal for every new bitmap; defaults to true.
     */
    private boolean fitOnLoad = true;

    // Set while the viewer fetches this view's image; no zoom or pan until the image arrives.
    private boolean loading;

    public ZoomableImageView(Context c, AttributeSet attrs) {
        super(c, attrs);
    }

    /**
     * Set the default scale type for a zoomable image view
     */
    @Override
    protected void setDefaultScaleType() {
        setScaleType(ImageView.ScaleType.CENTER);
        GestureListener gesture = new GestureListener();
        ScaleListener scale = new ScaleListener();
        // handleTouch, onScaleChanged and both listeners use these detectors, so they depend on
        // this method having run first.
        scaleDetector = new ScaleGestureDetector(getContext(), scale);
        gestureDetector = new GestureDetector(getContext(), gesture, null, true);
        currentScale = 1f;
    }

    /**
     * Called when the scale has changed to make sure the new scale value is kept for further scale detection
     */
    @Override
    protected void onScaleChanged(float scale) {
        // During a pinch, onScale sets currentScale itself, so only scale changes made outside a
        // pinch are copied here.
        if (!scaleDetector.isInProgress()) {
            currentScale = scale;
        }
    }

    public boolean handleTouch(MotionEvent event) {
        // Returning false when touches are not handled lets the caller deal with the event in some
        // other way.
        if (centerWhenFits && !loading) {
            scaleDetector.onTouchEvent(event);
            // The gesture detector gets events only while no pinch is running, so two-finger
            // scaling does not also register as a scroll, fling or double tap.
            if (!scaleDetector.isInProgress()) {
                gestureDetector.onTouchEvent(event);
            }
            int action = event.getAction();
            switch (action & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_UP:
                    // if scale is not reset after scaling, do it now
                    if (1f > getCurrentScale()) {
                        // A pinch may shrink the image to 0.9, so lifting the finger animates back
                        // to 1 around the view centre, with a duration argument of 50 against 200
                        // for a double tap.
                        animateZoom(1f, getWidth() / 2f, getHeight() / 2f, 50f);
                    }
                    break;
            }
            return true;
        }
        return false;
    }

    public void setFitOnLoad(boolean value) {
        fitOnLoad = value;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        // Clearing loading re-enables touch handling as soon as the image arrives.
        loading = false;
        setBitmapInternal(bm, fitOnLoad, false);
    }

    class GestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDoubleTap(MotionEvent evt) {
            // Double tap toggles between scale 1 and the maximum scale, zooming around the tapped
            // point; exactly 1 or less zooms in.
            if (1f < getCurrentScale()) {
                currentScale = 1f; // scale down
            } else {
                currentScale = getMaxScale(); // scale up
            }
            animateZoom(currentScale, evt.getX(), evt.getY(), 200f);
            invalidate();
            return super.onDoubleTap(evt);
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            if (null != e1 && null != e2 && 1 >= e1.getPointerCount() && 1 >= e2.getPointerCount()) {
                if (scaleDetector.isInProgress()) {
                    // don't execute this if another gesture is being processed
                    return false;
                }
                float deltaX = e2.getX() - e1.getX();
                float deltaY = e2.getY() - e1.getY();
                // Only flings faster than 800 on either axis pan, moving half the finger travel
                // over 300 ms, so a 400 px drag pans 200 px.
                if (800f < Math.abs(velocityX) || 800f < Math.abs(velocityY)) {
                    ScrollAnimator scroller =
                            new ScrollAnimator(ZoomableImageView.this, 300f,
                            System.currentTimeMillis(), deltaX / 2f, deltaY / 2f);
                    handler.post(scroller);
                    invalidate();
                }
                return super.onFling(e1, e2, velocityX, velocityY);
            }
            return false;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            if (null != e1 && null != e2 && 1 >= e1.getPointerCount() && 1 >= e2.getPointerCount()) {
                if (scaleDetector.isInProgress()) {
                    // don't execute this if another gesture is being processed
                    return false;
                }
                // At exactly scale 1 dragging does not pan.
                if (1f == getCurrentScale()) {
                    // don't execute this if the image is at its original size
                    return false;
                }
                // The distances are the previous position minus the current one, so they are
                // negated to move the image with the finger.
                panBy(-distanceX, -distanceY);
                invalidate();
                return super.onScroll(e1, e2, distanceX, distanceY);
            }
            return false;
        }
    }

    class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            // Example: currentScale 2 and factor 1.1 give 2.2, then the value is clamped between
            // 0.9 and the maximum scale.
            float scaleTo = currentScale * detector.getScaleFactor();
            float minScale = .9f;
            scaleTo = Math.min(getMaxScale(), Math.max(scaleTo, minScale));
            zoomTo(scaleTo, detector.getFocusX(), detector.getFocusY());
            currentScale = Math.min(getMaxScale(), Math.max(scaleTo, minScale));
            invalidate();
            return true;
        }
    }
}
