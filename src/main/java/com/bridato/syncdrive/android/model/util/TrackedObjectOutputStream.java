/*
 * An ObjectOutputStream that registers itself by weak reference in a WeakStreamRegistry when built
 * and unregisters in close(). The super constructor runs first and writes to out, so an
 * IOException there leaves nothing registered.
 */
package com.bridato.syncdrive.android.model.util;

import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;

public class TrackedObjectOutputStream extends ObjectOutputStream {
    private final WeakStreamRegistry tracker;

    public TrackedObjectOutputStream(WeakStreamRegistry tracker, OutputStream out) throws IOException {
        super(out);
        this.tracker = tracker;
        tracker.streams.add(new WeakReference<>(this));
    }

    public void closeQuietly() {
        try {
            // Bypasses this class's close(), so the registry entry is not removed.
            super.close();
        } catch (IOException ignore) {
            // nothing to be done
        }
    }

    @Override
    public void close() throws IOException {
        // Closes before unregistering, so if super.close() throws, the registry keeps the entry.
        super.close();
        tracker.unregister(this);
    }

    @Override
    protected void finalize() throws Throwable {
        try {
            close();
        } catch (IOException ignore) {
            // nothing to be done
        }
        super.finalize();
    }
}
