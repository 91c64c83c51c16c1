/*
 * Implements the path-based FileInputStreamFactory with a plain, untracked FileInputStream; a
 * missing file throws FileNotFoundException.
 */
package com.bridato.syncdrive.android.model.util;

import java.io.FileInputStream;
import java.io.FileNotFoundException;

public class DefaultFileInputStreamFactory implements FileInputStreamFactory {

    @Override
    public FileInputStream create(String file) throws FileNotFoundException {
        return new FileInputStream(file);
    }
}
