/*
 * Declares opening a file for writing as a TrackedFileOutputStream, either from a File with an
 * append flag or from a path.
 */
package app.io3;

import java.io.File;
import java.io.FileNotFoundException;

public interface FileOutputStreamFactory extends app.io.FileOutputOpener {
    TrackedFileOutputStream open(File file, boolean append) throws FileNotFoundException;

    TrackedFileOutputStream create(String path) throws FileNotFoundException;

    /**
     * Plain open always overwrites, because it passes append false.
     */
    @Override
    default TrackedFileOutputStream open(File file) throws FileNotFoundException {
        return open(file, false);
    }
}
