package app.io3;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * Creates file input streams that register with a tracker.
 */
public interface FileInputStreamFactory {
    TrackedFileInputStream open(File file) throws FileNotFoundException;
}
