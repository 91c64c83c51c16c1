/*
 * Records the width and height, pixel config and byte count of a Bitmap when it is created. The
 * constructor is private, so create is the only way to build one, and the getters return the
 * captured values.
 */
package ly.img.android.lannovo.backend.decoder;

import android.graphics.Bitmap;
import android.os.MemoryFile;

import ly.img.android.lannovo.backend.model.ImageSize;

public class MemoryFileBitmap {
    private final Bitmap.Config bitmapConfig;
    private final int bitmapBytes;
    private final ImageSize size;
    private MemoryFile file = null;

    private MemoryFileBitmap(Bitmap bitmap) {
        this.size = new ImageSize(bitmap.getWidth(), bitmap.getHeight());
        // Byte count is row stride times height, so any row padding is included: a 100x50
        // ARGB_8888 bitmap with 400-byte rows gives 20000.
        this.bitmapBytes = bitmap.getHeight() * bitmap.getRowBytes();
        this.bitmapConfig = bitmap.getConfig();
    }

    public static MemoryFileBitmap create(Bitmap bitmap) {
        return new MemoryFileBitmap(bitmap);
    }

    public Bitmap.Config getBitmapConfig() {
        return this.bitmapConfig;
    }

    public ImageSize getSize() {
        return size;
    }

    public Bitmap getBitmap(Bitmap targetBitmap) {
        return null;
    }

}
