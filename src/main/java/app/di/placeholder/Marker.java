package app.di.placeholder;

import java.io.File;

/**
 * Makes the File objects of the storage paths, by path or by folder and name.
 */
public class Marker {

    public File generate(String path) {
        return new File(path);
    }

    public File generate(File folder, String name) {
        return new File(folder, name);
    }
}
