/*
 * Draws soft shadows for arcs and rectangles with gradient paints that fade between a strong, a
 * medium and a faint variant of one base colour. updateColors sets those variants, and each draw
 * method fills the static colour and position arrays, builds a new shader and draws under the
 * given matrix between save and restore.
 */
package app.shadow;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.Shader;

import androidx.core.graphics.ColorUtils;

public class ShadowDrawer {
    private final Path arcPath = new Path();
    private final Paint colorPaint = new Paint();
    private Paint outlinePaint = new Paint();
    private final Paint linearPaint;
    private final Paint radialPaint;

    private static final int[] radialColors = new int[4];
    /**
     * Index 0 stays 0 and index 3 stays 1; drawArcShadow overwrites indices 1 and 2 on each call.
     */
    private static final float[] radialPositions = {0, 0, 0.5f, 1};
    private static final int[] linearColors = new int[3];
    private static final float[] linearPositions = {0, 0.5f, 1};

    private int strongColor;
    private int mediumColor;
    private int faintColor;

    public ShadowDrawer() {
        updateColors(Color.BLACK);
        outlinePaint.setColor(android.graphics.Color.TRANSPARENT);

        radialPaint = new Paint(Paint.DITHER_FLAG);
        radialPaint.setStyle(Paint.Style.FILL);
        linearPaint = new Paint(radialPaint);
    }

    /**
     * For a sweep of zero or more, the wedge path is built on the original rect, and then the
     * caller's RectF grows outward by shadowSize on each side. A negative sweep leaves the rect
     * alone and reverses the colour order.
     */
    public void drawArcShadow(Canvas canvas, Matrix matrix, RectF rectF, int shadowSize, float startAngle, float sweepAngle) {
        boolean inverted = sweepAngle < 0;

        Path path = arcPath;
        if (inverted) {
            radialColors[0] = 0;
            radialColors[1] = faintColor;
            radialColors[2] = mediumColor;
            radialColors[3] = strongColor;
        } else {
            path.rewind();
            path.moveTo(rectF.centerX(), rectF.centerY());
            path.arcTo(rectF, startAngle, sweepAngle);
            path.close();

            float arcShrink = -shadowSize;
            rectF.inset(arcShrink, arcShrink);

            radialColors[0] = 0;
            radialColors[1] = strongColor;
            radialColors[2] = mediumColor;
            radialColors[3] = faintColor;
        }

        // The radius comes from the possibly enlarged rect; a zero or negative radius returns
        // before anything is drawn.
        float radius = rectF.width() / 2.0f;
        if (radius <= 0) {
            return;
        }
        // Example: radius 100 and shadowSize 10 give stops 0, 0.9, 0.95 and 1.
        float stop = 1.0f - (shadowSize / radius);
        radialPositions[1] = stop;

        float nextStop = stop;
        nextStop += (1.0f - stop) / 2.0f;
        radialPositions[2] = nextStop;

        radialPaint.setShader(new RadialGradient(rectF.centerX(), rectF.centerY(), radius, radialColors, radialPositions, Shader.TileMode.CLAMP));

        canvas.save();
        canvas.concat(matrix);

        // Clipping out the wedge keeps the gradient off the shape itself; outlinePaint is
        // transparent, so drawing the path adds no visible pixels.
        if (!inverted) {
            canvas.clipPath(path, Region.Op.DIFFERENCE);
            canvas.drawPath(path, outlinePaint);
        }

        canvas.drawArc(rectF, startAngle, sweepAngle, true, radialPaint);
        canvas.restore();
    }

    /**
     * Moves the top of the caller's rect up by shadowSize and leaves the bottom where it was; for
     * example top 100, bottom 200 and size 8 become top 92, bottom 200, shaded faint to strong
     * downward.
     */
    public void drawRectShadow(Canvas canvas, Matrix matrix, RectF rectF, int shadowSize) {
        rectF.bottom += shadowSize;
        rectF.offset(0, -shadowSize);

        linearColors[0] = faintColor;
        linearColors[1] = mediumColor;
        linearColors[2] = strongColor;
        linearPaint.setShader(new LinearGradient(
            rectF.left,
            rectF.top,
            rectF.left,
            rectF.bottom,
            linearColors,
            linearPositions,
            Shader.TileMode.CLAMP
        ));

        canvas.save();
        canvas.concat(matrix);
        canvas.drawRect(rectF, linearPaint);
        canvas.restore();
    }

    public Paint getColorPaint() {
        return colorPaint;
    }

    /**
     * Alphas are on the 0–255 scale, so the faint variant is fully transparent; the fill paint
     * takes the strong variant.
     */
    public void updateColors(int color) {
        strongColor = ColorUtils.setAlphaComponent(color, 68);
        mediumColor = ColorUtils.setAlphaComponent(color, 20);
        faintColor = ColorUtils.setAlphaComponent(color, 0);

        colorPaint.setColor(strongColor);
    }
}
