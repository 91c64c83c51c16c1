/*
 * Touch listener that forwards each event, together with the fragment it was built for, to one of
 * two static handlers on HowToBackUpFragment chosen by mode.
 */
package app.settings.backup2;

import android.view.MotionEvent;
import android.view.View;

public final class DelegatingTouchListener implements View.OnTouchListener {
    public final HowToBackUpFragment delegate;
    public final int mode;



    public DelegatingTouchListener(HowToBackUpFragment delegate, int mode) {
        this.mode = mode;
        this.delegate = delegate;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        // Only mode 0 goes to wifiRadioTouch and every other value goes to
        // wifiAndMobileRadioTouch; the handler's result decides whether the touch is consumed.
        switch (mode) {
            case 0:
                return HowToBackUpFragment.wifiRadioTouch(this.delegate, view, motionEvent);
            default:
                return HowToBackUpFragment.wifiAndMobileRadioTouch(this.delegate, view, motionEvent);
        }
    }
}
