package bitmap;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.net.Uri;

import java.io.InputStream;

/**
 * Decodes pictures from a content uri, a stream or a file; each method gives null when the
 * picture cannot be decoded.
 */
public interface BitmapDecoder {

    Bitmap decodeUri(ContentResolver contentResolver, Uri uri, Rect outPadding, BitmapFactory.Options opts);

    /**
     * @param suppressMemoryError true to give null instead of throwing when memory runs out
     */
    Bitmap decodeStream(InputStream is, Rect outPadding, BitmapFactory.Options opts, boolean suppressMemoryError);

    Bitmap decodeFile(String path, BitmapFactory.Options opts, boolean suppressMemoryError);
}
