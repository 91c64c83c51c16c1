/*
 * Opens TrackedFileOutputStream instances by File, optionally in append mode, or by path name.
 * Each method throws FileNotFoundException when the file cannot be opened.
 */
package com.bridato.syncdrive.android.model.util;

import java.io.File;
import java.io.FileNotFoundException;

public interface TrackedFileOutputStreamFactory {
    TrackedFileOutputStream openFile(File file) throws FileNotFoundException;
    TrackedFileOutputStream openFile(File file, boolean append) throws FileNotFoundException;
    TrackedFileOutputStream create(String name) throws FileNotFoundException;
}
