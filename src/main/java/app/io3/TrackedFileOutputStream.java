/*
 * A file output stream that adds a weak reference to itself to an OutputStreamTracker when opened,
 * and removes that entry in close before closing the file; finalize also calls close.
 */
package app.io3;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.ref.WeakReference;

public class TrackedFileOutputStream extends FileOutputStream {

    private final OutputStreamTracker tracker;

    public TrackedFileOutputStream(OutputStreamTracker tracker, String path) throws FileNotFoundException {
        super(path);
        this.tracker = tracker;
        tracker.streams.add(new WeakReference<>(this));
    }

    public TrackedFileOutputStream(OutputStreamTracker tracker, File file, boolean append) throws FileNotFoundException {
        super(file, append);
        this.tracker = tracker;
        tracker.streams.add(new WeakReference<>(this));
    }

    @Override
    public void close() throws IOException {
        // The list's lock is held for the whole scan; the loop stops at this stream's own entry
        // and drops any cleared references it meets before reaching it.
        synchronized (tracker.streams) {
            for (int i = 0; i < tracker.streams.size(); i++) {
                WeakReference<OutputStream> item = tracker.streams.get(i);
                if (item != null) {
                    OutputStream temp = item.get();

                    if (temp != null && temp == this) {
                        tracker.streams.remove(item);
                        break;
                    } else if (temp == null) {
                        tracker.streams.remove(item);
                        // Step back so the entry shifted into slot i is checked next.
                        i--;
                    }
                }
            }
        }
        // This runs even if no entry matched, as on a second close.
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
