/*
 * Custom view that draws a ring chart. Each item passed to setData becomes a stroked arc whose
 * sweep is its count's share of the given total, and a formatted number is drawn near the top.
 * When the animated attribute is set, setData resets a progress counter to 0 and a posted runnable
 * invalidates every 20 ms. Each onDraw then advances progress by one, up to 40, so the arcs widen
 * and the number counts up. Without animation, progress is set straight to 40 and the full chart
 * shows at once.
 */
package com.minonia.android.nabsyncvox.ui.adapters.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import app.contacts2.ContactBackupFragment.ContactItem;

import tormemex.TormeMexAttributes;

import java.text.NumberFormat;
import java.util.List;


public class PieChartView extends View {
    private boolean animated;
    /**
     * This runs from 0 to 40, where 40 means fully drawn; it scales both the visible arc extent
     * and the displayed number.
     */
    private int animationProgress;
    /**
     * The runnable reposts itself while progress is below 40. It only invalidates; onDraw does the
     * incrementing, so progress advances once per actual draw.
     */
    private Runnable animationRunnable = new Runnable() {
        @Override
        public void run() {
            if (PieChartView.this.animationProgress < 40) {
                PieChartView.this.postDelayed(this, 20);
            }
            PieChartView.this.invalidate();
        }
    };
    /**
     * This is set to 9 in the constructor, so 40 steps times 9 gives 360 degrees, a full turn at
     * the last step.
     */
    private float degreesPerUnit;
    private int emptyColor;
    private Paint paint;
    private List<ContactItem> slices;
    private int strokeWidth = 160;
    private int textOffset;
    /**
     * This is the divisor for slice sweeps and the value shown as text. It comes from setData
     * separately from the items, so it need not equal the sum of their counts.
     */
    private int total;

