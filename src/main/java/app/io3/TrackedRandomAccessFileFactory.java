/*
 * Opens files as TrackedRandomAccessFile instances in the caller's mode, each registered with the
 * RandomAccessFileTracker given at construction.
 */
package app.io3;

import java.io.File;
import java.io.FileNotFoundException;

public class TrackedRandomAccessFileFactory implements RandomAccessFileFactory {

    private final RandomAccessFileTracker tracker;

    public TrackedRandomAccessFileFactory(final RandomAccessFileTracker inputStreamTracker) {
        tracker = inputStreamTracker;
    }

    @Override
    public TrackedRandomAccessFile open(File file, String mode) throws FileNotFoundException {
        return new TrackedRandomAccessFile(tracker, file, mode);
    }
}
