/*
 * Buffered stream whose source and buffer state can be reset, so the same buffer serves one input
 * after another.
 */
package bitmap;

import java.io.BufferedInputStream;
import java.io.InputStream;

public class RecyclableBufferedInputStream2 extends BufferedInputStream {
    public RecyclableBufferedInputStream2(InputStream is, int size) {
        super(is, size);
    }

    /**
     * Empties the buffer and drops any mark; call it after setInputStream, as obtainStream does.
     */
    public void recycle() {
        count = 0;
        marklimit = 0;
        markpos = -1;
        pos = 0;
    }

    public void setInputStream(InputStream is) {
        this.in = is;
    }
}
