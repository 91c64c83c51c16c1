/*
 * Custom slider that draws a thin track, a highlighted segment from an origin value to the thumb,
 * and a thumb bitmap, and reports value changes from touch. The position is kept as a fraction
 * progress from 0 to 1. valueToFraction maps a value in [minValue, maxValue] to that fraction,
 * valueToPixel maps a fraction to an x position, and updateProgressFromTouch maps a touch x back
 * to a fraction. An optional pivot value splits the track in two, leaving thumbGap pixels free on
 * each side of the pivot, and both pixel mappings honour this split. Drags start on the thumb, and
 * a release elsewhere seeks to that spot; the listener hears about moves and commits.
 */
package ly.img.android.lannovo.ui.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Insets;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowInsets;

import com.minonia.syncdrive.btcloud.R;

import java.util.ArrayList;
import java.util.List;

import ly.img.android.lannovo.backend.decoder.ImageSource;
import ly.img.android.lannovo.backend.model.constant.DrawableState;
import ly.img.android.lannovo.backend.views.abstracts.BrivaTixUIView;
import ly.img.android.lannovo.utils.MathUtils;
import math.Interpolation;

public class SeekSlider extends BrivaTixUIView {

    private static final int DEFAULT_SELECTED_COLOR = Color.argb(255, 51, 181, 229);

    private final int unselectedColor;
    private final int selectedColor;
    private final float thumbHalfHeight;
    private final float thumbHalfWidth;
    /**
     * Used only as the thickness of the drawn track, not for touch hit-testing.
     */
    private final float touchRadius;
    /**
     * Horizontal margin at both ends, equal to half the thumb width, so the thumb stays inside the
     * view at either end.
     */
    private final float edgeInset;
    final RectF trackRect = new RectF();
    /**
     * Free pixels left on each side of the pivot when a pivot is set.
     */
    private int thumbGap = Math.round(10 * dp);
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Bitmap thumbBitmap;
    private Bitmap thumbPressedBitmap;

    /**
     * Fraction of the range from 0 to 1; getValue converts it back to a value.
     */
    private float progress = 0;


    private SeekSliderListener listener;
    private int touchSlop;

    private int activePointerId = 255;
    private float touchDownX;
    private boolean pressedOnThumb;
    private boolean dragging;
    /**
     * Null means the track is not split.
     */
    private Float pivotValue = null;
    private float minValue;
    private float maxValue;
    /**
     * Value where the highlighted segment starts.
     */
    private float originValue = 0f;
    private Rect leftGestureRect = new Rect();
    private Rect rightGestureRect = new Rect();
    /**
     * Reused on each layout instead of building a new list.
     */
    private List<Rect> gestureExclusionRects = new ArrayList<>();

    public interface SeekSliderListener {
        void onProgressChanged(SeekSlider seekSlider, float value);

        void onProgressCommitted(SeekSlider seekSlider, float value);
    }

    public SeekSlider(Context context, AttributeSet attr) {
        this(context, attr, 0);
    }


    /**
     * Takes a fraction, not a value. Without a pivot it scales linearly over the width minus both
     * edge insets; e.g. width 300 and inset 20 leave 260, so 0.5 maps to 150. With a pivot,
     * fractions above it are spread over the span right of pivot plus gap, and fractions below it
     * over the span left of pivot minus gap.
     */
    private int valueToPixel(float value) {
        int width = Math.round(getWidth() - 2 * edgeInset);

        if (pivotValue == null) {
            return (int) (value * width + edgeInset);
        } else {
            float pivotValueRel = MathUtils.clamp(pivotValue, minValue, maxValue);
            pivotValueRel = valueToFraction(pivotValueRel);
            float pixelPivot = width * pivotValueRel;
            float valueDiff = value - pivotValueRel;
            if (valueDiff > 0) {
                float diffRelToPivot = valueDiff / (1 - pivotValueRel);
                float widthBelowPivot = width - pixelPivot - thumbGap;
                // E.g. usable width 260, pivot fraction 0.5 (130 px) and gap 20: fraction 0.75
                // gives 0.5 of 110 = 55, plus 20 + 130 + 20 = 225. Fraction 1 lands at 280, the
                // right inset.
                return (int) (diffRelToPivot * widthBelowPivot + edgeInset + pixelPivot + thumbGap);
            } else if (valueDiff < 0 && pivotValueRel > 0) {
                float diffRelToPivot = valueDiff / (pivotValueRel);
                float widthBelowPivot = pixelPivot - thumbGap;
                // Same numbers below the pivot: 0.25 gives -0.5 of 110 = -55, plus 20 + 130 - 20 =
                // 75. Fraction 0 lands at 20, the left inset.
                return (int) (diffRelToPivot * widthBelowPivot + edgeInset + pixelPivot - thumbGap);
            } else {
                // Exactly at the pivot the thumb sits in the middle of the gap, so fractions just
                // beside it are placed thumbGap pixels away.
                return (int) (pixelPivot + edgeInset);
            }
        }
    }

