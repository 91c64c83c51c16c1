/*
 * Opens files for reading as TrackedFileInputStream instances that all register with the single
 * InputStreamTracker given at construction.
 */
package app.io3;

import java.io.File;
import java.io.FileNotFoundException;

public class TrackedFileInputStreamFactory implements FileInputStreamFactory {

    private final InputStreamTracker tracker;

    public TrackedFileInputStreamFactory(final InputStreamTracker inputStreamTracker) {
        tracker = inputStreamTracker;
    }

    @Override
    public TrackedFileInputStream open(File file) throws FileNotFoundException {
        return new TrackedFileInputStream(tracker, file);
    }
}
