/*
 * Both tests drive a ZoomableImageView with no activity around it. One feeds synthetic
 * MotionEvents through handleTouch and checks getCurrentScale moving from 1 to getMaxScale and
 * back. The other maps a bitmap's bounds through the view's image matrix and checks that it lands
 * inside the view. doubleTap builds each tap from touch and then runs the main looper so the
 * animated zoom can finish.
 */
package com.bridato.syncdrive.android.ui.gui.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.RectF;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Viewing a photo full screen: a double tap zooms in to the maximum, a second one zooms back out. */
@RunWith(RobolectricTestRunner.class)
public class ZoomableImageViewTest {

    @Test
    public void doubleTapTogglesBetweenFitAndMaximumZoom() {
        ZoomableImageView view = new ZoomableImageView(RuntimeEnvironment.getApplication(), null);
        view.setImageBitmap(Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888));
        // The layout gives the view its 400 by 400 size; the scale is read only after it.
        view.layout(0, 0, 400, 400);
        assertEquals(1f, view.getCurrentScale(), 0.001f);

        doubleTap(view, SystemClock.uptimeMillis());
        assertEquals(view.getMaxScale(), view.getCurrentScale(), 0.001f);

        // The second double tap starts 1000 ms later, so its taps are not taken as part of the
        // first gesture.
        doubleTap(view, SystemClock.uptimeMillis() + 1000);
        assertEquals(1f, view.getCurrentScale(), 0.001f);
    }

    @Test
    public void aPhotoLargerThanTheViewFitsInsideIt() {
        ZoomableImageView view = new ZoomableImageView(RuntimeEnvironment.getApplication(), null);
        view.setBitmapInternal(Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888), true, true);
        view.layout(0, 0, 400, 400);

        RectF shown = new RectF(0, 0, 800, 600);
        view.getImageMatrix().mapRect(shown);
        assertTrue("the photo is drawn at " + shown, new RectF(0, 0, 400, 400).contains(shown));
    }

    private static void doubleTap(ZoomableImageView view, long start) {
        touch(view, start, start, MotionEvent.ACTION_DOWN);
        touch(view, start, start + 50, MotionEvent.ACTION_UP);
        // Both taps land at (100, 100); the second press comes 120 ms after the first and each
        // lasts 50 ms.
        touch(view, start + 120, start + 120, MotionEvent.ACTION_DOWN);
        touch(view, start + 120, start + 170, MotionEvent.ACTION_UP);
        // The zoom animates in steps posted to the main thread until its 200 ms have passed.
        long end = System.currentTimeMillis() + 400;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static void touch(ZoomableImageView view, long downTime, long eventTime, int action) {
        MotionEvent event = MotionEvent.obtain(downTime, eventTime, action, 100f, 100f, 0);
        view.handleTouch(event);
        // The event goes back to MotionEvent's pool only after handleTouch has returned.
        event.recycle();
    }
}
