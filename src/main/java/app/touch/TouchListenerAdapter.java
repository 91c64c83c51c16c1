/*
 * Forwards a view's touch events to a static handler in UiPreferencesFragment, passing the owning
 * fragment; mode 0 selects normalTouch and any other value selects roundedTouch, and the returned
 * boolean tells the view whether the event was consumed.
 */
package app.touch;

import android.view.MotionEvent;
import android.view.View;

public final class TouchListenerAdapter implements View.OnTouchListener {
    public final int mode;
    public final UiPreferencesFragment owner;

    public TouchListenerAdapter(UiPreferencesFragment uiPreferencesFragment, int i) {
        this.mode = i;
        this.owner = uiPreferencesFragment;
    }

    @Override // android.view.View.OnTouchListener
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        switch (this.mode) {
            case 0:
                return UiPreferencesFragment.normalTouch(this.owner, view, motionEvent);
            default:
                return UiPreferencesFragment.roundedTouch(this.owner, view, motionEvent);
        }
    }
}
