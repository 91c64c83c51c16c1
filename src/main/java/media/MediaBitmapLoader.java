package media;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes a picture from its content uri at about the requested size: the picture is subsampled
 * by the largest power of two that keeps it at least as large as asked.
 */
public class MediaBitmapLoader {

    /** The decoded picture, or null when the uri cannot be read or decoded. */
    public Bitmap loadBitmap(final ContentResolver resolver, final Uri uri, final int width, final int height,
                             final BitmapFactory.Options options) {
        final BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        if (!decode(resolver, uri, bounds) || bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            return null;
        }
        final BitmapFactory.Options decodeOptions = options != null ? options : new BitmapFactory.Options();
        decodeOptions.inJustDecodeBounds = false;
        decodeOptions.inSampleSize = sampleSize(bounds.outWidth, bounds.outHeight, width, height);
        try (InputStream in = resolver.openInputStream(uri)) {
            return in == null ? null : BitmapFactory.decodeStream(in, null, decodeOptions);
        } catch (final IOException | RuntimeException e) {
            return null;
        }
    }

    private static boolean decode(final ContentResolver resolver, final Uri uri, final BitmapFactory.Options bounds) {
        try (InputStream in = resolver.openInputStream(uri)) {
            if (in == null) {
                return false;
            }
            BitmapFactory.decodeStream(in, null, bounds);
            return true;
        } catch (final IOException | RuntimeException e) {
            return false;
        }
    }

    static int sampleSize(final int sourceWidth, final int sourceHeight, final int width, final int height) {
        int sample = 1;
        if (width <= 0 || height <= 0) {
            return sample;
        }
        while (sourceWidth / (sample * 2) >= width && sourceHeight / (sample * 2) >= height) {
            sample *= 2;
        }
        return sample;
    }
}
