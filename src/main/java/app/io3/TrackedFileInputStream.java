/*
 * A file input stream that registers itself with an InputStreamTracker once the file opens and
 * deregisters on its first successful close; finalize calls close as well.
 */
package app.io3;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.ref.WeakReference;

public class TrackedFileInputStream extends FileInputStream {
    private final InputStreamTracker tracker;
    private boolean open;

    public TrackedFileInputStream(InputStreamTracker tracker, File file) throws FileNotFoundException {
        super(file);
        this.tracker = tracker;
        // This line is reached only if super(file) opened the file, so a failed open is never
        // tracked.
        tracker.streams.add(new WeakReference<>(this));
        open = true;
    }

    @Override
    public void close() throws IOException {
        super.close();

        if (open) {
            tracker.untrack(this);
            open = false;
        }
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
