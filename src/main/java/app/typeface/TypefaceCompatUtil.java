/*
 * File helpers for font loading. They copy a stream or raw resource into a file, reserve a unique
 * empty file in the cache directory, and memory-map a font behind a content URI. Each helper
 * reports failure as false or null instead of throwing IOException. TypefaceCompatBase calls
 * createTempFontFile, then writes the file and deletes it afterwards.
 */
package app.typeface;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.os.StrictMode;
import android.util.Log;


import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;

public class TypefaceCompatUtil {

    public static boolean writeResourceToFile(File file, Resources resources, int id) {
        InputStream inputStream = null;
        try {
            // This method closes the stream it opens; copyStreamToFile leaves the stream it
            // receives open.
            inputStream = resources.openRawResource(id);
            return copyStreamToFile(file, inputStream);
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException unused) {
                }
            }
        }
    }

    public static boolean copyStreamToFile(File file, InputStream inputStream) {
        // Disk writes are allowed on this thread during the copy, and the previous policy is
        // restored in finally even on failure.
        StrictMode.ThreadPolicy oldPolicy = StrictMode.allowThreadDiskWrites();
        FileOutputStream fileOutputStream = null;
        try {
            // With append false, any existing content is truncated, so the file holds only this
            // stream's bytes.
            fileOutputStream = new FileOutputStream(file, false);
            byte[] buffer = new byte[1024];
            while (true) {
                // Copies up to 1024 bytes per read until -1. A 2500-byte stream is written as
                // 1024, 1024 and 452 bytes.
                int read = inputStream.read(buffer);
                if (read == -1) {
                    break;
                }
                fileOutputStream.write(buffer, 0, read);
            }
            return true;
        } catch (IOException e) {
            Log.e("TypefaceCompatUtil", "Error copying resource contents to temp file: " + e.getMessage());
            return false;
        } finally {
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException unused) {
                }
            }
            StrictMode.setThreadPolicy(oldPolicy);
        }
    }

    // Creates a uniquely named empty file in the cache directory, trying up to 100 suffixes.
    public static File createTempFontFile(Context context) {
        File cacheDir = context.getCacheDir();
        if (cacheDir == null) {
            return null;
        }
        // Names look like .font1234-1240-0, built from process ID, thread ID and a counter.
        String prefix = new StringBuilder(".font").append(android.os.Process.myPid()).append("-")
                .append(android.os.Process.myTid()).append("-").toString();
        for (int i = 0; i < 100; i++) {
            File file = new File(cacheDir, prefix + i);
            try {
                // A false result (name taken) or an IOException moves on to the next suffix; null
                // follows after suffix 99.
                if (file.createNewFile()) {
                    return file;
                }
            } catch (IOException unused) {
            }
        }
        return null;
    }

    public static ByteBuffer mapFontFile(Context context, CancellationSignal cancellationSignal, Uri uri) {
        ContentResolver contentResolver = context.getContentResolver();
        // Opened read-only with the caller's cancellation signal, and closed by try-with-resources
        // once mapping is done.
        try (ParcelFileDescriptor descriptor = contentResolver.openFileDescriptor(uri, "r", cancellationSignal)) {
            if (descriptor == null) {
                return null;
            }
            try (FileInputStream fileInputStream = new FileInputStream(descriptor.getFileDescriptor())) {
                FileChannel channel = fileInputStream.getChannel();
                long size = channel.size();
                // Maps the whole file read-only; by NIO rules, the mapping stays valid after the
                // channel is closed.
                return channel.map(FileChannel.MapMode.READ_ONLY, 0L, size);
            }
        } catch (IOException unused) {
            return null;
        }
    }
}
