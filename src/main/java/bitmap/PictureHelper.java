/*
 * Decodes images scaled toward a target size in two passes. A bounds-only pass fills outWidth and
 * outHeight, a sample size is chosen from those, and a second pass decodes the pixels with it.
 * MediaStoreHelper.isScopedStorage() decides whether a picture is read through its content URI or
 * its file path. Resources follow the same two-pass path through BitmapFactory directly.
 */
package bitmap;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.net.Uri;
import android.text.TextUtils;

import app.contents.ElapsedTimeUtil;
import app.mediastore.MediaStoreHelper;
import com.minonia.android.util.Logger;

public class PictureHelper {
    private final Logger logger;

    public PictureHelper(Logger log) {
        logger = log;
    }

    /**
     * Returns the smaller of the two side-to-ideal ratios, floored, or 1 when the image is smaller
     * than ideal in either dimension; ideal must be nonzero. Example: 4000x3000 with ideal 1000
     * gives min(4, 3) = 3, and since 4000/3 and 3000/3 both stay at least 1000, 3 is returned.
     */
    private int calculateSampleSize(BitmapFactory.Options options, int ideal) {
        final int bitmapWidth = options.outWidth;
        final int bitmapHeight = options.outHeight;
        logger.d("PictureHelper", "size calculating..target= %d", ideal);
        int squareSize = Math.min(bitmapWidth / ideal, bitmapHeight / ideal);
        logger.d("PictureHelper", "bitmapWidth/target: %d", bitmapWidth/ideal);
        logger.d("PictureHelper", "bitmapHeight/target: %d", bitmapHeight/ideal);
        if (squareSize == 0) {
            return 1;
        }
        int candidate = squareSize;
        if (1 < candidate && bitmapWidth > ideal) {
            if ((bitmapWidth / candidate) < ideal) {
                candidate -= 1;
            }
        }
        if (1 < candidate && bitmapHeight > ideal) {
            if ((bitmapHeight / candidate) < ideal) {
                candidate -= 1;
            }
        }
        logger.d("PictureHelper", "after calculation...candidate= %d", candidate);
        return candidate;
    }
    
    /**
     * Only a BufferedBitmapDecoder is accepted. Under scoped storage the URI is decoded and path
     * and suppressOom go unused; otherwise the file at path is decoded.
     */
    private Bitmap decodeWith(BitmapDecoder decoder, ContentResolver cr, String path,
            Uri uri, BitmapFactory.Options opts, boolean suppressOom) {
        if (MediaStoreHelper.isScopedStorage()) {
            BufferedBitmapDecoder bufferedBitmap = (BufferedBitmapDecoder) decoder;
            final Rect rect = null;
            return bufferedBitmap.decodeUri(cr, uri, rect, opts);
        } else {
            return ((BufferedBitmapDecoder) decoder).decodeFile(path, opts, suppressOom);
        }
    }

    public Bitmap decodeResourceScaled(Context ctx, int id, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(ctx.getResources(), id, options);
        // The smaller requested dimension is the target, so a 200x100 request aims at 100.
        options.inSampleSize = calculateSampleSize(options, Math.min(width, height));
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeResource(ctx.getResources(), id, options);
    }

    public Bitmap createPicture(ContentResolver cr, String path, Uri uri, int picWidth,
            int picHeight, boolean suppressOom) {
        // An empty path returns null even under scoped storage, where only the URI would be read.
        if (TextUtils.isEmpty(path)) {
            logger.d("PictureHelper", "createPicture, path is null");
            return null;
        }

        BitmapDecoder decoder = new BufferedBitmapDecoder(logger);
        long t = System.currentTimeMillis();
        Bitmap bitmap = null;
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        // Null lets BitmapFactory allocate its own temporary decode buffer.
        o.inTempStorage = null;

        // Read infos for sample size calculation
        decodeWith(decoder, cr, path, uri, o, suppressOom);
        int bitmapWidth = o.outWidth;
        int bitmapHeight = o.outHeight;
        logger.d("PictureHelper", "bitmap width: %d, bitmap height: %d", bitmapWidth, bitmapHeight);
        logger.d("PictureHelper", "view width: %d, view height: %d", picWidth, picHeight);
        // An image smaller than the view in either dimension is decoded at full size: an 800x600
        // image for a 1000x500 view uses sample size 1.
        if (bitmapWidth < picWidth || bitmapHeight < picHeight) {
            o.inSampleSize = 1;
        } else {
            o.inSampleSize = calculateSampleSize(o, Math.min(picWidth, picHeight));
        }
        logger.d("PictureHelper", "sample size: %s", Integer.toString(o.inSampleSize));

        o.inDither = false;
        // Four bytes per pixel.
        o.inPreferredConfig = Bitmap.Config.ARGB_8888;
        o.inJustDecodeBounds = false;
        o.inScaled = true;
        bitmap = decodeWith(decoder, cr, path, uri, o, suppressOom);
        logger.d("PictureHelper", "decode scaled file, took: %dms", ElapsedTimeUtil.elapsedSince(t));
        return bitmap;
    }

    public int[] getImageSize(String path, ContentResolver cr, Uri uri, byte[] thumbnailData) {
        BufferedBitmapDecoder decoder = new BufferedBitmapDecoder(logger);
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inTempStorage = null;
        opts.inJustDecodeBounds = true;
        // Bounds pass only, with OutOfMemoryError suppressed; the returned pair is width then
        // height as BitmapFactory reported them.
        decodeWith(decoder, cr, path, uri, opts, true);
        return new int[]{opts.outWidth, opts.outHeight};
    }
}
