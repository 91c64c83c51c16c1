/*
 * Decodes bitmaps from a content URI, a file path or an open stream through BitmapFactory,
 * wrapping each source in a pooled RecyclableBufferedInputStream2 with a 16 KiB buffer. decodeUri
 * and decodeFile open their source and hand it to decodeStream. decodeStream takes a wrapper from
 * the static pool, decodes, closes the source and puts the wrapper back. The pool is shared by
 * every instance, so each new decoder replaces the pool's logger, and releasePool empties it for
 * all of them.
 */
package app.bitmap2;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.net.Uri;

import com.minonia.android.util.Logger;

import bitmap.RecyclableBufferedInputStream2;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class BufferedBitmapDecoder {

    private static final int BUFFER_SIZE = 16384;

    private static final ObjectPool<RecyclableBufferedInputStream2> streamPool =
            new ObjectPool<RecyclableBufferedInputStream2>("BitmapStream");
    private final Logger logger;

    public BufferedBitmapDecoder(Logger logger) {
        this.logger = logger;
        streamPool.setLogger(logger);
    }

    /**
     * Takes a wrapper from the pool, points it at the new source and calls recycle on it; if
     * acquire returns null because the pool is empty, it builds a fresh one instead. The lock
     * keeps the acquire and the reuse-or-create choice together.
     */
    private static RecyclableBufferedInputStream2 obtainStream(InputStream stream) {
        synchronized (streamPool) {
            RecyclableBufferedInputStream2 recyclableStream = streamPool.acquire();
            if (recyclableStream == null) {
                recyclableStream =
                        new RecyclableBufferedInputStream2(stream, BUFFER_SIZE);
            } else {
                recyclableStream.setInputStream(stream);
                recyclableStream.recycle();
            }
            return recyclableStream;
        }
    }

    public static void releasePool() {
        streamPool.clear();
    }

    /**
     * Decodes with fallbackToNoSize true, so an OutOfMemoryError is logged and null is returned
     * rather than thrown. A URI that cannot be opened is logged at debug level and also yields
     * null.
     */
    public Bitmap decodeUri(ContentResolver cr, Uri uri, Rect outPadding, BitmapFactory.Options opts) {
        InputStream stream = null;
        try {
            stream = cr.openInputStream(uri);
            return decodeStream(stream, null, opts, true);
        } catch (FileNotFoundException e) {
            logger.debug("BufferedBitmapDecoder", "decodeBitmap, not found, uri :%s", uri);
        }

        return null;
    }

    /**
     * When fallbackToNoSize is false, an OutOfMemoryError is logged and rethrown, and the wrapper
     * is not put back into the pool. When it is true, the error is swallowed and null comes back.
     */
    public Bitmap decodeStream(InputStream inputStream, Rect outPadding, BitmapFactory.Options opts,
            boolean fallbackToNoSize) {
        Bitmap bitmap = null;
        InputStream is = inputStream;
        RecyclableBufferedInputStream2 recyclableStream = null;
        try {
            try {
                recyclableStream = obtainStream(inputStream);
                is = recyclableStream;
                bitmap = BitmapFactory.decodeStream(is, outPadding, opts);
            } finally {
                // The caller's stream is closed whether decoding succeeds or throws, and any close
                // failure is ignored.
                if (null != inputStream) {
                    try {
                        inputStream.close();
                    } catch (IOException ignore) {
                    }
                }
            }
        } catch (OutOfMemoryError oom) {
            logger.error("BufferedBitmapDecoder", "OOM: %s", oom, new Object[0]);
            if (!fallbackToNoSize) {
                throw oom;
            }
        }

        // Returns the wrapper for the next decode; if the pool is already full, release evicts its
        // oldest entry.
        streamPool.release(recyclableStream);
        return bitmap;
    }

    public Bitmap decodeFile(String path, BitmapFactory.Options opts, boolean fallbackToNoSize) {
        Bitmap bitmap = null;
        File file = new File(path);
        if (file.exists()) {
            InputStream inputStream = null;
            try {
                inputStream = new FileInputStream(file);
                bitmap = decodeStream(inputStream, null, opts, fallbackToNoSize);
            } catch (FileNotFoundException e) {
                logger.error("BufferedBitmapDecoder", "decodeBitmap, not found, file: %s",
                        path);
            }
        } else {
            logger.warn("BufferedBitmapDecoder", "can't find file: %s", path);
        }
        return bitmap;
    }

}