    public PieChartView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        int textColor;
        float textSize;
        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(attributeSet, TormeMexAttributes.ATTRIBUTE_IDS, 0, 0);
        try {
            // Attribute indices refer to positions in TormeMexAttributes.ATTRIBUTE_IDS.
            this.strokeWidth = (int) obtainStyledAttributes.getDimension(1, 160.0f);
            this.emptyColor = obtainStyledAttributes.getColor(2, -12303292);
            this.animated = obtainStyledAttributes.getBoolean(0, false);
            this.textOffset = (int) obtainStyledAttributes.getDimension(4, 0.0f);
            textColor = obtainStyledAttributes.getColor(3, -12303292);
            textSize = obtainStyledAttributes.getDimension(5, 12.0f);
            // The TypedArray is recycled as soon as all six values are read; after that, only the
            // local copies are used.
            obtainStyledAttributes.recycle();
            this.degreesPerUnit = 9.0f;
            this.paint = new Paint();
            this.paint.setStyle(Paint.Style.FILL);
            this.paint.setColor(textColor);
            // The text size is cut to whole pixels before it is applied.
            this.paint.setTextSize((float) ((int) textSize));
        } catch (Throwable th) {
            obtainStyledAttributes.recycle();
            throw th;
        }
    }

    @Override
    @SuppressLint({"DrawAllocation"})
    protected void onDraw(Canvas canvas) {
        int width = (getWidth() - getPaddingLeft()) - getPaddingRight();
        int height = (getHeight() - getPaddingBottom()) - getPaddingTop();
        // The chart is a square whose side is the smaller of the content width and height.
        float size = width > height ? (float) height : (float) width;
        RectF rectF = new RectF(0.0f, 0.0f, size, size);
        // This centers the square along the longer axis. For example, width 500 and height 300
        // give size 300, so the square moves right by (500-300)/2 = 100 past the left padding.
        if (((float) width) > size) {
            float paddingLeft = (float) getPaddingLeft();
            float paddingTop = (float) getPaddingTop();
            float horizontalOffset = (float) ((width - ((int) (((double) size) + 0.5d))) / 2);
            rectF.offset(paddingLeft + ((float) ((int) (((double) horizontalOffset) + 0.5d))), paddingTop);
        } else {
            float paddingLeft2 = (float) getPaddingLeft();
            float paddingTop2 = (float) getPaddingTop();
            float verticalOffset = (float) ((height - ((int) (((double) size) + 0.5d))) / 2);
            rectF.offset(paddingLeft2, paddingTop2 + ((float) ((int) (((double) verticalOffset) + 0.5d))));
        }
        // Insetting by half the stroke width keeps the outer edge of the thick stroke inside the
        // square.
        rectF.inset((float) (this.strokeWidth / 2), (float) (this.strokeWidth / 2));
        List<ContactItem> list = this.slices;
        // With no data, a full ring is drawn in emptyColor, and progress is not advanced.
        if (list == null || list.isEmpty()) {
            int emptyStrokeWidth = this.strokeWidth;
            Paint emptyPaint = new Paint();
            emptyPaint.setAntiAlias(true);
            emptyPaint.setDither(true);
            emptyPaint.setStyle(Paint.Style.STROKE);
            emptyPaint.setStrokeWidth((float) emptyStrokeWidth);
            emptyPaint.setColor(this.emptyColor);
            canvas.drawArc(rectF, 0.0f, 360.0f, false, emptyPaint);
        } else {
            float totalCount = (float) this.total;
            int sliceStrokeWidth = this.strokeWidth;
            Paint slicePaint = new Paint();
            slicePaint.setAntiAlias(true);
            slicePaint.setDither(true);
            slicePaint.setStyle(Paint.Style.STROKE);
            slicePaint.setStrokeWidth((float) sliceStrokeWidth);
            // A total of zero or less skips the arcs, which avoids dividing by zero; the number is
            // still drawn.
            if (totalCount > 0.0f) {
                float degreesPerCount = 360.0f / totalCount;
                // Arcs start at -90 degrees (12 o'clock). At progress 20, endAngle = 9*20 - 90 =
                // 90, so arcs may cover only half the circle.
                float endAngle = (this.degreesPerUnit * ((float) this.animationProgress)) - 90.0f;
                float startAngle = -90.0f;
                for (ContactItem item : this.slices) {
                    slicePaint.setColor(item.getColor());
                    // Each sweep is clamped to the space left before endAngle. For example, with a
                    // total of 10, an item with count 3 takes 108 degrees when fully drawn.
                    float sweep = Math.min(((float) item.getCount()) * degreesPerCount, Math.abs(endAngle - startAngle));
                    // extend each arc by one degree unless it is nearly a full circle
                    canvas.drawArc(rectF, startAngle, (sweep < 359.0f ? 1.0f : 0.0f) + sweep, false, slicePaint);
                    startAngle += sweep;
                    // Once the arcs reach endAngle, the later items are not drawn in this frame.
                    if (startAngle >= endAngle) {
                        break;
                    }
                }
            }
            // Progress advances here, during drawing, which is what lets the runnable's invalidate
            // calls step the animation.
            if (this.animated) {
                int progress = this.animationProgress;
                if (progress < 40) {
                    this.animationProgress = progress + 1;
                }
            }
        }
        // The number is total scaled by progress, using integer division. For example, a total of
        // 250 at progress 20 shows 125, and the full total shows at 40.
        String format = NumberFormat.getNumberInstance().format((this.total * this.animationProgress) / 40);
        // The text is centered horizontally on the square and placed textOffset below its top
        // edge.
        canvas.drawText(format, rectF.left + ((rectF.width() - this.paint.measureText(format)) / 2.0f), rectF.top + ((float) this.textOffset), this.paint);
    }

    public void setData(List<ContactItem> list, int total) {
        this.slices = list;
        this.total = total;
        // Pending callbacks are removed before posting, so only one runnable loop drives the
        // animation.
        if (this.animated) {
            this.animationProgress = 0;
            removeCallbacks(this.animationRunnable);
            post(this.animationRunnable);
            return;
        }
        // Without animation, progress goes straight to its end value and a single redraw shows the
        // full chart and total.
        this.animationProgress = 40;
        invalidate();
    }
}
