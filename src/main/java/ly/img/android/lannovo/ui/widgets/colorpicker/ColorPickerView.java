/*
 * A hue slider, an alpha slider and a SelectView are inflated and combined into one color picker.
 * Hue changes go on to the SelectView, and a selected color recolors the alpha slider. Alpha and
 * selection changes report a single ARGB color to the ColorPickerListener.
 */
package ly.img.android.lannovo.ui.widgets.colorpicker;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.minonia.syncdrive.btcloud.R;

/**
 * Can be used to display a color picker which gives a user choose a color
 */
public class ColorPickerView extends LinearLayout implements
    HueView.HueChangeListener,
    AlphaView.AlphaChangeListener,
    SelectView.ColorSelectListener {

    private final HueView hueView;
    private final AlphaView alphaView;
    private final SelectView selectView;
    private ColorPickerListener listener;

    public ColorPickerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ColorPickerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        inflate(context, R.layout.brivatix_widget_color_picker, this);

        // The layout must provide these ids with these view types, or the casts fail.
        hueView = (HueView) findViewById(R.id.color_picker_hue);
        alphaView = (AlphaView) findViewById(R.id.color_picker_alpha);
        selectView = (SelectView) findViewById(R.id.color_picker_select);

        hueView.setListener(this);
        alphaView.setListener(this);
        selectView.setListener(this);
    }

    private void notifyListener() {
        if (listener != null) {
            int c = selectView.getSelectedColor();
            // RGB comes from the SelectView and alpha from the slider. For example, 0xFF3366CC
            // with alpha 128 gives 0x803366CC.
            int color = Color.argb(alphaView.getAlphaValue(), Color.red(c), Color.green(c), Color.blue(c));

            listener.onColorPickerSelection(color);
        }
    }

    public void onAlphaChanged(int alpha) {
        notifyListener();
    }

    public void onHueChanged(float hue) {
        // The hue itself is never reported to the listener; it only reaches the SelectView.
        selectView.setHue(hue, true);
    }

    public void onSelectColor(int color) {
        alphaView.setColor(color);
        notifyListener();
    }

    public void setListener(ColorPickerListener listener) {
        this.listener = listener;
    }

    public void setColor(int color) {
        float[] hsv = new float[3];

        Color.colorToHSV(color, hsv);

        // Hue and alpha are set with notification off, so setColor does not come back through
        // onHueChanged or onAlphaChanged.
        hueView.setHueSilently(hsv[0]);
        selectView.setSelectedColor(color);
        alphaView.setColor(color);
        alphaView.setAlphaValue(Color.alpha(color), false);
    }

    public interface ColorPickerListener {
        void onColorPickerSelection(int color);
    }
}
