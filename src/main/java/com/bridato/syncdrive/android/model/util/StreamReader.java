/*
 * An ObjectInputStream that registers itself with a StreamTracker when constructed and unregisters
 * when closed; finalize() closes it if a caller never did. super() reads the stream header before
 * tracking starts, so a construction that fails is never tracked.
 */
package com.bridato.syncdrive.android.model.util;

import app.tracking.StreamTracker;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;

public class StreamReader extends ObjectInputStream {
    private final StreamTracker tracker;

    public StreamReader(StreamTracker tracker, InputStream inputStream) throws IOException {
        super(inputStream);
        this.tracker = tracker;
        tracker.track(this);
    }

    @Override
    public void close() throws IOException {
        super.close();
        tracker.untrack(this);
    }

    @Override
    protected void finalize() throws Throwable {
        try {
            close();
        } catch (IOException e) {
        }
        super.finalize();
    }
}
