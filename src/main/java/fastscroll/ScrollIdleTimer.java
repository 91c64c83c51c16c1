/*
 * Three-second countdown with one-second ticks that hides the scrubber when it finishes. The
 * active flag is kept by hand: FastScroller sets it on start and clears it on cancel, and onFinish
 * clears it.
 */
package fastscroll;

import android.os.CountDownTimer;

import com.minonia.android.util.Logger;

public class ScrollIdleTimer extends CountDownTimer {
    private static final String TAG = ScrollIdleTimer.class.getSimpleName();
    private boolean active;

    Logger logger;

    TimerCallback callback;

    public ScrollIdleTimer(Logger logger, TimerCallback timerCallback) {
        super(3000L, 1000L);
        this.logger = logger;
        this.callback = timerCallback;
    }

    public boolean isActive() {
        return this.active;
    }

    @Override
    public void onFinish() {
        this.active = false;
        this.logger.debug(TAG, "onFinish .called ");
        TimerCallback he = this.callback;
        // The callback must be a FastScroller, because it is cast before calling hideIfIdle.
        if (he != null) {
            ((FastScroller) he).hideIfIdle();
        }
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }

    public void setActive(boolean active) {
        this.active = active;
    }
}
