/*
 * Base for raster decoders. Each getBitmap request is turned into an optional slice rectangle and
 * an integer sample size, and both are handed to the subclass's decodeAsBitmap. Size requests take
 * the sample from calculateExactSample, rounded down and capped. Region requests also map the
 * target frame into image-source coordinates scaled by that exact sample.
 */
package ly.img.android.lannovo.backend.decoder;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.net.Uri;

import ly.img.android.lannovo.backend.model.chunk.MultiRect;
import ly.img.android.lannovo.backend.model.constant.DrawableState;

/**
 * This decoder is specific for raster images
 */

@SuppressWarnings("WeakerAccess")
public abstract class RasterDecoder extends Decoder {

    public RasterDecoder() {

    }

    public RasterDecoder(Resources resources, Uri imageUri) {
        super(resources, imageUri);
    }

    public RasterDecoder(Resources resources, int drawableResourceId) {
        super(resources, drawableResourceId);
    }


    /**
     * Rounds the exact sample down, keeps it at least 1, then caps it at an eighth of each target
     * edge. For example, an exact sample of 3.7 with a 400x16 target gives floor 3 and caps 50 and
     * 2, so the result is 2.
     */
    private int calculateSampleSize(float targetWidth, float targetHeight, boolean increaseOnly) {
        int badImageLimit = 8;
        float exactSample = calculateExactSample(targetWidth, targetHeight, increaseOnly);
        double roundedSample = Math.max(1, Math.floor(exactSample));
        int sampleSize = (int) roundedSample;
        sampleSize = Math.min(sampleSize, (int) (targetWidth / badImageLimit));
        sampleSize = Math.min(sampleSize, (int) (targetHeight / badImageLimit));
        return sampleSize;
    }

    protected MultiRect calculateImageSlice(RectF imageSource, RectF frame) {
        float sample = calculateExactSample(imageSource.width(), imageSource.height(), true);
        MultiRect slice = MultiRect.obtainFromRectF(frame);
        // Shifts the frame so its origin is relative to the image source's top-left corner before
        // dividing by the sample.
        slice.offset(-imageSource.left, -imageSource.top);
        slice.divideBy(sample);
        return slice;
    }

    @Override
    public Bitmap getBitmap(int targetWidth, int targetHeight, boolean increaseOnly, DrawableState state) {
        int sampleSize = calculateSampleSize(targetWidth, targetHeight, increaseOnly);
        return decodeAsBitmap(null, sampleSize);
    }

    @Override
    public Bitmap getBitmap(RectF imageSource, RectF limitRect) {
        MultiRect slice = calculateImageSlice(imageSource, limitRect);
        int sampleSize = calculateSampleSize(imageSource.width(), imageSource.height(), true);
        Bitmap decodedBitmap = decodeAsBitmap(slice, sampleSize);
        // The slice is recycled only after decodeAsBitmap returns, because the decode reads it.
        slice.recycle();
        return decodedBitmap;
    }

    @Override
    public Bitmap getBitmap(MultiRect imageSlice, int sampleSize) {
        return decodeAsBitmap(imageSlice, sampleSize);
    }

    public abstract Bitmap decodeAsBitmap(MultiRect slice, int sampleSize);

    @Override
    public boolean isVector() {
        return false;
    }
}
