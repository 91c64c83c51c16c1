package ly.img.android.lannovo.backend.decoder;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import androidx.annotation.Keep;

import ly.img.android.lannovo.backend.model.e_2;
import ly.img.android.lannovo.backend.model.chunk.b_2;
import ly.img.android.lannovo.backend.model.constant.a_2;

/**
 * Kept for reflection; it decodes nothing and every bitmap or drawable getter returns null.
 */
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

    @Override
    protected e_2 decodeSize() {
        // Do nothing
        return e_2.m;
    }

    @Override
    public Bitmap getBitmap(int targetWidth, int targetHeight, boolean increaseOnly, a_2 state) {
        // Do nothing
        return null;
    }

    @Override
    public Bitmap getBitmap(RectF imageSource, RectF targetFrame) {
        // Do nothing
        return null;
    }

    @Override
    public Bitmap getBitmap(b_2 imageSource, int sampleSize) {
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
        // Treated as raster so vector-only paths are not taken for an empty source.
        return false;
    }
}
