/*
 * InputStream wrapper that forwards reading, skipping, marking, resetting and closing to the
 * wrapped stream and reports a fixed available() value taken from the constructor.
 */
package app.io;

import java.io.IOException;
import java.io.InputStream;

public class LimitedInputStream extends InputStream {
    private final InputStream delegate;
    private final int limit;

    public LimitedInputStream(InputStream delegate, int limit) {
        this.delegate = delegate;
        this.limit = limit;
    }

    /**
     * Returns the constructor's limit on every call, regardless of how many bytes have been read
     * or what the wrapped stream holds.
     */
    @Override
    public int available() {
        return limit;
    }

    @Override
    public void close() throws IOException {
        delegate.close();
    }

    @Override
    public void mark(int readlimit) {
        delegate.mark(readlimit);
    }

    @Override
    public boolean markSupported() {
        return delegate.markSupported();
    }

    @Override
    public int read() throws IOException {
        return delegate.read();
    }

    @Override
    public void reset() throws IOException {
        delegate.reset();
    }

    @Override
    public long skip(long byteCount) throws IOException {
        return delegate.skip(byteCount);
    }

    @Override
    public int read(byte[] buffer) throws IOException {
        // Single-array reads go straight to the delegate, so they return whatever count it
        // returns.
        return delegate.read(buffer);
    }

    @Override
    public int read(byte[] buffer, int byteOffset, int byteLength) throws IOException {
        return delegate.read(buffer, byteOffset, byteLength);
    }
}
