/*
 * Keeps a float value clamped between min and max and draws the visible part of the tick scale
 * around it. Horizontal drags become value changes, which are reported to a single listener.
 * setMin and setMax re-run setValue, so the current value is pulled back into a changed range.
 */
package ly.img.android.lannovo.ui.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;

import ly.img.android.lannovo.backend.views.abstracts.BrivaTixUIView;

/**
 * The transform tool's fine rotation slider: a scale of ticks (one per unit) that the user drags
 * sideways under a fixed centre mark. The value under the mark goes to the listener while dragging
 * (isAdjusting true) and once more when the finger lifts (false).
 */
public class AdjustSlider extends BrivaTixUIView {

    public interface OnValueChangeListener {
        void onValueChanged(AdjustSlider slider, float value, boolean isAdjusting);
    }

    /**
     * Used both for drawing and for converting drag distance, so dragging by one tick spacing
     * changes the value by exactly 1.
     */
    private static final float TICK_SPACING_DP = 8f;

    private final Paint tickPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint markPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float min = 0f;
    private float max = 1f;
    private float value = 0f;
    private float lastTouchX;
    private OnValueChangeListener listener;

    public AdjustSlider(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdjustSlider(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        tickPaint.setColor(Color.LTGRAY);
        tickPaint.setStrokeWidth(dp);
        markPaint.setColor(Color.WHITE);
        markPaint.setStrokeWidth(2 * dp);
    }

    public void setMin(float min) {
        this.min = min;
        setValue(value);
    }

    public void setMax(float max) {
        this.max = max;
        setValue(value);
    }

    public void setValue(float value) {
        // For example, with min 0 and max 1 a value of 1.4 becomes 1. If min exceeds max, the
        // outer Math.max wins and the value equals min. Only a redraw follows; the listener is not
        // called from here.
        this.value = Math.max(min, Math.min(max, value));
        invalidate();
    }

    public float getValue() {
        return value;
    }

    public void setListener(OnValueChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centerX = getWidth() / 2f;
        float height = getHeight();
        float spacing = TICK_SPACING_DP * dp;
        // Ticks sit on whole numbers from the first integer at or above min up to max. With value
        // 2.5 and 8 dp spacing, tick 3 is drawn 4 dp right of centre.
        for (int tick = (int) Math.ceil(min); tick <= max; tick++) {
            float x = centerX + (tick - value) * spacing;
            // Off-screen ticks are skipped, but the loop still visits every integer in the range.
            if (x < 0 || x > getWidth()) continue;
            // Multiples of five, negatives included since -5 % 5 is 0 in Java, get ticks twice as
            // long as the others.
            float length = tick % 5 == 0 ? height / 2f : height / 4f;
            canvas.drawLine(x, (height - length) / 2f, x, (height + length) / 2f, tickPaint);
        }
        canvas.drawLine(centerX, height / 6f, centerX, height * 5f / 6f, markPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchX = event.getX();
                // Keeps a scrolling parent from taking over the horizontal drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                // Dragging the scale to the left moves higher values under the mark.
                setValue(value - (event.getX() - lastTouchX) / (TICK_SPACING_DP * dp));
                // Distance is measured from the previous event, not from the down position. For
                // example, dragging 16 dp to the left raises the value by 2.
                lastTouchX = event.getX();
                if (listener != null) listener.onValueChanged(this, value, true);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture reports the final value the same way as lifting the finger.
                if (listener != null) listener.onValueChanged(this, value, false);
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
