/*
 * Opens a file in a given access mode as a TrackedRandomAccessFile.
 */
package app.io3;

import java.io.File;
import java.io.FileNotFoundException;

public interface RandomAccessFileFactory {
    TrackedRandomAccessFile open(File file, String mode) throws FileNotFoundException;
}
