/*
 * Opens a file for reading by its path; DefaultFileInputStreamFactory is an implementation of it.
 */
package com.bridato.syncdrive.android.model.util;

import java.io.FileInputStream;
import java.io.FileNotFoundException;

public interface FileInputStreamFactory {
    FileInputStream create(String file) throws FileNotFoundException;
}
