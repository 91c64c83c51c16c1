/*
 * Implements ObjectWriterFactory by wrapping each output stream in a TrackedObjectOutputStream.
 * All writers it makes register with the single WeakStreamRegistry passed in.
 */
package com.bridato.syncdrive.android.model.util;

import java.io.IOException;
import java.io.OutputStream;

public class TrackedObjectWriterFactory implements ObjectWriterFactory {
    private final WeakStreamRegistry tracker;

    public TrackedObjectWriterFactory(WeakStreamRegistry tracker) {
        this.tracker = tracker;
    }

    @Override
    public TrackedObjectOutputStream createWriter(OutputStream out) throws IOException {
        return new TrackedObjectOutputStream(tracker, out);
    }
}
