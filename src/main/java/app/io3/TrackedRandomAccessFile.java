/*
 * A random access file that adds a weak reference to itself to a RandomAccessFileTracker once
 * opened, and removes that entry in close before closing the file; finalize also calls close.
 */
package app.io3;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.lang.ref.WeakReference;

public class TrackedRandomAccessFile extends RandomAccessFile {
    private final RandomAccessFileTracker tracker;

    public TrackedRandomAccessFile(RandomAccessFileTracker tracker, File file, String mode) throws FileNotFoundException {
        super(file, mode);
        this.tracker = tracker;
        tracker.streams.add(new WeakReference<>(this));
    }

    @Override
    public void close() throws IOException {
        boolean stop = false;
        // Walks the list without a lock, dropping cleared references and breaking right after it
        // removes this file's own entry.
        for (WeakReference<TrackedRandomAccessFile> stream : tracker.streams) {
            stop = false;
            if (stream != null) {
                TrackedRandomAccessFile temp = stream.get();

                if (temp != null && temp == this) {
                    tracker.streams.remove(stream);
                    stop = true;
                } else if (temp == null) {
                    tracker.streams.remove(stream);
                }
            }
            if (stop) {
                break;
            }
        }
        // This runs even when no entry matched, such as on a second close.
        super.close();
    }

    @Override
    protected void finalize() throws Throwable {
        try {
            close();
        } catch (IOException ignore) {
        }
        super.finalize();
    }
}
