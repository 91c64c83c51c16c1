/*
 * Opens a file as a TrackedRandomAccessFile in the given RandomAccessFile mode.
 */
package com.bridato.syncdrive.android.model.util;

import java.io.File;
import java.io.FileNotFoundException;

public interface RandomAccessFileFactory {
    TrackedRandomAccessFile openFile(File file, String mode) throws FileNotFoundException;
}
