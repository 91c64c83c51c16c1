/*
 * Decoder that decodes nothing. It reports ImageSize.EMPTY as its size, returns null from every
 * getBitmap overload and from getDrawable, and says it is not a vector. Both constructors only
 * pass the resource or URI on to Decoder, and @Keep stops code shrinking from removing or renaming
 * the class and its constructors.
 */
package ly.img.android.lannovo.backend.decoder;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import androidx.annotation.Keep;

import ly.img.android.lannovo.backend.model.ImageSize;
import ly.img.android.lannovo.backend.model.chunk.MultiRect;
import ly.img.android.lannovo.backend.model.constant.DrawableState;

@Keep
public class NullDecoder extends Decoder {


    @Keep
    public NullDecoder(Resources resources, Uri uri) {
        super(resources, uri);
    }

    @Keep
    public NullDecoder(Resources resources, int resourceId) {
        super(resources, resourceId);
    }

    /**
     * Returns EMPTY rather than null, so callers can read a width and height without checking for
     * null.
     */
    @Override
    protected ImageSize decodeSize() {
        // Do nothing
        return ImageSize.EMPTY;
    }

    @Override
    public Bitmap getBitmap(int targetWidth, int targetHeight, boolean increaseOnly, DrawableState state) {
        // Do nothing
        return null;
    }

    @Override
    public Bitmap getBitmap(RectF imageSource, RectF targetFrame) {
        // Do nothing
        return null;
    }

    @Override
    public Bitmap getBitmap(MultiRect imageSource, int sampleSize) {
        // Do nothing
        return null;
    }

    @Override
    public Drawable getDrawable() {
        // Do nothing
        return null;
    }

    @Override
    public boolean isVector() {
        return false;
    }
}