    private float fractionToValue(float progress) {
        return Interpolation.lerp(maxValue, minValue, progress, minValue);
    }


    /**
     * Inverse of valueToPixel for the active pointer's x. The result is written to progress and
     * the view is redrawn; listeners are not told here.
     */
    private void updateProgressFromTouch(MotionEvent event) {
        final float eventX = event.getX(event.findPointerIndex(activePointerId));

        // A view no wider than both insets has no usable track, so progress becomes 0.
        if (getWidth() <= 2 * edgeInset) {
            progress = 0;
        } else if (pivotValue == null) {
            int w = Math.round(getWidth() - 2 * edgeInset);
            // E.g. x 150, inset 20 and usable width 260 give 0.5; touches beyond either end clamp
            // to 0 or 1.
            progress = Math.min(1, Math.max(0, (eventX - edgeInset) / (float) w));
        } else {
            int w = Math.round(getWidth() - 2 * edgeInset);
            float relativeX = eventX - edgeInset;
            float pivotValueRel = MathUtils.clamp(pivotValue, minValue, maxValue);
            pivotValueRel = valueToFraction(pivotValueRel);
            float pixelPivot = w * pivotValueRel;
            float valueDiff = relativeX - pixelPivot;

            // Touches inside the gap around the pivot snap exactly to the pivot fraction.
            if (Math.abs(valueDiff) < thumbGap) {
                progress = pivotValueRel;
            } else {

                float eventXRel;
                if (valueDiff > 0) {
                    valueDiff -= thumbGap;
                } else {
                    valueDiff += thumbGap;
                }

                if (valueDiff > 0) {
                    eventXRel = valueDiff / (w - pixelPivot - thumbGap);
                    eventXRel = Interpolation.lerp(1, pivotValueRel, eventXRel, pivotValueRel);
                } else {
                    eventXRel = valueDiff / (pixelPivot - thumbGap);
                    // Below the pivot, with the numbers above, x 75 gives relativeX 55 and diff
                    // -75. Adding 20 gives -55, dividing by 110 gives -0.5, and 0.5 * -0.5 + 0.5 =
                    // 0.25.
                    eventXRel = pivotValueRel * eventXRel + pivotValueRel;
                }

                progress = Math.min(1, Math.max(0, eventXRel));
            }
        }

        progress = Math.max(0, progress);

        // ReDraw
        invalidate();
    }


    /**
     * Clamps to the range first. An empty range, where min equals max, yields 0 instead of
     * dividing by zero; e.g. range -100 to 100 and value 50 give 0.75.
     */
    private float valueToFraction(float progress) {
        progress = MathUtils.clamp(progress, minValue, maxValue);
        return maxValue - minValue == 0 ? 0 : (progress - minValue) / (maxValue - minValue);
    }


    public float getMaxValue() {
        return maxValue;
    }

    public float getMinValue() {
        return minValue;
    }

    public float getOriginValue() {
        return originValue;
    }

    public float getProgress() {
        return progress;
    }

    public float getValue() {
        return fractionToValue(progress);
    }

    /**
     * The range setters keep progress as a fraction and request no redraw, so the thumb stays put
     * while getValue changes.
     */
    public void setRange(float minValue, float maxValue) {
        this.minValue = minValue;
        this.maxValue = maxValue;
    }

    public void setMaxValue(float maxValue) {
        this.maxValue = maxValue;
    }

    public void setMinValue(float minValue) {
        this.minValue = minValue;
    }

    public void setOriginValue(float originValue) {
        this.originValue = originValue;
    }

    public void setListener(SeekSliderListener listener) {
        this.listener = listener;
    }

    /**
     * Stores the fraction as given, without clamping or redraw.
     */
    public void setProgressRaw(float progress) {
        this.progress = progress;
    }

    public void setPivotValue(Float pivotValue) {
        this.pivotValue = pivotValue;
    }

