package com.minonia.android.util;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;

/**
 * Holds static utility methods.
 */
public final class IoUtils {

    public static final int DEFAULT_FLAGS = 0;

    static {
        Charset.forName("UTF-8");
    }

    public static void closeQuietly(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException e) {
                // ignore
            }
        }
    }

    /**
     * Copies all bytes from the input stream to the output stream. Does not close or flush either stream.
     * 
     * @param in input stream to read from
     * @param out output stream to write to
     * @return the number of bytes copied; or -1 if is greater than 2,147,483,647 (max value of 32bit integer)
     * @throws IOException if an I/O error occurs
     */
    public static int copy(InputStream in, OutputStream out) throws IOException {
        // Reads in 4096-byte chunks; a read returning 0 writes nothing and loops again.
        byte[] buffer = new byte[4096];
        // Counted in a long so streams over 2,147,483,647 bytes don't wrap; the copy still
        // completes and only the returned count becomes -1.
        long total = 0;

        int count;
        while (-1 != (count = in.read(buffer))) {
            out.write(buffer, 0, count);
            total += count;
        }

        return Integer.MAX_VALUE < total ? -1 : (int) total;
    }

}
