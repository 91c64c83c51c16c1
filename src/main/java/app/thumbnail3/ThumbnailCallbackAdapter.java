/*
 * Adapts a Kotlin two-argument callback (bitmap, throwable) to BitmapCallback, wrapping any
 * non-null throwable in a new Exception and always returning Unit.
 */
package app.thumbnail3;

import android.graphics.Bitmap;

import kotlin.Unit;

import kotlin.jvm.functions.Function2;

import com.minonia.syncdrive.android.image.util.BitmapCallback;

public final class ThumbnailCallbackAdapter implements Function2<Object, Object, Unit> {
    public final int mode;
    public final BitmapCallback callback;

    public ThumbnailCallbackAdapter(BitmapCallback bitmapCallback, int i) {
        this.mode = i;
        this.callback = bitmapCallback;
    }

    @Override
    public final Unit invoke(Object bitmap, Object th) {
        switch (this.mode) {
            case 0:
                this.callback.onResult((Bitmap) bitmap, th == null ? null : new Exception((Throwable) th));
                return Unit.INSTANCE;
            default:
                this.callback.onResult((Bitmap) bitmap, th == null ? null : new Exception((Throwable) th));
                return Unit.INSTANCE;
        }
    }
}