    /**
     * Out-of-range values are clamped by valueToFraction.
     */
    public void setValue(float val) {
        progress = valueToFraction(val);

        // ReDraw
        invalidate();
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        float px = 1 * dp;
        // Every anchor goes from value to fraction to pixel, so it follows the pivot split too.
        int originPixel = valueToPixel(valueToFraction(originValue));
        int zeroPixel = valueToPixel(valueToFraction(0));
        // Without a pivot the unselected track is split at value 0, e.g. in the middle for -100 to
        // 100. Both pieces share one colour and touch, because no gap is subtracted then.
        int pivotPixel = pivotValue != null ? valueToPixel(valueToFraction(pivotValue)) : zeroPixel;
        int minValuePixel = valueToPixel(valueToFraction(minValue));
        int maxValuePixel = valueToPixel(valueToFraction(maxValue));

        // Track left of the pivot
        trackRect.set(
                edgeInset,
                (int) (((getHeight()) - touchRadius) * .5f),
                pivotPixel - (
                        (pivotValue != null && pivotPixel < maxValuePixel - 2 * px) ? px : 0

                ),
                (int) (((getHeight()) + touchRadius) * .5f)
        );
        // Both unselected pieces are vertically centered and touchRadius thick. With a pivot, each
        // piece is shortened by one px at the pivot unless the pivot lies at that piece's far end,
        // leaving a thin break.
        paint.setColor(unselectedColor);
        canvas.drawRect(trackRect, paint);

        // Track right of the pivot
        trackRect.set(
                pivotPixel + (
                        (pivotValue != null && pivotPixel > minValuePixel + 2 * px) ? px : 0
                ),
                (int) (((getHeight()) - touchRadius) * .5f),
                getWidth() - edgeInset,
                (int) (((getHeight()) + touchRadius) * .5f));
        canvas.drawRect(trackRect, paint);

        // Drawing select track
        if (originPixel < valueToPixel(progress)) {
            trackRect.left = originPixel + (
                    (pivotValue != null && pivotPixel > minValuePixel + 2 * px) ? px : 0
            );
            trackRect.right = valueToPixel(progress);
        } else {
            trackRect.right = originPixel - (
                    (pivotValue != null && pivotPixel < maxValuePixel - 2 * px) ? px : 0
            );
            trackRect.left = valueToPixel(progress);
        }
        paint.setColor(selectedColor);
        canvas.drawRect(trackRect, paint);

        // drawing thumb
        float thumbX = valueToPixel(progress);
        // The pressed bitmap is used while a touch that went down on the thumb is active. The
        // bitmap is centered on thumbX and on the canvas's vertical middle.
        canvas.drawBitmap(
                pressedOnThumb ? thumbPressedBitmap : thumbBitmap,
                thumbX - thumbHalfWidth,
                canvas.getHeight() * .5f - thumbHalfHeight,
                paint
        );
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // From Android Q on, the strips covered by the system's left and right edge gestures are
        // excluded along the slider's height. Drags near the screen edges then reach the slider
        // instead of starting system navigation.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            WindowInsets rootWindowInsets = getRootView().getRootWindowInsets();
            Insets systemGestureInsets = rootWindowInsets.getSystemGestureInsets();
            leftGestureRect.set(0, 0, systemGestureInsets.left, getHeight());
            rightGestureRect.set(getWidth() - systemGestureInsets.right, 0, getWidth(), getHeight());
            gestureExclusionRects.clear();
            gestureExclusionRects.add(leftGestureRect);
            gestureExclusionRects.add(rightGestureRect);
            setSystemGestureExclusionRects(gestureExclusionRects);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // An unspecified width falls back to 200; any other mode takes the spec size in full.
        int width = 200;
        int height;
        if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED) {
            width = MeasureSpec.getSize(widthMeasureSpec);
        }
        // Height follows the thumb bitmap, capped by the spec size unless the mode is unspecified.
        height = thumbBitmap.getHeight();
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.UNSPECIFIED) {
            height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
        }
        setMeasuredDimension(width, height);
    }

    public SeekSlider(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray styledAttributes = context.obtainStyledAttributes(
                attrs,
                R.styleable.SeekSlider,
                defStyleAttr, 0);


        // Styleable index 4 is the thumb drawable, with the built-in slider thumb as the default.
        ImageSource thumbImage = ImageSource.create(
                styledAttributes.getResourceId(4, R.drawable.brivatix_slider_thumb)
        );

        // Both bitmaps come from the same drawable, rendered in the enabled state and in the
        // enabled-plus-pressed state.
        thumbBitmap = thumbImage.getBitmap(new DrawableState(android.R.attr.state_enabled));
        thumbPressedBitmap = thumbImage.getBitmap(new DrawableState(android.R.attr.state_enabled, android.R.attr.state_pressed));

        // Indices 1 and 0 give min and max, defaulting to -100 and 100; indices 2 and 3 give the
        // two track colours.
        minValue = styledAttributes.getFloat(1, -100);
        maxValue = styledAttributes.getFloat(0, 100);
        unselectedColor = styledAttributes.getColor(2, Color.GRAY);
        selectedColor = styledAttributes.getColor(3, DEFAULT_SELECTED_COLOR);
        styledAttributes.recycle();
        thumbHalfWidth = 0.5f * thumbBitmap.getWidth();
        thumbHalfHeight = 0.5f * thumbBitmap.getHeight();
        touchRadius = 2 * dp;
        edgeInset = thumbHalfWidth;
        setFocusable(true);
        setFocusableInTouchMode(true);
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        setLayerType(View.LAYER_TYPE_HARDWARE, null);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled slider consumes nothing, so the event goes back to the parent.
        if (!isEnabled()) {
            return false;
        }

        final int pointerIndex;

        final int action = event.getAction();
        //noinspection ResourceType
        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                // Remember where the motion event started
                activePointerId = event.getPointerId(event.getPointerCount() - 1);
                pointerIndex = event.findPointerIndex(activePointerId);
                touchDownX = event.getX(pointerIndex);

                // The hit test is horizontal only: the touch must be within half a thumb width of
                // the thumb's centre.
                if (Math.abs(touchDownX - valueToPixel(progress)) <= thumbHalfWidth) {
                    pressedOnThumb = true;
                } else {
                    pressedOnThumb = false;
                }


                // A down on the thumb starts dragging at once and moves the thumb to the finger.
                // The parent is asked not to intercept, so scrolling containers don't take over
                // the gesture.
                if (pressedOnThumb) {
                    setPressed(true);
                    invalidate();
                    dragging = true;
                    updateProgressFromTouch(event);

                    if (getParent() != null) {
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                } else {
                    // Otherwise the base view's result decides whether later events of this
                    // gesture reach this view at all.
                    return super.onTouchEvent(event);
                }
                break;
            // A newly added finger takes over tracking.
            case MotionEvent.ACTION_POINTER_DOWN: {
                final int index = event.getPointerCount() - 1;
                touchDownX = event.getX(index);
                activePointerId = event.getPointerId(index);
                invalidate();
                break;
            }
            case MotionEvent.ACTION_POINTER_UP:
                pointerIndex = (event.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) >>
                        MotionEvent.ACTION_POINTER_INDEX_SHIFT;
                final int pointerId = event.getPointerId(pointerIndex);
                if (pointerId == activePointerId) {
                    // When the tracked finger lifts, tracking moves to the other of the first two
                    // pointers; e.g. lifting index 0 switches to index 1.
                    final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
                    touchDownX = event.getX(newPointerIndex);
                    activePointerId = event.getPointerId(newPointerIndex);
                }
                invalidate();
                break;

            case MotionEvent.ACTION_MOVE:
                if (pressedOnThumb) {
                    if (dragging) {
                        updateProgressFromTouch(event);
                    } else {
                        pointerIndex = event.findPointerIndex(activePointerId);
                        final float x = event.getX(pointerIndex);
                        if (Math.abs(x - touchDownX) > touchSlop) {
                            setPressed(true);
                            invalidate();
                            dragging = true;
                            updateProgressFromTouch(event);
                            if (getParent() != null) {
                                getParent().requestDisallowInterceptTouchEvent(true);
                            }
                        }
                    }

                    // The listener hears the current value on every move while the touch is on the
                    // thumb.
                    if (listener != null) {
                        listener.onProgressChanged(this, fractionToValue(progress));
                    }
                }
                break;

            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    setPressed(false);
                }
                pressedOnThumb = false;
                invalidate();
                break;

            case MotionEvent.ACTION_UP:
                if (dragging) {
                    updateProgressFromTouch(event);
                    dragging = false;
                    setPressed(false);
                } else {
                    // Touch up when we never crossed the touch slop threshold should
                    // be interpreted as a tap-seek to that location.
                    dragging = true;
                    updateProgressFromTouch(event);
                    dragging = false;
                }
                pressedOnThumb = false;

                invalidate();
                // Changed is sent before committed, and both carry the same final value.
                if (listener != null) {
                    float value = fractionToValue(progress);
                    listener.onProgressChanged(this, value);
                    listener.onProgressCommitted(this, value);
                }
                break;
        }
        // Every event is consumed while the slider is enabled.
        return true;
    }
}
