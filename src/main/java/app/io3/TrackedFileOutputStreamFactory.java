/*
 * Opens files for writing as TrackedFileOutputStream instances registered with the
 * OutputStreamTracker given at construction, either from a File with an append flag or from a path
 * string.
 */
package app.io3;

import java.io.File;
import java.io.FileNotFoundException;

public class TrackedFileOutputStreamFactory implements FileOutputStreamFactory {

    private final OutputStreamTracker tracker;

    public TrackedFileOutputStreamFactory(final OutputStreamTracker inputStreamTracker) {
        tracker = inputStreamTracker;
    }

    @Override
    public TrackedFileOutputStream open(File file, boolean append) throws FileNotFoundException {
        return new TrackedFileOutputStream(tracker, file, append);
    }

    @Override
    public TrackedFileOutputStream create(String path) throws FileNotFoundException {
        return new TrackedFileOutputStream(tracker, path);
    }
}
