/*
 * A vertical slider shows every hue at full saturation and value, running from 360 at the top of
 * the track to 0 at the bottom. A touch position becomes a hue through 360 - 360 * position, and
 * onDraw inverts this to place the thumb. setHue redraws on the correct thread and, when asked,
 * reports the hue to the listener, which it casts to ColorPickerView.
 */
package ly.img.android.lannovo.ui.widgets.colorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;

import ly.img.android.lannovo.utils.ThreadUtils;

/**
 * Slider view to select a hue color value
 */
public class HueView extends AbstractSliderView {

    private float hue;
    private final Paint paint;
    private HueChangeListener listener;
    private Shader gradientShader;

    public HueView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HueView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        paint = new Paint();
        hue = 0f;
        setWillNotDraw(false);
    }

    @Override
    protected void onPositionChanged(float position) {
        // A position of 0 gives hue 360, 1 gives 0, and 0.25 gives 270, matching the gradient
        // built in onSizeChanged.
        setHue(360f - (360f * position), true);
    }

    /**
     * ColorPickerView.setColor uses this, so setting a color does not trigger onHueChanged.
     */
    public void setHueSilently(float hue) {
        setHue(hue, false);
    }

    private void setHue(float hue, boolean notify) {
        this.hue = hue;

        if (ThreadUtils.thisIsUiThread())
            invalidate();
        else
            postInvalidate();

        // The listener must be a ColorPickerView, since it is cast to one here.
        if (listener != null && notify)
            ((ColorPickerView) listener).onHueChanged(this.hue);
    }

    public void setListener(HueChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        bounds.set(0, 0, getWidth(), getHeight());

        paint.setShader(gradientShader);
        canvas.drawRoundRect(track, 2 * density, 2 * density, paint);

        // This inverts the touch mapping: hue 270 gives (360 - 270) / 360 = 0.25.
        drawThumb(canvas, (360f - hue) / 360f);
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldw, int oldh) {
        super.onSizeChanged(width, height, oldw, oldh);

        float[] hsv = new float[3];
        // There are 361 stops, one for each whole degree from 0 through 360, so both ends of the
        // track are red (hue 360 at the top and 0 at the bottom).
        int[] colors = new int[361];
        float[] positions = new float[361];

        for (int i = 0; i <= 360; ++i) {
            positions[i] = i / 360f;

            hsv[0] = 360 - i;
            hsv[1] = 1f;
            hsv[2] = 1f;

            colors[i] = Color.HSVToColor(hsv);
        }

        gradientShader = new LinearGradient(track.left, track.top, track.left, track.bottom, colors, positions, Shader.TileMode.CLAMP);
    }

    public interface HueChangeListener {

    }
}
