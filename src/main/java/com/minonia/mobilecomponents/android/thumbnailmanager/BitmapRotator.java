/*
 * Draws a source bitmap into a new bitmap of the requested size, then returns an immutable copy.
 * The image is scaled to cover the target, centered, and turned by an EXIF orientation. Each
 * thread reuses one Canvas kept in a ThreadLocal, and the target bitmap is attached to it only for
 * the length of one call.
 */
package com.minonia.mobilecomponents.android.thumbnailmanager;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;

@SuppressLint({"ExifInterface"})
public class BitmapRotator {
    // One Canvas per calling thread, so concurrent calls never draw through the same Canvas.
    private final ThreadLocal<Canvas> canvasHolder = new ThreadLocal<>();

    // The destination bitmap is destSize wide and sourceSize tall. The orientation uses EXIF
    // values 3, 6 and 8; every other value draws unrotated.
    public Bitmap rotateBitmap(Bitmap bitmap, int destSize, int sourceSize, int orientation, Bitmap.Config config, CoroutineContextPool coroutineContextPool) {
        // EXIF orientation to rotation in degrees
        int degrees;
        if (orientation == 3) {
            degrees = 180;
        } else if (orientation != 6) {
            degrees = orientation != 8 ? 0 : 270;
        } else {
            degrees = 90;
        }
        Bitmap createBitmap = Bitmap.createBitmap(destSize, sourceSize, config);
        Canvas canvas = canvasHolder.get();
        if (canvas == null) {
            canvas = new Canvas();
            canvasHolder.set(canvas);
        }
        canvas.setBitmap(createBitmap);
        try {
            // The source's shorter side is scaled to the larger target side, so the image covers
            // the target whatever the rotation; e.g. a 400x300 source into 200x200 gives 200/300 ≈
            // 0.667, a 267x200 image cropped at its long edges.
            float max = (float) Math.max(destSize, sourceSize) / Math.min(bitmap.getWidth(), bitmap.getHeight());
            Matrix matrix = new Matrix();
            // Steps apply in order: move the source center to the origin, scale, rotate about the
            // origin, then move to the target center.
            matrix.preTranslate(-(bitmap.getWidth() / 2.0f), -(bitmap.getHeight() / 2.0f));
            matrix.postScale(max, max);
            matrix.postRotate(degrees);
            matrix.postTranslate(destSize / 2.0f, sourceSize / 2.0f);
            canvas.drawBitmap(bitmap, matrix, null);
            return createBitmap.copy(config, false);
        } finally {
            // Detaching keeps the thread's cached Canvas from holding the drawn bitmap after the
            // call returns.
            canvas.setBitmap(null);
        }
    }
}
