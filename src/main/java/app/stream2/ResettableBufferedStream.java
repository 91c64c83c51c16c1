/*
 * Extends BufferedInputStream so that one buffer can be reused across several input streams.
 */
package app.stream2;

import java.io.BufferedInputStream;
import java.io.InputStream;

public class ResettableBufferedStream extends BufferedInputStream {
    public ResettableBufferedStream(final InputStream g, final int n) {
        super(g, n);
    }
    
    /**
     * Drops any buffered bytes and the mark (markpos -1 means no mark), so the next read refills
     * from the current source; pair it with setIn to switch sources.
     */
    public void resetState() {
        this.count = 0;
        this.marklimit = 0;
        this.markpos = -1;
        this.pos = 0;
    }
    
    public void setIn(final InputStream in) {
        this.in = in;
    }
}
