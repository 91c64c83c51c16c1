/*
 * Decodes an image from a content URI at a size suited to a view of the given width and height, in
 * two passes through BufferedBitmapDecoder with one Options object. A bounds-only pass fills
 * outWidth and outHeight, an integer sample size is derived from them, and a full ARGB_8888 decode
 * follows.
 */
package app.bitmap2;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;

import app.contents.ElapsedTimeUtil;

import com.minonia.android.util.Logger;

public class PictureDecoder {
    private final Logger logger;

    public PictureDecoder(Logger logger) {
        this.logger = logger;
    }

    public Bitmap decodeScaled(ContentResolver cr, Uri uri, int width, int height,
            byte[] tempStorage) {
        BufferedBitmapDecoder decoder = new BufferedBitmapDecoder(logger);
        long start = System.currentTimeMillis();
        BitmapFactory.Options options = new BitmapFactory.Options();
        // This pass only measures: with inJustDecodeBounds true it fills outWidth and outHeight,
        // and the caller's tempStorage serves as the scratch buffer for both passes.
        options.inJustDecodeBounds = true;
        options.inTempStorage = tempStorage;

        if (TextUtils.isEmpty(null)) {
            decoder.decodeUri(cr, uri, null, options);
        } else {
            decoder.decodeFile(null, options, true);
        }

        int bitmapWidth = options.outWidth;
        int bitmapHeight = options.outHeight;
        logger.debug("PictureHelper", "bitmap width: %d, bitmap height: %d",
                bitmapWidth, bitmapHeight);
        logger.debug("PictureHelper", "view width: %d, view height: %d", width, height);
        // Keeps full resolution when the image is smaller than the view in either dimension, or
        // when a view dimension is zero, which also keeps target from being zero in the divisions
        // below.
        if (bitmapWidth < width || bitmapHeight < height || width == 0 || height == 0) {
            options.inSampleSize = 1;
        } else {
            // Example: a 300x200 view and a 1000x700 image give target 200 and candidates 5 and 3,
            // so inSampleSize is 3, since 1000/3 and 700/3 both stay at or above 200. A quotient
            // of 0 is raised to 1. Each decrement lowers the factor by one when dividing a
            // dimension by it would fall under target.
            int target = Math.min(width, height);
            logger.debug("PictureHelper", "size calculating..target= %d", target);
            int candidate1 = options.outWidth / target;
            int candidate2 = options.outHeight / target;

            logger.debug("PictureHelper", "bitmapWidth/target: %d", candidate1);
            logger.debug("PictureHelper", "bitmapHeight/target: %d", candidate2);
            int candidate;
            if (0 == (candidate = Math.min(candidate1, candidate2))) {
                candidate = 1;
            } else {
                if (1 < candidate
                        && options.outWidth > target
                        && (options.outWidth / candidate) < target) {
                    candidate--;
                }
                if (1 < candidate
                        && (options.outHeight > target)
                        && (options.outHeight / candidate) < target) {
                    candidate--;
                }
                logger.debug("PictureHelper", "after calculation...candidate= %d", candidate);
            }
            options.inSampleSize = candidate;
        }
        logger.debug("PictureHelper", "sample size: %s",
                Integer.toString(options.inSampleSize));
        // These settings are for the second pass, which decodes pixels at the chosen sample size
        // instead of only measuring.
        options.inDither = false;
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        options.inJustDecodeBounds = false;
        options.inScaled = true;

        Bitmap bitmap;
        if (TextUtils.isEmpty(null)) {
            bitmap = decoder.decodeUri(cr, uri, null, options);
        } else {
            bitmap = decoder.decodeFile(null, options, true);
        }

        logger.debug("PictureHelper", "decode scaled file, took: %dms",
                ElapsedTimeUtil.elapsedSince(start));

        return bitmap;
    }

}
