/*
 * Draws one image into a rectangle, either stretched to fill it or repeated as a row or column of
 * tiles scaled to the rectangle's thickness. The image is decoded from the ImageSource at the
 * needed pixel size on each call and recycled afterwards. When rounding makes the tiles longer
 * than the rectangle, some tiles are cut by one pixel so the run ends exactly at the far edge.
 */
package app.render;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Parcel;
import android.os.Parcelable;

import ly.img.android.lannovo.backend.decoder.ImageSource;
import ly.img.android.lannovo.backend.frame.FrameTileMode;
import ly.img.android.lannovo.backend.model.ImageSize;

public class FrameTile implements Parcelable {

    /**
     * Scratch rectangle, overwritten at the start of each tiled draw and moved tile by tile.
     */
    private RectF tileBounds = new RectF();
    private ImageSource imageSource;

    public FrameTile(ImageSource imageSource) {
        this.imageSource = imageSource;
    }

    public void drawTiled(
            Canvas canvas,
            RectF targetRect,
            FrameTileMode tileMode,
            boolean isWidthAdjust,
            RectF visibleRect,
            Paint paint) {
        // Nothing is decoded when the target lies outside the visible area.
        if (!RectF.intersects(targetRect, visibleRect)) {
            return;
        }
        int bitmapWidth;
        int bitmapHeight;
        if (tileMode == FrameTileMode.Stretch) {
            bitmapWidth = Math.round(targetRect.width());
            bitmapHeight = Math.round(targetRect.height());

            Bitmap tileBitmap = imageSource.getBitmap(bitmapWidth, bitmapHeight, true);
            canvas.drawBitmap(tileBitmap, null, targetRect, paint);
        } else {
            ImageSize imageSize = getImageSize();

            int count;
            float width;
            float height;
            int tiledLength;
            float targetLength;
            // Tiles keep their aspect ratio at the rectangle's height and their count is rounded
            // up; e.g. a 103x20 target with a 10x10 image gives factor 2, count ceil(5.15) = 6,
            // width ceil(17.17) = 18, height 20 and tiledLength 108.
            if (isWidthAdjust) {
                float factor = targetRect.height() / (float) imageSize.height;
                count = Math.max(1, (int) Math.ceil(targetRect.width() / (imageSize.width * factor)));
                width = (int) Math.ceil(targetRect.width() / (float) count);
                height = (int) Math.ceil(factor * (float) imageSize.height);
                tiledLength = (int) (count * width);
                targetLength = targetRect.width();
            } else {
                float factor2 = targetRect.width() / (float) imageSize.width;
                count = Math.max(1, (int) Math.ceil(targetRect.height() / (imageSize.height * factor2)));
                width = (int) Math.ceil(factor2 * (float) imageSize.width);
                height = (int) Math.ceil(targetRect.height() / (float) count);
                tiledLength = (int) (count * height);
                targetLength = targetRect.height();
            }

            bitmapWidth = Math.round(width);
            bitmapHeight = Math.round(height);

            Bitmap tileBitmap = imageSource.getBitmap(bitmapWidth, bitmapHeight, false);

            tileBounds.set(targetRect.left, targetRect.top, targetRect.left + width, targetRect.top + height);

            // The layer is bounded by targetRect, so nothing is drawn past it; restore() after the
            // loop closes it.
            canvas.saveLayer(targetRect, null, Canvas.ALL_SAVE_FLAG);
            int index = 1;
            // Pixels by which the rounded tiles exceed the target length
            int overflow = tiledLength - (int) targetLength;
            boolean correctionNeeded = overflow != 0;
            // With overflow 5 and count 6, overflow exceeds half the count, so step = 6 / (6 - 5)
            // = 6 and every tile except each sixth is cut, giving five tiles of 17 and one of 18
            // for exactly 103 pixels.
            int step = count / Math.max(1, overflow > count / 2f ? count - overflow : overflow);

            // Ends once the next tile would start at or beyond the far edge.
            while (tileBounds.left < targetRect.right && tileBounds.top < targetRect.bottom) {
                // Shrink some tiles by one pixel to spread the overflow over the tiles
                if (correctionNeeded && ((overflow > count / 2) == (index % step != 0))) {
                    if (isWidthAdjust) {
                        tileBounds.right -= 1;
                    } else {
                        tileBounds.bottom -= 1;
                    }
                }

                if (RectF.intersects(tileBounds, visibleRect)) {
                    canvas.drawBitmap(tileBitmap, null, tileBounds, paint);
                }
                if (isWidthAdjust) {
                    // The next tile begins where the possibly shortened one ended.
                    tileBounds.right = tileBounds.left = tileBounds.right;
                    tileBounds.right += width;
                } else {
                    tileBounds.bottom = tileBounds.top = tileBounds.bottom;
                    tileBounds.bottom += height;
                }
                index += 1;
            }
            // The bitmap is recycled here, so it is decoded anew on every call.
            tileBitmap.recycle();
            canvas.restore();
        }
    }

    public ImageSize getImageSize() {
        return imageSource.getSize();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.tileBounds, flags);
        dest.writeParcelable(this.imageSource, flags);
    }

    protected FrameTile(Parcel in) {
        this.tileBounds = in.readParcelable(RectF.class.getClassLoader());
        this.imageSource = in.readParcelable(ImageSource.class.getClassLoader());
    }

    public static final Creator<FrameTile> CREATOR = new Creator<FrameTile>() {
        @Override
        public FrameTile createFromParcel(Parcel source) {
            return new FrameTile(source);
        }

        @Override
        public FrameTile[] newArray(int size) {
            return new FrameTile[size];
        }
    };
}
