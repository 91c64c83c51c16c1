/*
 * Wraps an inflated SeekBar in a relative container and makes the whole container act as the bar's
 * touch area. The constructor inflates the slider layout into this view, looks up the bar and
 * registers this class as its change listener. onTouchEvent then shifts each event horizontally
 * into the bar's coordinates and hands it to the bar.
 */
package ly.img.android.lannovo.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.minonia.syncdrive.btcloud.R;

import ly.img.android.lannovo.backend.views.abstracts.BrivaTixUIRelativeContainer;

public class BrivaTixFloatSlider extends BrivaTixUIRelativeContainer implements SeekBar.OnSeekBarChangeListener {

    private int maxProgress = 1000;
    private final SeekBar seekBar;

    public BrivaTixFloatSlider(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BrivaTixFloatSlider(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // inflate attaches the layout's views to this container, so the lookup below finds the bar
        // among this view's own descendants.
        View vg = RelativeLayout.inflate(context, R.layout.brivatix_widget_slider, this);
        seekBar = (SeekBar) vg.findViewById(R.id.seekBarSlider);
        seekBar.setOnSeekBarChangeListener(this);
    }



    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

        progress = Math.min(Math.max(progress, 0), maxProgress);



    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);

        // This runs after super has seen the untouched event, then turns container x into
        // bar-local x; e.g. a bar placed at x 40 turns a touch at 100 into 60. Vertical position
        // is left unchanged.
        event.offsetLocation(-seekBar.getX(), 0f);

        seekBar.onTouchEvent(event);

        // Always consuming the event keeps the rest of the gesture coming to this container.
        return true;
    }
}
