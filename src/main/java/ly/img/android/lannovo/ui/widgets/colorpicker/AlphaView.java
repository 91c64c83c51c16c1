/*
 * A vertical slider draws the current RGB fading from transparent at the top of the track to
 * opaque at the bottom, over a tiled checker bitmap. The thumb position maps to an alpha from 0 to
 * 255. setColor rebuilds the gradient for a new RGB. setAlphaValue clamps and stores the alpha,
 * redraws, and can report the value to a ColorPickerView listener.
 */
package ly.img.android.lannovo.ui.widgets.colorpicker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;

import com.minonia.syncdrive.btcloud.R;

import ly.img.android.lannovo.backend.decoder.ImageSource;
import ly.img.android.lannovo.utils.ThreadUtils;

/**
 * Slider view to select an alpha color value
 */
public class AlphaView extends AbstractSliderView {

    private int alpha;
    private int color;
    private final Paint paint;
    private AlphaChangeListener listener;
    private Shader checkerShader;
    private Shader gradientShader;

    public AlphaView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AlphaView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        color = Color.TRANSPARENT;
        paint = new Paint();
        alpha = 0;
        setWillNotDraw(false);
    }

    /**
     * The checker shader is built once, and only after the view has a width; a null bitmap from
     * the resource throws. The gradient is rebuilt on every call, so it follows both color and
     * track changes.
     */
    private void updateShaders() {
        if (checkerShader == null) {
            ImageSource imageSource = ImageSource.create(R.drawable.brivatix_transparent_identity_alpha_slider);

            if (bounds.width() > 0) {
                Bitmap checker = imageSource.getBitmap();

                if (checker != null) {
                    checkerShader = new BitmapShader(checker, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
                } else {
                    throw new RuntimeException("brivatix_transparent_identity_alpha_slider is invalid, please update your resources");
                }
            }
        }

        int[] colors = new int[2];

        // Both stops use the same RGB, with alpha 0 at track.top and 255 at track.bottom, which
        // matches the position-to-alpha mapping.
        colors[0] = Color.argb(0, Color.red(color), Color.green(color), Color.blue(color));
        colors[1] = Color.argb(255, Color.red(color), Color.green(color), Color.blue(color));

        gradientShader = new LinearGradient(track.left, track.top, track.left, track.bottom, colors, new float[]{0, 1f}, Shader.TileMode.CLAMP);
    }

    @Override
    protected void onPositionChanged(float position) {
        // A position of 0.5 gives Math.round(127.5) = 128, while 0 and 1 give 0 and 255.
        setAlphaValue(Math.round(255f * position), true);
    }

    public int getAlphaValue() {
        return alpha;
    }

    public void setAlphaValue(int alpha, boolean notify) {
        // Out-of-range values are clamped, so -5 is stored as 0 and 300 as 255.
        if (alpha < 0) alpha = 0;
        else if (alpha > 255) alpha = 255;

        this.alpha = alpha;

        // invalidate may only be called on the UI thread, so other threads use postInvalidate
        // instead.
        if (ThreadUtils.thisIsUiThread())
            invalidate();
        else
            postInvalidate();

        // The listener must be a ColorPickerView, since it is cast to one. A notify value of false
        // lets ColorPickerView.setColor move the slider without a callback.
        if (listener != null && notify) {
            ((ColorPickerView) listener).onAlphaChanged(this.alpha);
        }
    }

    public void setColor(int color) {
        this.color = color;

        // Unlike setAlphaValue, this calls invalidate directly, so it belongs on the UI thread.
        // Before layout, the gradient spans an empty track until onSizeChanged rebuilds it.
        updateShaders();
        invalidate();
    }

    public void setListener(AlphaChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        bounds.set(0, 0, getWidth(), getHeight());

        // The checker is drawn first so that it shows through the transparent end of the gradient.
        if (checkerShader != null) {
            paint.setShader(checkerShader);
            canvas.drawRoundRect(track, 2 * density, 2 * density, paint);
        }

        paint.setShader(gradientShader);
        canvas.drawRoundRect(track, 2 * density, 2 * density, paint);

        drawThumb(canvas, alpha / 255f);
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldw, int oldh) {
        super.onSizeChanged(width, height, oldw, oldh);

        bounds.set(0, 0, width, height);

        // This runs after super.onSizeChanged, so the shaders pick up the new track.
        updateShaders();
    }

    /**
     * The interface declares no methods, and setAlphaValue reaches the listener by casting it.
     */
    public interface AlphaChangeListener {

    }
}
