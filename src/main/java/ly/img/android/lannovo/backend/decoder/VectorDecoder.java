package ly.img.android.lannovo.backend.decoder;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.net.Uri;

import ly.img.android.lannovo.backend.model.ImageSize;
import ly.img.android.lannovo.backend.model.chunk.MultiRect;
import ly.img.android.lannovo.backend.model.constant.DrawableState;

@SuppressWarnings("WeakerAccess")
public abstract class VectorDecoder extends Decoder {

    public VectorDecoder(Resources resources, Uri imageUri) {
        super(resources, imageUri);
    }

    public VectorDecoder(Resources resources, int drawableResourceId) {
        super(resources, drawableResourceId);
    }

    /**
     * The frame is moved into image-local coordinates and then limited to the image bounds, so it
     * never reaches outside the source.
     */
    protected MultiRect calculateImageSlice(RectF imageSource, RectF frame) {
        MultiRect slice = MultiRect.obtainFromRectF(frame);
        slice.offset(-imageSource.left, -imageSource.top);
        slice.setLimit(new RectF(0, 0, imageSource.width(), imageSource.height()));
        return slice;
    }

    /**
     * Will decode the Vector source to a bitmap. A sample is only possible if it would result in
     * at least 1px edge. if slice is null, a full image decode will be performed.
     *
     * @param imageSlice Limit to image
     * @param sampleSize Sample size of source
     * @return a Bitmap.
     */
    @Override
    public Bitmap getBitmap(MultiRect imageSlice, int sampleSize) {
        return getBitmap(imageSlice, sampleSize, null);
    }

    public Bitmap getBitmap(MultiRect imageSlice, int sampleSize, DrawableState state) {
        // Each edge is divided by the sample and rounded, never dropping below 1 px. A 300x100
        // source with sample 4 gives 75x25.
        ImageSize size = getSize();
        float divisor = sampleSize;
        ImageSize decodeSize = new ImageSize(
                Math.max(1, Math.round(size.width / divisor)),
                Math.max(1, Math.round(size.height / divisor))
        );
        return decodeAsBitmap(decodeSize.width, decodeSize.height, imageSlice, state);
    }

    /**
     * Will decode the vector source scaled to fit the target size.
     *
     * @param targetWidth  The target bitmap width
     * @param targetHeight The target bitmap height
     * @return a Bitmap.
     */
    @Override
    public Bitmap getBitmap(int targetWidth, int targetHeight, boolean increaseOnly, DrawableState state) {
        // Unlike the raster path, the exact fractional sample is used here, since vectors can
        // render at any size. A 1000x500 source with sample 2.5 gives 400x200.
        float exactSampleSize = calculateExactSample(targetWidth, targetHeight, increaseOnly);
        ImageSize size = getSize();
        ImageSize decodeSize = new ImageSize(
                Math.max(1, Math.round(size.width / exactSampleSize)),
                Math.max(1, Math.round(size.height / exactSampleSize))
        );
        return decodeAsBitmap(decodeSize.width, decodeSize.height, null, state);
    }

    /**
     * Will decode the Bitmap into the size of the bitmap frame limited by the frame rect.
     *
     * @param imageSource The physical limit of the image source.
     * @param frame       The rect where the image will be drawn to.
     * @return a Bitmap.
     */
    @Override
    public Bitmap getBitmap(RectF imageSource, RectF frame) {
        MultiRect slice = calculateImageSlice(imageSource, frame);
        // Renders at the source rect's rounded size, while the slice crops the area that is drawn.
        Bitmap decodedBitmap = decodeAsBitmap(Math.round(imageSource.width()), Math.round(imageSource.height()), slice, null);
        slice.recycle();
        return decodedBitmap;
    }

    /**
     * For every Vector implementation you are able to delegate to a type of bitmap decoding
     *
     * @param targetWidth  Target bitmap width
     * @param targetHeight Target bitmap height
     * @param limitRect    The crop area
     * @return The decoded bitmap. Size is limited by arguments
     */
    protected abstract Bitmap decodeAsBitmap(int targetWidth, int targetHeight, RectF limitRect, DrawableState state);

    @Override
    public boolean isVector() {
        return true;
    }
}
