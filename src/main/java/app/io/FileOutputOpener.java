package app.io;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.OutputStream;

/**
 * Opens a file for writing from its start (the tracked stream factory of app.io3 in the app).
 */
public interface FileOutputOpener {
    OutputStream open(File file) throws FileNotFoundException;
}
