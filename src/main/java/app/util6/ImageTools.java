package app.util6;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.minonia.android.util.Logger;

import java.io.ByteArrayOutputStream;

/**
 * Contact photo helpers for vCard encoding: what kind of image a byte array holds, and its JPEG
 * re-encoding.
 */
public final class ImageTools {

    /** Not an image the vCard encoder knows; written as given. */
    public static final int TYPE_UNKNOWN = -1;
    public static final int TYPE_JPEG = 0;
    public static final int TYPE_PNG = 1;
    public static final int TYPE_GIF = 2;
    public static final int TYPE_BMP = 3;

    private static final int JPEG_QUALITY = 90;

    private ImageTools() {
    }

    /**
     * The image type from the data's signature bytes: {@link #TYPE_JPEG} needs no re-encoding,
     * {@link #TYPE_UNKNOWN} is not an image.
     */
    public static int detectImageType(byte[] data) {
        if (data == null || data.length < 4) {
            return TYPE_UNKNOWN;
        }
        if ((data[0] & 0xFF) == 0xFF && (data[1] & 0xFF) == 0xD8) {
            return TYPE_JPEG;
        }
        if ((data[0] & 0xFF) == 0x89 && data[1] == 'P' && data[2] == 'N' && data[3] == 'G') {
            return TYPE_PNG;
        }
        if (data[0] == 'G' && data[1] == 'I' && data[2] == 'F') {
            return TYPE_GIF;
        }
        if (data[0] == 'B' && data[1] == 'M') {
            return TYPE_BMP;
        }
        return TYPE_UNKNOWN;
    }

    /**
     * The image decoded and compressed as JPEG; null when the data can't be decoded.
     */
    public static byte[] resizeToJpeg(Logger logger, byte[] data) {
        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
        if (bitmap == null) {
            logger.w("ImageTools", "resizeToJpeg: data is not a decodable image");
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, out);
        bitmap.recycle();
        return out.toByteArray();
    }
}
