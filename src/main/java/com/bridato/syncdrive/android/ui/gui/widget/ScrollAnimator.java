/*
 * Runnable that pans a zoomable image view by a fixed offset with ease-out cubic motion. It
 * reposts itself on the view's handler each frame until the duration has passed, then pans once
 * more by the offset reported by computeOffsetRect(true, true), if that offset is nonzero.
 */
package com.bridato.syncdrive.android.ui.gui.widget;

import android.graphics.RectF;

class ScrollAnimator implements Runnable {
    final float duration;

    final long startTime;

    final float targetX;

    final float targetY;

    /**
     * lastX and lastY hold the eased offset already applied, so each frame pans only the
     * difference from the previous frame.
     */
    float lastX;

    float lastY;

    final AbstractZoomableImageView targetView;

    ScrollAnimator(AbstractZoomableImageView view, float duration2, long startTime2,
                   float targetX2, float targetY2) {
        targetView = view;
        duration = duration2;
        startTime = startTime2;
        targetX = targetX2;
        targetY = targetY2;
    }

    public void run() {
        long now = System.currentTimeMillis();
        // Elapsed time is clamped to the duration; with 300 ms and 150 ms elapsed, progress is
        // -0.5 and the factor is (-0.5)^3 + 1 = 0.875 of the target.
        float currentMs = Math.min(duration, now - startTime);
        // ease-out cubic from 0 towards the target offset
        float progressX = currentMs / duration - 1f;
        float targetX1 = (progressX * progressX * progressX + 1f) * targetX + 0f;
        float progressY = currentMs / duration - 1f;
        float targetY1 = (progressY * progressY * progressY + 1f) * targetY + 0f;
        targetView.panBy(targetX1 - lastX, targetY1 - lastY);
        lastX = targetX1;
        lastY = targetY1;
        // Reaching the full duration gives a factor of exactly 1, so the total pan equals the
        // target before the final corrective pan.
        if (currentMs < duration) {
            targetView.handler.post(this);
        } else {
            RectF centeringOffset = targetView.computeOffsetRect(true, true);
            if (0f != centeringOffset.left || 0f != centeringOffset.top) {
                targetView.panBy(centeringOffset.left, centeringOffset.top);
            }
        }
    }
}
