package com.bridato.syncdrive.android.model.util;

import java.io.IOException;
import java.io.InputStream;
import app.tracking.StreamTracker;

/**
 * Wraps any input stream in a tracking object reader that reports to the tracker given at
 * construction.
 */
public class StreamReaderFactory implements ReaderFactory {
    private final StreamTracker dataSource;

    public StreamReaderFactory(StreamTracker dataSource) {
        this.dataSource = dataSource;
    }

    @Override
    public StreamReader createReader(InputStream in) throws IOException {
        // The header of the object stream is read here, so this throws IOException on empty or
        // damaged input.
        return new StreamReader(dataSource, in);
    }
}
