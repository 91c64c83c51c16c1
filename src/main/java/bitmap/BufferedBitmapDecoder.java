/*
 * Decodes bitmaps from a content URI, a file path or an open stream. Every read goes through a
 * buffered wrapper taken from one static pool that all decoder instances share. decodeUri and
 * decodeFile each open a stream and pass it to decodeStream, which closes that stream afterwards
 * and puts the wrapper back into the pool. An OutOfMemoryError during decoding is logged and then
 * either rethrown or turned into a null result, depending on the caller's flag.
 */
package bitmap;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.net.Uri;

import com.minonia.android.util.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class BufferedBitmapDecoder implements BitmapDecoder {
    /**
     * 16 * 1024 = 16384 bytes, used only when the pool is empty and a new wrapper has to be built.
     */
    private static final int DEFAULT_BUFFER_SIZE = 16 * 1024;
    private final Logger logger;
    /**
     * Static, so wrappers are reused across decoders; each constructor call replaces the pool's
     * logger with its own.
     */
    private static final ObjectPool<RecyclableBufferedInputStream2> streamPool;

    static {
        streamPool = new ObjectPool<>("BitmapStream");
    }

    public BufferedBitmapDecoder(Logger log) {
        logger = log;
        streamPool.setLogger(log);
    }

    /**
     * Holds the pool's monitor, the same one its synchronized methods use, so taking a wrapper and
     * pointing it at the new source happen as one step.
     */
    private static RecyclableBufferedInputStream2 obtainStream(InputStream is) {
        synchronized (streamPool) {
            RecyclableBufferedInputStream2 stream = streamPool.acquire();
            if (stream == null) {
                stream = new RecyclableBufferedInputStream2(is, DEFAULT_BUFFER_SIZE);
            } else {
                // A reused wrapper gets the new source first, and recycle() then clears its
                // positions and mark so no bytes buffered from the previous image are read.
                stream.setInputStream(is);
                stream.recycle();
            }
            return stream;
        }
    }

    /**
     * Opens the URI through the resolver and always suppresses OutOfMemoryError; a URI that cannot
     * be opened is logged and yields null.
     */
    public Bitmap decodeUri(ContentResolver contentResolver, Uri uri,
            Rect outPadding, BitmapFactory.Options opts) {
        try {
            InputStream inputStream = contentResolver.openInputStream(uri);
            return decodeStream(inputStream, null, opts, true);
        } catch (FileNotFoundException e) {
            logger.d("BufferedBitmapDecoder", "decodeBitmap, not found, uri :%s", uri);
            return null;
        }
    }

    public Bitmap decodeStream(InputStream is, Rect outPadding,
            BitmapFactory.Options opts, boolean suppressMemoryError) {
        Bitmap bitmap = null;
        RecyclableBufferedInputStream2 stream = null;
        try {
            try {
                stream = obtainStream(is);
                bitmap = BitmapFactory.decodeStream(stream, outPadding, opts);
            } catch (OutOfMemoryError oome) {
                logger.e("BufferedBitmapDecoder", "OOM: %s", oome, new Object[0]);
                if (!suppressMemoryError) {
                    throw oome;
                }
            }
        } finally {
            // The decoder owns the caller's stream: it is closed here even when an
            // OutOfMemoryError is about to be rethrown.
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    // a failed close is ignored
                }
            }
        }
        // the stream only goes back to the pool when decoding did not throw
        streamPool.release(stream);
        return bitmap;
    }

    public Bitmap decodeFile(String path, BitmapFactory.Options opts, boolean suppressMemoryError) {
        File file = new File(path);
        // Opening can still fail when the file exists, which is logged as an error and gives null,
        // just like a missing file.
        if (file.exists()) {
            try {
                return decodeStream(new FileInputStream(file), null, opts, suppressMemoryError);
            } catch (FileNotFoundException e) {
                logger.e("BufferedBitmapDecoder", "decodeBitmap, not found, file: %s", path);
                return null;
            }
        }
        logger.w("BufferedBitmapDecoder", "can't find file: %s", path);
        return null;
    }
}
