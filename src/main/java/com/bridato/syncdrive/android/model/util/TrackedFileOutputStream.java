/*
 * A FileOutputStream that adds a weak reference to itself to a WeakStreamRegistry's streams list
 * when built, and asks the registry to unregister it on close(). Each constructor opens the file
 * through super before registering, so a FileNotFoundException leaves nothing registered.
 * closeQuietly() calls super.close() directly and so skips unregistering. finalize() goes through
 * close().
 */
package com.bridato.syncdrive.android.model.util;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;

public class TrackedFileOutputStream extends FileOutputStream {
    private final WeakStreamRegistry tracker;

    public TrackedFileOutputStream(WeakStreamRegistry tracker, File file) throws FileNotFoundException {
        super(file);
        this.tracker = tracker;
        // The reference is weak, so being listed does not keep the stream from garbage collection.
        this.tracker.streams.add(new WeakReference<>(this));
    }

    public TrackedFileOutputStream(WeakStreamRegistry tracker, File file, boolean append) throws FileNotFoundException {
        super(file, append);
        this.tracker = tracker;
        tracker.streams.add(new WeakReference<>(this));
    }

    public TrackedFileOutputStream(WeakStreamRegistry tracker, String name) throws FileNotFoundException {
        super(name);
        this.tracker = tracker;
        tracker.streams.add(new WeakReference<>(this));
    }

    public void closeQuietly() {
        try {
            super.close();
        } catch (IOException ignore) {
            // nothing to do
        }
    }

    @Override
    public void close() throws IOException {
        // Unregistering comes first, so the entry is dropped even if super.close() throws.
        tracker.unregister(this);
        super.close();
    }

    @Override
    protected void finalize() throws Throwable {
        try {
            // Routes through close() so that a stream finalized without being closed is still
            // unregistered.
            close();
        } catch (IOException ignore) {
            // nothing to do
        }
        super.finalize();
    }
}
