/*
 * Runnable that widens the tap area of an image button by 100 px on each side and installs it as a
 * TouchDelegate on the given parent view, so touches near the button reach it.
 */
package app.adapters.factory;

import android.graphics.Rect;
import android.view.TouchDelegate;
import android.view.View;
import android.widget.ImageView;

class TouchAreaExpander implements Runnable {
    final ImageView hitTarget;
    final View touchView;

    TouchAreaExpander(FlashbackYearAdapter adapter, ImageView hitTarget, View touchView) {
        this.hitTarget = hitTarget;
        this.touchView = touchView;
    }

    @Override
    public void run() {
        final Rect bounds = new Rect();
        // getHitRect gives bounds in the parent's coordinates, which is what a TouchDelegate set
        // on that parent expects.
        hitTarget.getHitRect(bounds);
        //The context menu touch area is increased
        bounds.top -= 100;
        // Values are raw pixels, e.g. a 48 by 48 hit rect at (10, 10) becomes (-90, -90) to (158,
        // 158), a 248 px square.
        bounds.left -= 100;
        bounds.bottom += 100;
        bounds.right += 100;
        touchView.setTouchDelegate(new TouchDelegate(bounds, hitTarget));
    }
}
