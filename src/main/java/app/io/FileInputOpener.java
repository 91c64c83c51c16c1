package app.io;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;

/**
 * Opens a file for reading (the tracked stream factory of app.io3 in the app).
 */
public interface FileInputOpener {
    InputStream open(File file) throws FileNotFoundException;
}
