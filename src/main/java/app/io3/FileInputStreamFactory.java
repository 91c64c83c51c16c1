/*
 * Opens a file for reading as a TrackedFileInputStream.
 */
package app.io3;

import java.io.File;
import java.io.FileNotFoundException;

public interface FileInputStreamFactory extends app.io.FileInputOpener {
    TrackedFileInputStream open(File file) throws FileNotFoundException;
}
