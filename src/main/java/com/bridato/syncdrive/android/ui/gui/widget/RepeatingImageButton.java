/*
 * Image button that, after a long press, calls its listener at once, then every 400 while it stays
 * pressed, and once more when the finger lifts. Each call carries the time since the long press
 * and a count that starts at 0; -1 marks the release.
 */
package com.bridato.syncdrive.android.ui.gui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;

@SuppressLint("AppCompatCustomView")
public class RepeatingImageButton extends ImageButton implements View.OnLongClickListener {
    /**
     * Empty marker; notifyRepeat casts the listener to MusicControlsView, so only that class can
     * be set here.
     */
    public interface RepeatListener {
    }

    /**
     * Zero means no long press is active; onTouchEvent uses this to skip the release call after a
     * plain tap.
     */
    private long pressStartTime;
    private int repeatCount;
    private RepeatListener listener;

    private final Runnable repeatRunnable = new Runnable() {
        @Override
        public void run() {
            notifyRepeat(false);
            if (isPressed()) {
                postDelayed(this, 400);
            }
        }
    };

    private void notifyRepeat(boolean isUp) {
        if (null != listener) {
            long now = SystemClock.elapsedRealtime();
            long howlong = now - pressStartTime;
            // Example: a long press at t gives calls at t (0), t+400 (1) and t+800 (2), then the
            // release gives -1.
            int repcnt = isUp ? -1 : repeatCount++;
            ((MusicControlsView) listener).onRepeat(this, howlong, repcnt);
        }
    }

    public RepeatingImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFocusable(true);
        setLongClickable(true);
        setOnLongClickListener(this);
    }

    public void setListener(RepeatListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onLongClick(View view) {
        pressStartTime = SystemClock.elapsedRealtime();
        repeatCount = 0;
        post(repeatRunnable);
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) {
            // Cancels pending repeats before the release call, so no repeat arrives after -1.
            removeCallbacks(repeatRunnable);
            if (0 != pressStartTime) {
                notifyRepeat(true);
                pressStartTime = 0;
            }
        }
        return super.onTouchEvent(event);
    }

}
